/*
 * Binds each ListTypeModel to a two-line row showing the voting question and the user's recorded
 * answer. The answer shows as "N/A" when it is null or empty. Rows are inflated once and reused
 * through a ViewHolder kept in the view's tag.
 */
package com.rentatro.imc;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentatro.imc.models.ListTypeModel;

import java.util.ArrayList;
import java.util.HashMap;

public class VotingAdapter extends ArrayAdapter<ListTypeModel> {
    private String coming_from;
    private ArrayList<ListTypeModel> data;
    private Gson gson;
    private HashMap<String, String> hash;
    private Context mContext;
    private Fragment fragment;

    public VotingAdapter(Context mContext, ArrayList<ListTypeModel> data) {
        super(mContext, R.layout.ques_ans_item, data);
        this.mContext = mContext;
        this.data = data;
         }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ques_ans_item, null);
            holder = new ViewHolder();
            holder.txt1 = (TextView) convertView.findViewById(R.id.textView1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.textView2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // Both texts are set on every call because a recycled row still shows the previous item's
        // values.
        holder.txt1.setText(this.data.get(position).getVoting_question());

        // null is tested first so that equals is never called on a null answer.
        if (this.data.get(position).getUser_vote_answer() == null) {
            holder.txt2.setText("N/A");
        } else if (this.data.get(position).getUser_vote_answer().equals("")) {
            holder.txt2.setText("N/A");
        } else {
            holder.txt2.setText(this.data.get(position).getUser_vote_answer());
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView txt1, txt2, txt3, txt4, txt5;
    }
}

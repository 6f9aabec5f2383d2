/*
 * Binds each ListTypeModel in the given list to one ques_ans_item row: the question goes into
 * textView1 and the user's answer into textView2. A recycled row keeps its two TextViews in a
 * ViewHolder tag, so each row looks them up only once.
 */
package com.rentatro.imc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rentatro.imc.models.ListTypeModel;

import java.util.ArrayList;

/**
 * Read-only list of questions with the answer the user gave, shown once an assessment or an
 * evaluation is answered.
 */
public class QAAdapter extends ArrayAdapter<ListTypeModel> {
    private ArrayList<ListTypeModel> data;

    public QAAdapter(Context mContext, ArrayList<ListTypeModel> data) {
        super(mContext, R.layout.ques_ans_item, data);
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and given a holder only when none is offered for reuse; a reused row
        // already carries its holder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ques_ans_item, null);
            holder = new ViewHolder();
            holder.txt1 = (TextView) convertView.findViewById(R.id.textView1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.textView2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a reused row never shows an earlier position's
        // question or answer.
        holder.txt1.setText(data.get(position).getQuestion());
        holder.txt2.setText(data.get(position).getUser_answer());
        return convertView;
    }

    private static class ViewHolder {
        private TextView txt1, txt2;
    }
}

/*
 * List adapter that shows speaker question and answer rows in one of two modes, fixed by the
 * coming_from value given at construction. In "view" mode each row shows the question and options
 * with a results button, and that button opens Speaker_View_ResultAssestments in the host
 * WelcomeScreen for the row's assessment. Any other coming_from value shows a trainee's id, name,
 * answer and result instead.
 */
package com.rentatro.imc;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentatro.imc.models.Speaker_ListTypeModel;

import java.util.ArrayList;
import java.util.HashMap;

public class Speaker_Adapter extends ArrayAdapter<Speaker_ListTypeModel> {
    /**
     * The same list handed to the superclass, so getView's position indexes both.
     */
    private ArrayList<Speaker_ListTypeModel> data;
    private Context mContext;
    private Gson gson;
    private String coming_from, sec;
    private HashMap<String, String> hash;


    /**
     * sec is passed unchanged to the results fragment. coming_from equal to "view" selects
     * question mode; any other value selects trainee-answer mode.
     */
    public Speaker_Adapter(Context activity, ArrayList<Speaker_ListTypeModel> data, String coming_from, String sec) {
        super(activity, R.layout.speaker_ques_ans_item, data);
        mContext = activity;
        this.data = data;
        this.coming_from = coming_from;
        this.sec = sec;
    }

    private Fragment fragment;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Visibility and the click listener are set only when a row is inflated. Because
        // coming_from is fixed for the adapter, a recycled row already has the right layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.speaker_ques_ans_item, null);
            viewHolder = new ViewHolder();
            Log.e("dsafds", "fdhello");
            viewHolder.txt1 = convertView.findViewById(R.id.textView1);
            viewHolder.txt2 = convertView.findViewById(R.id.textView2);
            viewHolder.txt3 = convertView.findViewById(R.id.textView3);
            viewHolder.txt4 = convertView.findViewById(R.id.textView4);
            viewHolder.txt5 = convertView.findViewById(R.id.textView5);
            viewHolder.txt6 = convertView.findViewById(R.id.textView6);
            viewHolder.btn_publish = convertView.findViewById(R.id.btn_publish);
            viewHolder.btn_results = convertView.findViewById(R.id.btn_results);

            if (coming_from.equals("view")) {
                viewHolder.btn_results.setVisibility(View.VISIBLE);
                viewHolder.btn_publish.setVisibility(View.GONE);
                viewHolder.txt3.setVisibility(View.GONE);
                viewHolder.txt4.setVisibility(View.GONE);
                viewHolder.txt5.setVisibility(View.GONE);
                viewHolder.txt6.setVisibility(View.GONE);
            } else {
                viewHolder.btn_results.setVisibility(View.GONE);
                viewHolder.btn_publish.setVisibility(View.GONE);
                viewHolder.txt1.setVisibility(View.GONE);
                viewHolder.txt2.setVisibility(View.GONE);
                viewHolder.txt3.setVisibility(View.VISIBLE);
                viewHolder.txt4.setVisibility(View.VISIBLE);
                viewHolder.txt5.setVisibility(View.VISIBLE);
                viewHolder.txt6.setVisibility(View.VISIBLE);
            }

            viewHolder.btn_results.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's current position is read from the tag set on every bind, so a
                    // recycled row opens the item it now shows, not the one it was created for.
                    int pos_1 = (int) v.getTag();

                    Bundle bundle = new Bundle();
                    bundle.putString("id_1", data.get(pos_1).getVersion_assessment_id());
                    bundle.putString("sec", sec);
                    fragment = new Speaker_View_ResultAssestments();
                    fragment.setArguments(bundle);
                    ((WelcomeScreen) mContext).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.content_frame, fragment, "Pre_Asssestsments")
                            .addToBackStack("req_form")
                            .commit();


                }
            });

            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.btn_publish.setTag(position);
        holder.btn_results.setTag(position);

        // All six texts are filled in either mode; only the views made visible at inflation are
        // seen.
        holder.txt1.setText("Question: " + data.get(position).getQuestion());
        holder.txt2.setText("Speaker Options: " + data.get(position).getAnswers());
        holder.txt3.setText("Trainee id: " + data.get(position).getFk_user_id());
        holder.txt4.setText("Trainee Name: " + data.get(position).getUsername());
        holder.txt5.setText("Trainee Answer: " + data.get(position).getUser_answer());
        holder.txt6.setText("Result: " + data.get(position).getIs_correct());
        return convertView;
    }

    private static class ViewHolder {
        private TextView txt1, txt2, txt3, txt4, txt5, txt6;
        private Button btn_publish, btn_results;
    }
}

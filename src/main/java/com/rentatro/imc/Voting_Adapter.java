/*
 * Lists speaker voting questions in one of two row modes chosen by coming_from. "view" shows the
 * question and speaker options with Results and Publish buttons; any other value shows the trainee
 * name and answer. Results opens Speaker_ResultVoting for a published question, and Publish posts
 * an unpublished question's voting_id to the publish endpoint. The adapter is its own network
 * listener: after a publish reply it shows the status and replaces the content frame with a new
 * Speaker_View_Voting built from the six ids it was given. Both navigations cast the context to
 * WelcomeScreen, so it must be one.
 */
package com.rentatro.imc;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;
import com.rentatro.imc.models.Speaker_ListModel;
import com.rentatro.imc.models.Speaker_ListTypeModel;
import com.rentatro.imc.util.Constant;
import com.rentatro.imc.volley.NetworkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Voting_Adapter extends ArrayAdapter<Speaker_ListTypeModel> implements INetworkListener {
    private ArrayList<Speaker_ListTypeModel> data;
    private Gson gson;
    private HashMap<String, String> hash;
    private Context mContext;
    private Fragment fragment;
    private Class cl;
    private ProgressDialog progressDialog;
    private Map<String, String> param;
    private String id1,id2,id3,id4,id5,id6;
    private int indexxx = 0;
    private String coming_from;

    /**
     * The six ids are kept only to rebuild Speaker_View_Voting's arguments after a publish; the
     * progress dialog is built once from the context.
     */
    public Voting_Adapter(Context mContext, ArrayList<Speaker_ListTypeModel> data, String coming_from,String id1,String id2,String id3,String id4,String id5,String id6) {
        super(mContext, R.layout.speaker_ques_ans_item, data);
        this.mContext = mContext;
        this.data = data;
        this.coming_from = coming_from;
        progressDialog = MyCustomProgressDialog.ctor(this.mContext);
        this.id1=id1;
        this.id2=id2;
        this.id3=id3;
        this.id4=id4;
        this.id5=id5;
        this.id6=id6;
    }

    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.speaker_ques_ans_item, null);
            holder = new ViewHolder();
            Log.e("dsafds", "fdhello");
            holder.txt1 = (TextView) convertView.findViewById(R.id.textView1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.textView2);
            holder.txt3 = (TextView) convertView.findViewById(R.id.textView3);
            holder.txt4 = (TextView) convertView.findViewById(R.id.textView4);
            holder.txt5 = (TextView) convertView.findViewById(R.id.textView5);
            holder.btn_results = (Button) convertView.findViewById(R.id.btn_results);
            holder.btn_publish = (Button) convertView.findViewById(R.id.btn_publish);
            // Visibility is set only when a row is first inflated; coming_from is fixed for the
            // adapter's life, so recycled rows already have the right layout.
            if(coming_from.equals("view")){
                holder.btn_results.setVisibility(View.VISIBLE);
                holder.btn_publish.setVisibility(View.VISIBLE);
                holder.txt1.setVisibility(View.GONE);
                holder.txt2.setVisibility(View.VISIBLE);
                holder.txt3.setVisibility(View.VISIBLE);
                holder.txt4.setVisibility(View.GONE);
                holder.txt5.setVisibility(View.GONE);
            } else{
                holder.btn_results.setVisibility(View.GONE);
                holder.btn_publish.setVisibility(View.GONE);
                holder.txt1.setVisibility(View.GONE);
                holder.txt2.setVisibility(View.GONE);
                holder.txt3.setVisibility(View.GONE);
                holder.txt4.setVisibility(View.VISIBLE);
                holder.txt5.setVisibility(View.VISIBLE);
            }
            // Listeners are made once per inflated row and read the position from the button tag
            // at click time, because a recycled row may show a different item.
            holder.btn_results.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    // Results open only when the status is exactly "Published"; any other status
                    // gets an alert instead.
                    if(data.get(pos).getVoting_status().equals("Published")) {
                        Bundle b = new Bundle();
                        // Only the voting id is passed on to the results fragment.
                        b.putString("id_1", data.get(pos).getVoting_id());
                        fragment = new Speaker_ResultVoting();
                        fragment.setArguments(b);
                        ((WelcomeScreen)mContext).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Pre_Asssestsments").addToBackStack("req_form").commit();
                    }
                    else
                    {
                        CustomDialog dialog = new CustomDialog(mContext);
                        dialog.ShowDialog("Alert", "Publish the question to see the results.", "Ok");
                    }
                }
            });
            holder.btn_publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    // Publishing is requested only for items whose status is exactly
                    // "Unpublished".
                    if (data.get(pos).getVoting_status().equals("Unpublished")) {
                            apicall_publish(Constant.URL_PUBLISH, pos);

                       } else {
                        CustomDialog dialog = new CustomDialog(mContext);
                        dialog.ShowDialog("Alert", "Already Published.", "Ok");
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position tags are refreshed on every bind; without this, a recycled row's buttons
        // would act on the item it showed before.
        holder.btn_results.setTag(position);
        holder.btn_publish.setTag(position);
        Log.e("publish","="+data.get(position).getVoting_status());
        // Any status other than "Unpublished" is drawn as a disabled green Published button.
        // equals is called on the status, so a null status would throw here.
        if ((data.get(position).getVoting_status()).equals("Unpublished")) {
            holder.btn_publish.setText("Publish");
            holder.btn_publish.setBackgroundColor(Color.RED);
            holder.btn_publish.setEnabled(true);
        }
        else
        {
            holder.btn_publish.setText("Published");
            holder.btn_publish.setEnabled(false);
            holder.btn_publish.setBackgroundColor(Color.GREEN);
        }
        // Labels get their prefixes here; which ones are visible depends on the mode chosen at
        // inflation.
        holder.txt1.setText("Version: " + this.data.get(position).getVersion_name());
        holder.txt2.setText("Question: " + this.data.get(position).getVoting_question());
        holder.txt3.setText("Speaker Options: " + this.data.get(position).getVoting_options());
        holder.txt4.setText("Trainee Name: " + this.data.get(position).getTraineename());
        holder.txt5.setText("Trainee Answer: " + this.data.get(position).getUser_vote_answer());

        return convertView;
    }

    private static class ViewHolder {
        private TextView txt1, txt2, txt3, txt4,txt5;
        private Button btn_results,btn_publish;

    }

    /**
     * Shows the spinner if it is hidden and builds a new map holding only voting_id. The reply is
     * parsed as Speaker_ListModel under the tag "Publish".
     */
    private void apicall_publish(String api, int pos) {
        if (progressDialog != null) {
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
        Log.e("VOTING_ID", data.get(pos).getVoting_id());
        param = new HashMap();
        param.put("voting_id", data.get(pos).getVoting_id());

        NetworkHandler networkHandler = new NetworkHandler(mContext, this, Speaker_ListModel.class);
        networkHandler.postApiCall(api, param, null, "Publish");
    }

    @Override
    public void onResponseReceive(BaseResponceModel baseResponceModel, Object o) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Only the reply's status string is read, and it is shown as it is in an alert.
        indexxx = 0;
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.ShowDialog("Alert", baseResponceModel.getStatus(), "Ok");

        // Rebuilds the arguments from the same six ids, so the new Speaker_View_Voting reloads the
        // list this adapter came from.
        Bundle b = new Bundle();
        b.putString("id_1", id1);
        b.putString("id_2", id2);
        b.putString("id_3", id3);
        b.putString("id_4", id4);
        b.putString("id_5", id5);
        b.putString("id_6", id6);

        fragment = new Speaker_View_Voting();
        fragment.setArguments(b);
        ((WelcomeScreen) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Speaker_View_Voting").
                addToBackStack("req_form").commit();
    }

    @Override
    public void onError(ErrorModel errorModel, Object o) {

        // Hides the spinner and shows the server's error message in an alert.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("im here", "im here" + errorModel.getResCode());
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.ShowDialog("Alert", errorModel.getMessage(), "Ok");

    }
}

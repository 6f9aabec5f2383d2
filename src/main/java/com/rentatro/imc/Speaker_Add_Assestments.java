package com.rentatro.imc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;
import com.rentatro.imc.models.LoginUserModel;
import com.rentatro.imc.util.Constant;
import com.rentatro.imc.volley.NetworkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects the pre- or post-assessment questions ("sec") of a version one at a time, each with at
 * least two options and the correct one marked. As in Speaker_Add_Voting, the questions ("questions"),
 * their options ("final_ans") and correct options ("final_ca") are kept in shared preferences across
 * fresh instances of this fragment until they are saved or the user goes back.
 */
public class Speaker_Add_Assestments extends Fragment implements View.OnClickListener, INetworkListener {
    private static String TAG = "Assestements";
    private View rootView;
    private ProgressDialog progressDialog;
    private String id_3, id_5, id_6, sec;
    private int q_no;
    /**
     * Counts the options shown so far. It starts at 2 for the two fixed fields, so the first extra
     * option is numbered 3.
     */
    private int i = 2;
    private LinearLayout ll2;
    private EditText edt_input, et1, et2;
    private ArrayList<String> Question;
    /**
     * The extra options' fields and labels, and every option's radio button (rd1 and rd2 first),
     * in the order they are shown.
     */
    private ArrayList<EditText> editTextList = new ArrayList<EditText>();
    private ArrayList<TextView> textVie = new ArrayList<TextView>();
    private ArrayList<RadioButton> rd_list = new ArrayList<RadioButton>();
    /**
     * Running ,"<q_no>":[options] and ,"<q_no>":"correct option" fragments, as Speaker_Add_Voting
     * keeps final_ans.
     */
    private String final_ans, final_ca;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.assestment_add, container, false);
        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        final_ans = AppTools.getInstance().loadSharedPref(getActivity(), "final_ans");
        final_ca = AppTools.getInstance().loadSharedPref(getActivity(), "final_ca");
        Question = AppTools.getInstance().getArraysimpleList(getActivity(), "questions");
        if (Question == null) {
            Question = new ArrayList<>();
        }
        q_no = Question.size() + 1;
        initialize();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                if (keep_question()) {
                    keep_set();
                    // A fresh instance with the same arguments takes the next question.
                    Fragment fragment = new Speaker_Add_Assestments();
                    fragment.setArguments(getArguments());
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Speaker_Add_Assestments").addToBackStack("req_form").commit();
                }
                break;
            case R.id.btn_save:
                // As in Speaker_Add_Voting, a save keeps nothing: the set from before this press is
                // taken back once the request is sent, so that a save that fails and is pressed
                // again adds this question once.
                ArrayList<String> questions_before = new ArrayList<>(Question);
                String ans_before = final_ans, ca_before = final_ca;
                if (keep_question()) {
                    apicall_save(sec.equals("Pre") ? Constant.URL_SPEAKER_ADD_PRE : Constant.URL_SPEAKER_ADD_POST);
                    Question = questions_before;
                    final_ans = ans_before;
                    final_ca = ca_before;
                }
                break;
            case R.id.btn_option:
                if (et1.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please fill option 1.", Toast.LENGTH_LONG).show();
                } else if (et2.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please fill option 2.", Toast.LENGTH_LONG).show();
                } else if (!editTextList.isEmpty() && editTextList.get(editTextList.size() - 1).getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please fill the option field.", Toast.LENGTH_LONG).show();
                } else {
                    i++;
                    add_option();
                }
                break;
            case R.id.btn_back:
                // Leaving drops the set being entered.
                Question = new ArrayList<>();
                final_ans = "";
                final_ca = "";
                keep_set();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new My_Programs_List(), "my_pgms").addToBackStack("new_pgms").commit();
                break;
            case R.id.btn_home:
                startActivity(new Intent(getActivity(), WelcomeScreen.class));
                break;
        }
    }

    /**
     * Checks the question on screen and adds it to the set with its options and correct option. Returns
     * false, after a message, when something is missing.
     */
    private boolean keep_question() {
        ArrayList<String> options = new ArrayList<>();
        options.add(et1.getText().toString());
        options.add(et2.getText().toString());
        for (EditText et : editTextList) {
            options.add(et.getText().toString());
        }
        String correct_Ans = null;
        for (int j = 0; j < rd_list.size(); j++) {
            if (rd_list.get(j).isChecked()) {
                correct_Ans = options.get(j);
            }
        }
        String message = null;
        if (edt_input.getText().toString().equals("")) {
            message = "Please enter the question.";
        } else if (options.get(0).equals("")) {
            message = "Please fill option 1.";
        } else if (options.get(1).equals("")) {
            message = "Please fill option 2.";
        } else if (options.contains("")) {
            message = "Please fill the option field.";
        } else if (correct_Ans == null) {
            message = "Please mark the correct option.";
        }
        if (message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return false;
        }
        Question.add(edt_input.getText().toString());
        final_ans = final_ans + ",\"" + q_no + "\":" + new Gson().toJson(options);
        final_ca = final_ca + ",\"" + q_no + "\":" + new Gson().toJson(correct_Ans);
        return true;
    }

    /** Stores the questions, options and correct options for the next instance. */
    private void keep_set() {
        AppTools.getInstance().savesimpleArrayList(getActivity(), Question, "questions");
        AppTools.getInstance().saveSharedPref(getActivity(), "final_ans", final_ans);
        AppTools.getInstance().saveSharedPref(getActivity(), "final_ca", final_ca);
    }

    /**
     * Only one option at a time is marked correct.
     */
    private void mark_correct(RadioButton rd) {
        rd_list.add(rd);
        rd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    for (RadioButton other : rd_list) {
                        if (other != button) {
                            other.setChecked(false);
                        }
                    }
                }
            }
        });
    }

    //Add Options Dynamically
    public void add_option() {
        final TextView tx = new TextView(getActivity());
        tx.setTextSize(20);
        tx.setTextColor(Color.BLACK);
        tx.setText("Enter Option " + i + " :");
        final LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        final RadioButton rd = new RadioButton(getActivity());
        final EditText et = new EditText(getActivity());
        et.setTextSize(20);
        et.setTextColor(Color.BLACK);
        et.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageButton del = new ImageButton(getActivity());
        del.setBackgroundResource(R.drawable.button_close);
        del.setLayoutParams(new LinearLayout.LayoutParams(62, 62));
        row.addView(rd);
        row.addView(et);
        row.addView(del);
        mark_correct(rd);
        editTextList.add(et);
        textVie.add(tx);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll2.removeView(tx);
                ll2.removeView(row);
                editTextList.remove(et);
                textVie.remove(tx);
                rd_list.remove(rd);
                // The remaining extra options are renumbered from 3.
                for (int j = 0; j < textVie.size(); j++) {
                    textVie.get(j).setText("Enter Option " + (j + 3) + " :");
                }
                i--;
            }
        });
        ll2.addView(tx);
        ll2.addView(row);
    }

    public void initialize() {
        // A view made again, as when Back returns to this screen, starts with no extra options.
        i = 2;
        editTextList.clear();
        textVie.clear();
        rd_list.clear();
        id_3 = getArguments().getString("id_3");
        id_5 = getArguments().getString("id_5");
        id_6 = getArguments().getString("id_6");
        sec = getArguments().getString("sec");

        ((TextView) getActivity().findViewById(R.id.title)).setText("Add " + sec + "-Assestments");
        ((TextView) rootView.findViewById(R.id.question)).setText(sec + "-Assestment: mark the correct option of each question.");
        ImageButton btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        ImageButton btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);
        ((ImageView) getActivity().findViewById(R.id.menu)).setVisibility(View.GONE);

        ll2 = (LinearLayout) rootView.findViewById(R.id.ll_extraoption);
        ((Button) rootView.findViewById(R.id.btn_save)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.btn_option)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.btn_add)).setOnClickListener(this);
        edt_input = (EditText) rootView.findViewById(R.id.edt_input);
        et1 = (EditText) rootView.findViewById(R.id.edt_op1);
        et2 = (EditText) rootView.findViewById(R.id.edt_op2);
        mark_correct((RadioButton) rootView.findViewById(R.id.rd1));
        mark_correct((RadioButton) rootView.findViewById(R.id.rd2));
        ((TextView) rootView.findViewById(R.id.txt_ques)).setText("Enter Question " + q_no + " :");
    }

    /**
     * Sends every question kept so far: question as a JSON array, answer and correct_answer as
     * JSON objects keyed by question number, e.g. {"1":["A","B"]} and {"1":"B"}.
     */
    private void apicall_save(String url) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, String> param = new HashMap<>();
        param.put(Constant.QUES, new Gson().toJson(Question));
        param.put(Constant.ANS, "{" + final_ans.substring(1) + "}");
        param.put(Constant.CORECT_ANS, "{" + final_ca.substring(1) + "}");
        param.put(Constant.PEI, id_6);
        param.put(Constant.FVI, id_3);
        param.put(Constant.USER_ID, id_5);
        new NetworkHandler(getActivity(), this, LoginUserModel.class).postApiCall(url, param, null, TAG);
    }

    @Override
    public void onResponseReceive(BaseResponceModel response, Object tag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (response.isError()) {
            new CustomDialog(getActivity()).ShowDialog("Alert", response.getMessage(), "Ok");
        } else {
            // The saved set is done: adding opened later starts a new one.
            Question = new ArrayList<>();
            final_ans = "";
            final_ca = "";
            keep_set();
            new CustomDialog(getActivity()).ShowDialog_gotowelcome("Alert", ((LoginUserModel) response).getUser().getSuccess(), "OK", getActivity());
        }
    }

    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        new CustomDialog(getActivity()).ShowDialog("Alert", errorModel.getMessage(), "Ok");
    }
}

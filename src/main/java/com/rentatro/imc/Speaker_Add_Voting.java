/*
 * Lets a speaker build a set of voting questions one at a time and send the whole set to the
 * server. Each question has two required options and any number of extra options. Questions added
 * so far are kept in shared preferences, the texts under "questions" and the options under
 * "final_ans". Each press of Add stores the question on screen and opens a new instance of this
 * fragment, which reads both keys back in onCreateView and numbers its own question one past the
 * stored count. Save builds the payload from the stored set plus the question on screen and posts
 * it through NetworkHandler, and the reply comes back in onResponseReceive or onError. A
 * successful reply or the Back button clears both stored keys.
 */
package com.rentatro.imc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.Ans_Model;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;
import com.rentatro.imc.models.ListTypeModel;
import com.rentatro.imc.models.LoginModel;
import com.rentatro.imc.models.LoginUserModel;
import com.rentatro.imc.util.Constant;
import com.rentatro.imc.volley.NetworkHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment that is its own click listener for the form and header buttons and its own network
 * listener for the save request, so onClick, apicall_save and the two callbacks all work on the
 * same fields.
 */
public class Speaker_Add_Voting extends Fragment implements View.OnClickListener, INetworkListener {
    /**
     * Passed as the request tag to postApiCall.
     */
    private static String TAG = "Assestements";
    private Fragment fragment = null;
    private int indexxx = 0;
    private String sec;
    private ProgressDialog progressDialog;
    private int radio_check = 0;
    private View rootView;

    private int count = -1;

    private ArrayList<String> q_id;
    private ArrayList<String> ques;
    private ArrayList<String> answers, answers_id;
    private ArrayList<List<Ans_Model>> list_opt;
    /**
     * Read from the fragment arguments in initialize. Add passes all six on to the next instance.
     * Save sends id_3 as fk_version_id, id_5 as user_id and id_6 as participant_enrollment_id.
     */
    private String id_1, id_2, id_3, id_4, id_5, id_6;
    private RadioButton rd1, rd2;
    private Button btn_next, btn_save, btn_option, btn_question;
    /**
     * Number of the highest option on screen. It starts at 2 for the two fixed fields, rises by
     * one before each add_option and falls by one on each delete, so the first extra option is
     * numbered 3.
     */
    private int i = 2;
    private RelativeLayout rl;
    private TextView title, tx, txt_record, txt_heading;
    AppCompatRadioButton rd;
    private LinearLayout ll, ll2;
    /**
     * Questions already stored. On Add or Save the question on screen is appended to it.
     */
    private ArrayList<String> Question = new ArrayList<>();
    ArrayList<ArrayList<String>> editText_Text_List = new ArrayList<ArrayList<String>>();
    /**
     * Option texts of the current question in order: option 1, option 2, then the extra fields in
     * the order they were added. Gson turns it into a JSON array.
     */
    private ArrayList<String> editText_Text = new ArrayList<String>();
    /**
     * Extra option fields, oldest first.
     */
    private ArrayList<EditText> editTextList = new ArrayList<EditText>();
    /**
     * Labels of the extra options. onClick uses its size to tell whether any extra option is
     * showing.
     */
    private ArrayList<TextView> textVie = new ArrayList<TextView>();
    private ArrayList<AppCompatRadioButton> rd_list = new ArrayList<AppCompatRadioButton>();
    private List<ImageButton> imgBut = new ArrayList<>();
    private ArrayList<HashMap<String, String>> hashmap_arrayList = new ArrayList<>();

    private ArrayList<Ans_Model> options;
    private ArrayList<ListTypeModel> new_pgms_list;

    private RadioButton radiobutton;
    private ImageButton btn_home, btn_back, del;
    private ImageView btn_menu;
    private String final_ca = "";
    private String correct_Ans = "";
    private String text_compare;
    /**
     * et is the newest extra option field, and the option checks in onClick read only this field.
     */
    private EditText et, edt_input, et1, et2, ed, et_c;
    /**
     * Created in initialize and filled in apicall_save. Each put replaces the earlier value under
     * the same key.
     */
    private Map<String, String> param;
    private String button_selected = "";
    /**
     * Stored options as comma-led pairs, for example ,"1":["A","B"] after the first Add. It is
     * empty when nothing is stored.
     */
    private String final_ans = "";
    private String pass_ans = "";
    /**
     * Number of the question on screen: the stored count plus one. It is the key of this
     * question's pair in final_ans.
     */
    private int q_no;
    private TextView txt_ques;

    /**
     * Gson array of Question, sent as the "question" field.
     */
    private String json;

    private String options_list;
    String currentDate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Today's date as a two-digit month, a two-digit day and a four-digit year in the default
        // locale, sent as voting_date.
        currentDate = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(new Date());

        Log.e("date", "=" + currentDate);
        rootView = inflater.inflate(R.layout.voting_add, container, false);
        // Shown by apicall_save and dismissed by whichever callback arrives.
        progressDialog = MyCustomProgressDialog.ctor(getActivity());

        // Either way final_ans ends up equal to the stored text, so the next append extends the
        // pairs already stored.
        if (AppTools.getInstance().loadSharedPref(getActivity(), "final_ans").equals("")) {
            Log.e("no ans", "no");
            final_ans = "";
        } else {
            Log.e("yes ans", "yes");
            final_ans = AppTools.getInstance().loadSharedPref(getActivity(), "final_ans");
            Log.e("fina_Ans", final_ans);
        }

        // A null list, which Back and a successful save both store, means question 1. Otherwise,
        // for example, two stored questions give q_no 3.
        if (AppTools.getInstance().getArraysimpleList(getActivity(), "questions") == null) {
            Log.e("no list", "no");
            q_no = 1;
            Question = new ArrayList<>();
        } else {
            Log.e("yes list", "yes");
            q_no = AppTools.getInstance().getArraysimpleList(getActivity(), "questions").size() + 1;
            Question = AppTools.getInstance().getArraysimpleList(getActivity(), "questions");
        }
        // initialize writes q_no into the heading, so it must run after q_no is set.
        initialize();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The header back and home buttons come from the activity layout, but initialize makes
        // this fragment their listener, so their presses also land here.
        switch (v.getId()) {

            case R.id.btn_save:
                // Checks run in order (question, option 1, option 2), and the first empty one
                // shows a toast and stops.
                if (edt_input.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please enter the question.", Toast.LENGTH_LONG).show();
                } else if (et1.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please fill option 1.", Toast.LENGTH_LONG).show();
                } else if (et2.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please fill option 2.", Toast.LENGTH_LONG).show();
                } else {
                    // A save keeps nothing: the set from before this press is taken back once the
                    // request is sent, so that a save that fails and is pressed again adds this
                    // question once, and the stored set stays as Add left it.
                    ArrayList<String> questions_before = new ArrayList<>(Question);
                    String ans_before = final_ans;
                    // With extra options showing, only the newest one has to be filled. Older
                    // extra fields may be empty and are still sent as empty strings.
                    if (textVie.size() >= 1) {
                        if (et.getText().toString().equals("")) {
                            Toast.makeText(getActivity(), "Please fill the option field.", Toast.LENGTH_LONG).show();
                        } else {
                            Question.add(edt_input.getText().toString());
                            // Indices 0 and 1 work because editText_Text is empty here, since each
                            // save clears it at the end.
                            editText_Text.add(0, et1.getText().toString());
                            editText_Text.add(1, et2.getText().toString());
                            if (editTextList.size() >= 1) {
                                for (int i = 0; i < editTextList.size(); i++) {
                                    editText_Text.add(i + 2, editTextList.get(i).getText().toString());
                                }
                            }
                            options_list = new Gson().toJson(editText_Text);
                            // Appends this question's pair keyed by q_no. For example, stored
                            // ,"1":["A","B"] with q_no 2 and options ["C","D"] gives
                            // ,"1":["A","B"],"2":["C","D"].
                            final_ans = final_ans + "," + "\"" + q_no + "\":" + options_list;
                            Log.e("final and", "=" + final_ans);
                            // The list now includes the question on screen, for example
                            // ["Q1","Q2"].
                            json = new Gson().toJson(Question);
                            // Removes the leading comma and wraps the text into a JSON object, for
                            // example {"1":["A","B"],"2":["C","D"]}. This form is sent as
                            // voting_option.
                            final_ans = final_ans.substring(1);
                            final_ans = "{" + final_ans + "}";
                            // apicall_save reads json and final_ans when called, so both must be
                            // built first. The restore below reassigns final_ans and leaves the
                            // string already placed in param unchanged.
                            apicall_save(Constant.URL_VOTING_SPEAKER_SAVE);
                        }
                    } else {
                        // With no extra options, only the two fixed fields make up this question's
                        // array.
                        Question.add(edt_input.getText().toString());
                        editText_Text.add(0, et1.getText().toString());
                        editText_Text.add(1, et2.getText().toString());
                        options_list = new Gson().toJson(editText_Text);
                        final_ans = final_ans + "," + "\"" + q_no + "\":" + options_list;
                        Log.e("final and", "=" + final_ans);
                        json = new Gson().toJson(Question);
                        final_ans = final_ans.substring(1);
                        final_ans = "{" + final_ans + "}";
                        apicall_save(Constant.URL_VOTING_SPEAKER_SAVE);
                    }
                    Question = questions_before;
                    final_ans = ans_before;
                    // Cleared so the next press fills indices from 0 again.
                    editText_Text.clear();

                }
                break;
            case R.id.btn_option:
                // Another field is added only when options 1 and 2 and the newest extra option are
                // filled. i is raised first so the new label and ids carry the new number.
                Log.e("addoption", "addoption" + et1.getText().toString());
                if (et1.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please fill option 1.", Toast.LENGTH_LONG).show();
                } else if (et2.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please fill option 2.", Toast.LENGTH_LONG).show();
                } else {
                    Log.e("textVie.size()", "" + textVie.size());
                    if (textVie.size() >= 1) {
                        if (et.getText().toString().equals("")) {
                            Toast.makeText(getActivity(), "Please fill the option field.", Toast.LENGTH_LONG).show();
                        } else {
                            i++;
                            add_option();
                        }
                    } else {
                        i++;
                        add_option();
                    }
                }

                break;
            // Same checks as Save, but instead of sending, Add stores the set and moves on to a
            // fresh instance for the next question.
            case R.id.btn_add:
                if (edt_input.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please enter the question.", Toast.LENGTH_LONG).show();
                } else if (et1.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please fill option 1.", Toast.LENGTH_LONG).show();
                } else if (et2.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please fill option 2.", Toast.LENGTH_LONG).show();
                } else {
                    if (textVie.size() >= 1) {
                        if (et.getText().toString().equals("")) {
                            Toast.makeText(getActivity(), "Please fill the option field.", Toast.LENGTH_LONG).show();
                        } else {
                            Question.add(edt_input.getText().toString());
                            editText_Text.add(0, et1.getText().toString());
                            editText_Text.add(1, et2.getText().toString());
                            for (int i = 0; i < editTextList.size(); i++) {
                                editText_Text.add(i + 2, editTextList.get(i).getText().toString());
                            }
                            // Storing the longer list makes the next instance compute a q_no one
                            // higher.
                            AppTools.getInstance().savesimpleArrayList(getActivity(), Question, "questions");
                            options_list = new Gson().toJson(editText_Text);
                            final_ans = final_ans + "," + "\"" + q_no + "\":" + options_list;
                            Log.e("final and", "=" + final_ans);
                            // The stored text keeps its leading comma and has no braces. Only Save
                            // wraps it, and only in a copy it sends.
                            AppTools.getInstance().saveSharedPref(getActivity(), "final_ans", final_ans);
                            Bundle args = new Bundle();
                            args.putString("id_1", id_1);
                            args.putString("id_2", id_2);
                            args.putString("id_3", id_3);
                            args.putString("id_4", id_4);
                            args.putString("id_5", id_5);
                            args.putString("id_6", id_6);

                            // The new instance gets the same six ids and reads the stored set, so
                            // it opens with empty fields under the next question number. Because
                            // the transaction is on the back stack, popping it brings back the
                            // earlier instance, whose view is rebuilt through onCreateView and
                            // initialize.
                            fragment = new Speaker_Add_Voting();
                            fragment.setArguments(args);
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Speaker_Add_Assestments").addToBackStack("req_form").commit();
                        }
                    } else {
                        Question.add(edt_input.getText().toString());
                        editText_Text.add(0, et1.getText().toString());
                        editText_Text.add(1, et2.getText().toString());
                        AppTools.getInstance().savesimpleArrayList(getActivity(), Question, "questions");
                        options_list = new Gson().toJson(editText_Text);
                        final_ans = final_ans + "," + "\"" + q_no + "\":" + options_list;
                        Log.e("final and", "=" + final_ans);
                        AppTools.getInstance().saveSharedPref(getActivity(), "final_ans", final_ans);
                        Bundle args = new Bundle();
                        args.putString("id_1", id_1);
                        args.putString("id_2", id_2);
                        args.putString("id_3", id_3);
                        args.putString("id_4", id_4);
                        args.putString("id_5", id_5);
                        args.putString("id_6", id_6);

                        fragment = new Speaker_Add_Voting();
                        fragment.setArguments(args);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Speaker_Add_Assestments").addToBackStack("req_form").commit();
                    }

                }
                break;
            case R.id.btn_back:
                // Discards the unsent set by storing a null list and empty text, then opens
                // My_Programs_List.
                AppTools.getInstance().savesimpleArrayList(getActivity(), null, "questions");
                AppTools.getInstance().saveSharedPref(getActivity(), "final_ans", "");
                fragment = new My_Programs_List();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "my_pgms").addToBackStack("new_pgms").commit();

                break;
            case R.id.btn_home:
                // Starts WelcomeScreen, although initialize hides this button on this screen.
                startActivity(new Intent(getActivity(), WelcomeScreen.class));
                break;
        }
    }

    //Add Options Dynamically
    public void add_option() {

        // Builds one extra option (a label, a horizontal row holding its field, and a delete
        // button) and appends them to ll2 in that order, recording them in textVie, editTextList
        // and imgBut. The caller raises i first. For example, the first call, with i 3, gives the
        // label "Enter Option 3 :", field id 5 and delete id 3.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        para.gravity = Gravity.LEFT;
        et = new EditText(getActivity());
        tx = new TextView(getActivity());
        del = new ImageButton(getActivity());
        // The label and the delete button both get id i, and the option field gets i + 2. Ids of
        // different options can be the same, so the delete handler removes this option's own
        // views, kept below.
        final TextView option_tx = tx;
        final EditText option_et = et;
        tx.setId(i);
        tx.setTextSize(20);
        tx.setTextColor(Color.parseColor("#000000"));
        tx.setText("Enter Option " + i + " :");
        tx.setLayoutParams(para);

        // Growing textVie is what makes later presses check et.
        textVie.add(tx);

        LinearLayout ll = new LinearLayout(getActivity());

        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams ll_para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        et.setId(i + 2);
        et.setTextSize(20);
        et.setTextColor(Color.parseColor("#000000"));
        et.setLayoutParams(ll_para);


        editTextList.add(et);
        ll.addView(et);
        // The delete button is a fixed 62 by 62 pixels, aligned right.
        LinearLayout.LayoutParams imgBut_para = new LinearLayout.LayoutParams(62, 62);
        del.setId(i);
        imgBut_para.gravity = Gravity.RIGHT;
        del.setBackgroundResource(R.drawable.button_close);
        del.setLayoutParams(imgBut_para);
        del.setTag(i);
        imgBut.add(del);

        // Removes this option's field, label, row and button, then renumbers the labels that are
        // left.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Integer index = (Integer) del.getTag();
                int id = v.getId();

                Log.e("id", "=" + id);

                Log.e("tx", "=" + tx.getId());
                Log.e("textVie size before", "=" + textVie.size());


                if (editText_Text_List.size() == editText_Text.size() + 2) {
                    int index1 = editText_Text.indexOf(getActivity().findViewById(id));
                    editText_Text.remove(index1);
                }


                // Removed by reference, not by id, so the right field goes even when ids repeat.
                editTextList.remove(option_et);
                // The newest remaining extra option is the one the option checks read from now.
                if (!editTextList.isEmpty()) {
                    et = editTextList.get(editTextList.size() - 1);
                }

                textVie.remove(option_tx);


                imgBut.remove(v);


                // Here ll is this option's own row, because the local variable hides the field.
                ll.removeView(getActivity().findViewById(id));
                ll.removeView(getActivity().findViewById(id));


                // The three removals below take out the label, row and button that add_option
                // placed in ll2.
                ll2.removeView(option_tx);


                ll2.removeView(ll);


                ll2.removeView(v);


                // Relabels the remaining extra options from 3 in list order. For example, with
                // options 3, 4 and 5 and i at 5, deleting 4 leaves labels 3 and 4 and sets i to 4,
                // so the next added option is numbered 5.
                for (int i = 0; i < textVie.size(); i++) {
                    Log.e("tx", "=" + i);
                    textVie.get(i).setText("Enter Option " + (i + 3) + " :");
                }
                i--;
            }
        });


        // Label, row, then delete button, which is the order the delete handler removes them in.
        ll2.addView(tx);
        ll2.addView(ll);
        ll2.addView(del);
        Log.e("**", "**");
        ll2.setVisibility(View.VISIBLE);
    }// End of Dynamic View Add of option

    /**
     * Looks up the form views, reads the six ids from the arguments and wires the click handlers.
     * onCreateView calls it after q_no is known.
     */
    public void initialize() {
        param = new HashMap<>();
        // A view made again, as when Back returns to this screen, starts with no extra options.
        i = 2;
        editTextList.clear();
        textVie.clear();
        imgBut.clear();


        q_id = new ArrayList<>();
        ques = new ArrayList<>();
        ll = (LinearLayout) rootView.findViewById(R.id.ll);


        ll2 = (LinearLayout) rootView.findViewById(R.id.ll_extraoption);


        list_opt = new ArrayList<>();



        // Arguments must be set before this fragment is shown. getArguments returns null
        // otherwise, and these reads fail.
        id_1 = getArguments().getString("id_1");
        id_2 = getArguments().getString("id_2");
        id_3 = getArguments().getString("id_3");
        id_4 = getArguments().getString("id_4");
        id_5 = getArguments().getString("id_5");
        id_6 = getArguments().getString("id_6");


        ll = (LinearLayout) rootView.findViewById(R.id.ll);
        title = (TextView) rootView.findViewById(R.id.question);

        // The heading and header buttons belong to the activity, so they are found through
        // getActivity. This screen shows Back and hides home and menu.
        txt_heading = (TextView) getActivity().findViewById(R.id.title);
        txt_heading.setText("Add Voting");
        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);


        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);


        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);


        btn_save = (Button) rootView.findViewById(R.id.btn_save);
        btn_option = (Button) rootView.findViewById(R.id.btn_option);
        btn_question = (Button) rootView.findViewById(R.id.btn_add);
        btn_question.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_option.setOnClickListener(this);
        edt_input = (EditText) rootView.findViewById(R.id.edt_input);
        et1 = (EditText) rootView.findViewById(R.id.edt_op1);
        et2 = (EditText) rootView.findViewById(R.id.edt_op2);

        txt_ques = (TextView) rootView.findViewById(R.id.txt_ques);
        // Shows the number worked out in onCreateView, for example "Enter Question 3 :".
        txt_ques.setText("Enter Question " + q_no + " :");



    }

    /**
     * Shows the progress dialog and posts six form fields to url. NetworkHandler parses the reply
     * as LoginUserModel and calls back this fragment with TAG.
     */
    private void apicall_save(String url) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        Log.e("voting_date", "=" + currentDate);
        Log.e("PEI", "=" + id_6);
        Log.e("fk_version_id", "=" + id_3);
        Log.e("user_id", "=" + id_5);
        Log.e("question", "=" + json);
        Log.e("voting_option", "=" + final_ans);
        param.put("voting_date", currentDate);
        param.put("participant_enrollment_id", id_6);
        param.put("fk_version_id", id_3);
        param.put("user_id", id_5);
        param.put("question", json);
        param.put("voting_option", final_ans);


        // The reply arrives later in onResponseReceive or onError, so onClick goes on to restore
        // its state before either callback runs.
        new NetworkHandler(getActivity(), this, LoginUserModel.class).postApiCall(url, param, null, TAG);

    }


    @Override
    public void onResponseReceive(BaseResponceModel baseResoponceModel, Object tag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        indexxx=0;
        // The saved set is done: Add Voting opened later starts a new one.
        AppTools.getInstance().savesimpleArrayList(getActivity(), null, "questions");
        AppTools.getInstance().saveSharedPref(getActivity(), "final_ans", "");
        LoginUserModel model = (LoginUserModel) baseResoponceModel;
        LoginModel user = model.getUser();
        new CustomDialog(getActivity()).ShowDialog_gotowelcome("Alert", user.getSuccess().toString(), "OK",getActivity());

    }


    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("im here", "im here" + errorModel.getResCode());
        new CustomDialog(getActivity()).ShowDialog("Alert", errorModel.getMessage(), "Ok");
    }
}

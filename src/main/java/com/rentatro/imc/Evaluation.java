/*
 * Shows a participant's evaluation questions one at a time and posts all the answers in a single
 * save request. initialize reads the ids from the fragment arguments and requests the questions.
 * onResponseReceive then either lists an already answered evaluation through QAAdapter, or fills
 * the parallel lists q_id, ques, option_type and list_opt and shows the first question through
 * func_question. Each press of the next button checks the current answer, appends it to pass_ans
 * as a JSON pair and advances count. On the last question the pairs are wrapped into a JSON object
 * and sent by apicall_save. Both requests report to the same callbacks, which tell them apart only
 * by the api field, so api must be set before each request goes out.
 */
package com.rentatro.imc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.EAns_Model;
import com.rentatro.imc.models.ErrorModel;
import com.rentatro.imc.models.ListModel;
import com.rentatro.imc.models.ListTypeModel;
import com.rentatro.imc.models.LoginModel;
import com.rentatro.imc.models.LoginUserModel;
import com.rentatro.imc.util.Constant;
import com.rentatro.imc.volley.NetworkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Evaluation extends Fragment implements View.OnClickListener, INetworkListener {
    /**
     * Passed as the request tag to every NetworkHandler call.
     */
    private static String TAG = "Assestements";
    private ProgressDialog progressDialog;
    /**
     * Request parameters shared by both calls; the save request reuses the map filled for the
     * question load and overwrites its entries.
     */
    private Map<String, String> param;
    /**
     * Filled from the fragment arguments; id_5 and id_6 are sent as user_id and
     * participant_enrollment_id.
     */
    private String id_1, id_2, id_3, id_4, id_5, id_6, sec;
    /**
     * api is "not_save" while questions load or are being stepped through and "save" when the save
     * request goes out; onResponseReceive reads it to decide how to cast the response.
     */
    private String question_id, input_id, api;
    private TextView txt_record, txt_heading, title;
    private ImageButton btn_back, btn_home;
    private Button btn_next;
    private ImageView btn_menu;
    private LinearLayout ll, main, ll2;
    private RelativeLayout rl;
    private ListView listView;
    /**
     * JSON array of the question ids in load order, such as ["7","9"], sent as evaluation_question
     * on save.
     */
    private String json;
    private View rootView;
    private Fragment fragment = null;
    private RadioGroup radiogroup;
    private RadioButton radiobutton;
    /**
     * Number of questions in the last loaded list; zero when the list came back empty.
     */
    private int size_data;
    private QAAdapter list_adapter;
    /**
     * q_id, ques and option_type are parallel lists indexed by question position; answers and
     * answers_id hold the options of the question on screen.
     */
    private ArrayList<String> answers, answers_id, ques, option_type, q_id;
    private ArrayList<EAns_Model> options;
    /**
     * Options of each question, at the same index as its id in q_id.
     */
    private ArrayList<List<EAns_Model>> list_opt;
    /**
     * Insertion index into question_list, reset to 0 before each response is copied.
     */
    private int indexxx = 0;
    /**
     * Index of the question on screen; -1 until the first load moves it to 0.
     */
    private int count = -1;
    private ArrayList<HashMap<String, String>> hashmap_arrayList = new ArrayList<HashMap<String, String>>();
    /**
     * pass_ans gathers ,"id":"answer" pairs across questions; final_ans holds the pair for the
     * option picked on the current radio question; button_selected is non-empty once an option is
     * picked.
     */
    private String input_answer = "", button_selected = "", question_type, pass_ans = "", final_ans = "";
    private ArrayList<ListTypeModel> question_list;
    private EditText edt_input;

    public Evaluation() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.assest_list, container, false);
        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        initialize();
        // Starts hidden; func_question shows it only for Text Box questions.
        edt_input = (EditText) rootView.findViewById(R.id.edt_input);
        edt_input.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Replaces this screen with My_Programs_List in content_frame and keeps the
            // transaction on the back stack.
            case R.id.btn_back:
                fragment = new My_Programs_List();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "my_pgms").addToBackStack("new_pgms").commit();
                break;

            case R.id.btn_home:
                startActivity(new Intent(getActivity(), WelcomeScreen.class));
                break;

            case R.id.btn_next:

                Log.e("next", "next");
                // The answers before this press: a save that fails leaves them so, and the next
                // press sends them with its own answer once.
                String answers_before = pass_ans;
                input_answer = edt_input.getText().toString();
                // Three checks block the press: an empty Text Box, a Text Box holding exactly "0"
                // (so "00" passes), or a Radio Button question with no option picked. When one
                // fails nothing is appended and count does not move.
                if (input_answer.equals("") && question_type.equals("Text Box")) {

                    new CustomDialog(getActivity()).ShowDialog("Alert", "Enter Your Answer.", "OK");
                } else if (input_answer.equals("0") && question_type.equals("Text Box")) {

                    new CustomDialog(getActivity()).ShowDialog("Alert", "Enter Your Correct Answer.", "OK");
                } else if (button_selected.equals("") && question_type.equals("Radio Button")) {

                    new CustomDialog(getActivity()).ShowDialog("Alert", "Select Your Answer.", "OK");
                } else if (question_type.equals("Text Box")) {

                    input_answer = edt_input.getText().toString();

                    // The tag is the question id that func_question put on the field for this
                    // question.
                    input_id = edt_input.getTag().toString();

                    // answers are collected as ,"question_id":"answer" pairs and wrapped in braces on save
                    String q1 = ",\"" + input_id + "\":" + new Gson().toJson(input_answer);

                    // Gson quotes and escapes the typed text, so the answer abc for question 7
                    // appends ,"7":"abc".
                    pass_ans = pass_ans + q1;

                    Log.e("pass_Ans_text", "=" + pass_ans);

                    if (btn_next.getText().equals("SAVE")) {

                        api = "save";

                    } else {

                        api = "not_save";
                    }

                    // Advance while a later question remains. With two questions, the first press
                    // moves count from 0 to 1 and relabels the button SAVE; the second press finds
                    // 1 not below 1 and saves.
                    if (count < size_data - 1 && size_data != 0) {

                        count = count + 1;

                        if (size_data - 1 == count) {

                            btn_next.setText("SAVE");
                        }

                        func_question(q_id, ques, option_type, count);
                    } else {

                        // Drops the leading comma of the first pair: ,"7":"a","9":"b" becomes
                        // {"7":"a","9":"b"} after wrapping.
                        pass_ans = pass_ans.substring(1, pass_ans.length());

                        pass_ans = "{" + pass_ans + "}";

                        Log.e("pass_Ans_Save text", "=" + pass_ans);

                        api = "save";

                        apicall_save(Constant.URL_EVALUATION_SAVE);
                        // apicall_save has already copied the wrapped string into param, so
                        // restoring the unwrapped pairs does not change what was sent.
                        pass_ans = answers_before;
                    }

                } else if (question_type.equals("Radio Button")) {

                    if (btn_next.getText().equals("SAVE")) {

                        api = "save";

                    } else {

                        api = "not_save";
                    }

                    // final_ans carries only the latest pick for this question, because the check
                    // listener clears it before building the pair.
                    pass_ans = pass_ans + final_ans;

                    Log.e("pass_Ans", "=" + pass_ans);

                    if (count < size_data - 1 && size_data != 0) {

                        count = count + 1;

                        // count now points at the next question, whose options func_question reads
                        // from list_opt.
                        Log.e("list_popt.get(id", "=" + list_opt.get(count).size());

                        if (size_data - 1 == count) {

                            btn_next.setText("SAVE");
                        }

                        func_question(q_id, ques, option_type, count);
                    } else {

                        pass_ans = pass_ans.substring(1, pass_ans.length());

                        Log.e("passssdse", "=" + pass_ans);

                        pass_ans = "{" + pass_ans + "}";

                        Log.e("pass_Ans_Save", "=" + pass_ans);

                        api = "save";

                        apicall_save(Constant.URL_EVALUATION_SAVE);
                        pass_ans = answers_before;
                    }
                }

                break;

        }
    }

    public void initialize() {

        // Created before apicall_evaluation, which fills it.
        param = new HashMap<String, String>();
        // A view made again, as when Back returns to this screen, asks its questions afresh.
        count = -1;
        pass_ans = "";

        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.white)));
        listView.setDividerHeight(35);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);

        // These start empty because the response inserts with add(i, ...), which needs i to equal
        // the current size.
        option_type = new ArrayList<>();
        q_id = new ArrayList<>();
        ques = new ArrayList<>();

        main = (LinearLayout) rootView.findViewById(R.id.main);
        ll2 = (LinearLayout) rootView.findViewById(R.id.ll2);
        rl = (RelativeLayout) rootView.findViewById(R.id.rl);

        // ll2 (the answered list) and rl (the question form) stay hidden until the response picks
        // one of them.
        ll2.setVisibility(View.GONE);
        rl.setVisibility(View.GONE);

        list_opt = new ArrayList<List<EAns_Model>>();


        // getArguments must return a bundle before the fragment is shown; a null bundle would
        // throw here.
        id_1 = getArguments().getString("id_1");

        id_2 = getArguments().getString("id_2");

        id_3 = getArguments().getString("id_3");

        id_4 = getArguments().getString("id_4");

        id_5 = getArguments().getString("id_5");

        id_6 = getArguments().getString("id_6");

        // Marks the coming response as the question list.
        api = "not_save";

        // onResponseReceive and func_question use the views looked up below, so those fields must
        // be assigned before that callback runs.
        apicall_evaluation(Constant.URL_EVALUATION);

        ll = (LinearLayout) rootView.findViewById(R.id.ll);

        txt_record = (TextView) rootView.findViewById(R.id.textView);
        txt_record.setVisibility(View.INVISIBLE);
        title = (TextView) rootView.findViewById(R.id.question);

        // The title, back, home and menu views belong to the host activity, so these changes apply
        // to the whole activity's header.
        txt_heading = (TextView) getActivity().findViewById(R.id.title);
        txt_heading.setText("Evaluation");

        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);

        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);

        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);

        btn_next = (Button) rootView.findViewById(R.id.btn_next);
        // Hidden until the question response shows how many questions there are.
        btn_next.setVisibility(View.GONE);
        btn_next.setOnClickListener(this);

    }

    /**
     * Shows question id using the parallel lists and list_opt, and does nothing when id is past
     * the loaded questions. Every call here passes the q_id, ques and option_type fields
     * themselves.
     */
    public void func_question(ArrayList<String> ques_id, ArrayList<String> question, ArrayList<String> option_type, int id) {

        // Clearing the pick makes the next button refuse a radio question until an option is
        // chosen on this question.
        button_selected = "";

        if (id < ques.size()) {

            title.setText(question.get(id).toString());

            question_id = ques_id.get(id);

            answers = new ArrayList<String>();

            answers_id = new ArrayList<>();

            radiogroup = (RadioGroup) rootView.findViewById(R.id.rdg);

            question_type = option_type.get(id);

            if (question_type.equals("Radio Button")) {

                edt_input.setVisibility(View.GONE);
                radiogroup.setVisibility(View.VISIBLE);


                // answers and answers_id are filled from the same option list, so index i in both
                // refers to one option.
                for (int i = 0; i < list_opt.get(id).size(); i++) {

                    String ans = list_opt.get(id).get(i).getEval_question_option();

                    answers.add(i, ans);
                }

                for (int i = 0; i < list_opt.get(id).size(); i++) {

                    String ans_id = list_opt.get(id).get(i).getEval_quest_option_id();

                    answers_id.add(i, ans_id);
                }

                // With no options the group is neither cleared nor refilled.
                if (answers.size() != 0) {

                    radiogroup = (RadioGroup) rootView.findViewById(R.id.rdg);
                    radiogroup.setVisibility(View.VISIBLE);
                    radiogroup.removeAllViews();

                    for (int i = 0; i < answers.size(); i++) {

                        radiobutton = new AppCompatRadioButton(getActivity());

                        radiobutton.setText(answers.get(i).toString());

                        // The plain tag carries the option text, which becomes the saved answer;
                        // the question id is stored under the separate R.string.add key.
                        radiobutton.setTag(answers.get(i).toString());

                        radiobutton.setTag(R.string.add, question_id);

                        // setButtonTintList exists from API 21; older versions only get a
                        // highlight color.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radiobutton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.colorPrimary)));

                        } else {
                            radiobutton.setHighlightColor(getResources().getColor(R.color.colorPrimary));

                        }

                        radiobutton.setTextColor(Color.BLACK);

                        radiobutton.setTextSize(16);

                        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        textViewParams.setMargins(0, 0, 0, 20);

                        radiobutton.setLayoutParams(textViewParams);

                        radiogroup.addView(radiobutton);

                        // Runs for every option; it empties ll and puts the radio group back,
                        // leaving the group as ll's only child.
                        if (ll != null) {

                            ll.removeAllViews();
                            ll.addView(radiogroup);
                        }
                    }
                }

                // Replaced each time a radio question is shown; id is captured so the pair names
                // the question on screen.
                radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int temp_id = radiogroup.getCheckedRadioButtonId();
                        // The checked button is found through the activity's view tree by the id
                        // the group reports.
                        RadioButton radiobtn = (RadioButton) getActivity().findViewById(temp_id);
                        button_selected = radiobtn.getText().toString();
                        hashmap_arrayList = new ArrayList<HashMap<String, String>>();

                        Log.e("radio", "=" + button_selected);
                        final_ans = "";
                        // The value is escaped through Gson, as on the Text Box path.
                        String q1 = "\"" + q_id.get(id) + "\":" + new Gson().toJson(radiobtn.getTag());
                        Log.e("ans", "=" + q1);
                        // Example: picking Yes on question 7 sets final_ans to ,"7":"Yes"; a later
                        // pick on the same question replaces it, since final_ans was just cleared.
                        final_ans = final_ans + "," + q1;
                        Log.e("final_ans", "=" + final_ans);
                    }
                });

            } else if (question_type.equals("Text Box")) {

                // The typed text is read from edt_input on the next press rather than through a
                // listener.
                radiogroup.setVisibility(View.GONE);

                question_type = "Text Box";
                input_answer = "";
                button_selected = "";

                edt_input.setText("");
                edt_input.setVisibility(View.VISIBLE);
                // onClick reads this tag back as the id for the typed answer.
                edt_input.setTag(question_id);
                edt_input.setTextSize(16);
                edt_input.setFocusable(true);

                // setBackground exists only from API 16, so older versions use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    edt_input.setBackgroundDrawable(getResources().getDrawable(R.drawable.edtshape));
                } else {
                    edt_input.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.edtshape));
                }
            }
        }
    }

    /**
     * Posts user_id and participant_enrollment_id and has NetworkHandler parse the reply as
     * ListModel; the result arrives in onResponseReceive or onError.
     */
    private void apicall_evaluation(String url) {

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        Log.e("FUI", id_5);
        Log.e("FPEI", id_6);

        param.put("user_id", id_5);

        param.put("participant_enrollment_id", id_6);

        new NetworkHandler(getActivity(), this, ListModel.class).postApiCall(url, param, null, TAG);
    }

    /**
     * Sends the wrapped answers and the question id array with the same user ids; the reply is
     * parsed as LoginUserModel, the type the save branch of onResponseReceive casts to.
     */
    private void apicall_save(String url) {

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        // pass_ans must already be the braced JSON object built in onClick.
        param.put("evaluation_answer", pass_ans);

        param.put("evaluation_question", json);

        param.put("user_id", id_5);

        param.put("participant_enrollment_id", id_6);

        new NetworkHandler(getActivity(), this, LoginUserModel.class).postApiCall(url, param, null, TAG);
    }

    @Override
    public void onResponseReceive(BaseResponceModel responseModel, Object identifier) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The branch follows api, not identifier, so api must match the request that produced this
        // response; any other value, such as the empty string, ignores the response apart from
        // dismissing the dialog.
        if (api.equals("save")) {

            indexxx = 0;

            // The server's success text is shown through ShowDialog_gotowelcome, which is also
            // given the activity.
            LoginModel user = ((LoginUserModel) responseModel).getUser();

            new CustomDialog(getActivity()).ShowDialog_gotowelcome("Alert", user.getSuccess().toString(), "OK", getActivity());

        } else if (api.equals("not_save")) {

            indexxx = 0;

            ListModel responseModel1 = (ListModel) responseModel;

            question_list = new ArrayList<>();

            // A missing list and an empty list both show the no-record text instead of the form.
            if (responseModel1.getList() == null) {

                txt_record.setVisibility(View.VISIBLE);
                main.setVisibility(View.GONE);

            } else if (!responseModel1.getList().isEmpty()) {

                Log.e("responseModel.", "=" + responseModel1.getIsanswer());

                // With isanswer equal to 1, the questions are listed through QAAdapter in ll2
                // instead of the form, and btn_next stays hidden as initialize left it.
                if (responseModel1.getIsanswer() == 1) {

                    Log.e("here", "here");

                    main.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.GONE);

                    for (ListTypeModel response : responseModel1.getList()) {

                        question_list.add(indexxx++, response);
                    }

                    list_adapter = new QAAdapter(getActivity(), question_list);
                    listView.setAdapter(list_adapter);

                } else {

                    main.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                    txt_record.setVisibility(View.INVISIBLE);

                    // size_data bounds count in onClick.
                    size_data = responseModel1.getList().size();

                    for (ListTypeModel response : responseModel1.getList()) {

                        question_list.add(indexxx++, response);
                    }

                    for (int i = 0; i < question_list.size(); i++) {

                        option_type.add(i, question_list.get(i).getOption_type());
                    }

                    for (int i = 0; i < question_list.size(); i++) {

                        q_id.add(i, question_list.get(i).getEval_temp_question_id());
                    }

                    // Serialized once here and reused unchanged by the save request.
                    json = new Gson().toJson(q_id);

                    Log.e("q_id list", "=" + json);

                    for (int i = 0; i < question_list.size(); i++) {

                        ques.add(i, question_list.get(i).getQuestion());
                    }

                    // With a single question the first press saves, so the button reads SAVE at
                    // once.
                    if (q_id.size() != 0 && q_id.size() == 1) {

                        btn_next.setVisibility(View.VISIBLE);
                        btn_next.setText("SAVE");
                        api = "save";

                    } else if (q_id.size() != 0 && q_id.size() > 1) {

                        btn_next.setVisibility(View.VISIBLE);
                        api = "not_save";
                    } else {

                        btn_next.setVisibility(View.GONE);
                        api = "";
                    }

                    // list_opt gets one entry per question in order, so list_opt.get(i) holds the
                    // options of q_id.get(i).
                    for (int i = 0; i < question_list.size(); i++) {

                        options = question_list.get(i).getEvaluation_answers();
                        list_opt.add(options);
                    }

                    // On the first load this moves count from -1 to 0, the first question.
                    if (count < size_data - 1 && size_data != 0) {
                        count = count + 1;
                    }

                    // list_opt.get(count) has an entry here because this branch needs a non-empty
                    // list.
                    Log.e("list_popt.get(id", "=" + list_opt.get(count).size());

                    func_question(q_id, ques, option_type, count);
                }

            } else {

                txt_record.setVisibility(View.VISIBLE);
                main.setVisibility(View.GONE);
                // A zero size_data keeps onClick from advancing.
                size_data = 0;
            }
        }
    }

    /**
     * Any failed request, question load or save, only dismisses the progress dialog and shows the
     * server message. The answers to the earlier questions stay in pass_ans, so SAVE pressed again
     * sends them with the current one.
     */
    @Override
    public void onError(ErrorModel errorModel, Object identifier) {

        // Dismissed only if showing, matching the checks made before each request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Log.e("im here", "im here" + errorModel.getResCode());
        // The alert shows errorModel's message; the response code only goes to the log.
        new CustomDialog(getActivity()).ShowDialog("Alert", errorModel.getMessage(), "Ok");
    }
}

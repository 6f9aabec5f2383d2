/*
 * Runs a pre- or post-assessment for one enrolment. initialize reads the ids and "sec" from the
 * arguments and posts them to the matching question URL. onResponseReceive then either lists all
 * questions through QAAdapter, when the reply's isanswer is 1, or shows them one at a time. In
 * step mode func_question draws the options for index count as radio buttons, and the chosen pair
 * goes into final_ans. Each Next press appends it to pass_ans and advances; the SAVE press sends
 * the gathered answers through apicall_save. The field api must name the pending reply so
 * onResponseReceive casts it correctly.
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
import com.rentatro.imc.models.Ans_Model;
import com.rentatro.imc.models.BaseResponceModel;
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

public class Pre_Post_Assestments extends Fragment implements View.OnClickListener, INetworkListener {
    private View rootView;
    private static String TAG = "Assestements";
    private ProgressDialog progressDialog;
    private ImageButton btn_back,btn_home;
    private ImageView btn_menu;
    private TextView txt_record,txt_heading,title;
    private Fragment fragment = null;
    private ListView listView;
    /**
     * Models from the latest question fetch, in server order; q_id, ques and list_opt are filled
     * from it at the same indexes.
     */
    private ArrayList<ListTypeModel> question_list;
    private ArrayList<Ans_Model> options;
    /**
     * Options for each question, so list_opt.get(i) belongs to q_id.get(i) and ques.get(i).
     */
    private ArrayList<List<Ans_Model>>list_opt;
    /**
     * Number of questions in step mode, set from the reply, or 0 when the reply list is empty.
     */
    private int size_data;
    private QAAdapter list_adapter;
    private String id_1,id_2,id_3,id_4,id_5,id_6;
    private Map<String, String> param;
    /**
     * api is "save", "not_save" or "" and tells onResponseReceive whether to read the reply as a
     * save result or as a question list.
     */
    private String api,sec;
    private RadioGroup radiogroup;
    private RadioButton radiobutton;
    private RelativeLayout rl;
    private ArrayList<String> ques;
    private ArrayList<String> answers;
    private ArrayList<String> answers_id;
    private int indexxx=0;
    private LinearLayout ll,ll2,main;
    private EditText edt_input;
    private String question_id;
    private Button btn_next,btn_save;
    /**
     * Index of the question on screen; -1 until the first reply moves it to 0.
     */
    private int count=-1;
    private ArrayList<HashMap<String,String>>hashmap_arrayList=new ArrayList<>();
    /**
     * button_selected is "" until an option is checked for the current question. pass_ans collects
     * the ,"qid":"aid" pairs of earlier questions, final_ans holds the pair for the current one,
     * and json is the Gson array of all question ids.
     */
    private String button_selected="",pass_ans="",json,final_ans="";
    private ArrayList<String>q_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.assest_list, container, false);
        progressDialog= MyCustomProgressDialog.ctor(getActivity());

        initialize();
        edt_input=(EditText) rootView.findViewById(R.id.edt_input);
        // Answers here come only from radio buttons, so the text field in the shared layout stays
        // hidden.
        edt_input.setVisibility(View.GONE);

        return rootView;
    }
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.btn_back:
                // Back puts the program list into content_frame and records the step on the back
                // stack, so system Back comes back here.
                fragment = new My_Programs_List();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment, "my_pgms").addToBackStack("new_pgms").commit();
                break;
            case R.id.btn_home:
                startActivity(new Intent(getActivity(),WelcomeScreen.class));
                break;
            case R.id.btn_next:
                Log.e("next","next");
                // func_question clears button_selected for each new question, so a stale final_ans
                // from the previous question cannot be sent without a fresh choice.
                if(button_selected.equals("")){
                    new CustomDialog(getActivity()).ShowDialog("Alert", "Select Your Answer.", "OK");
                }
                else{
                    if(btn_next.getText().equals("SAVE")){
                        api="save";
                    }
                    else{
                        api="not_save";
                    }
                    // The answers before this press: a save that fails leaves them so, and the
                    // next press sends them with its own answer once.
                    String answers_before=pass_ans;
                    pass_ans=pass_ans+final_ans;
                    Log.e("pass_Ans","="+pass_ans);
                    // Advances while the shown question is not the last; with size_data 3, presses
                    // at count 0 and 1 advance and the press at count 2 saves.
                    if(count<size_data-1 && size_data!=0){
                        count++;
                        Log.e("list_popt.get(id","="+list_opt.get(count).size());
                        // Relabelling on reaching the last index makes the next press read "SAVE"
                        // and take the save branch.
                        if(size_data-1==count){
                            btn_next.setText("SAVE");
                        }
                        func_question(q_id,ques,count);
                    }
                    else{
                        // drop the leading comma and wrap the answers as a JSON object
                        pass_ans=pass_ans.substring(1,pass_ans.length());
                        // With question ids 7 and 9 answered by option ids 21 and 30, pass_ans is
                        // ,"7":"21","9":"30" here, and after the substring and wrap it becomes
                        // {"7":"21","9":"30"}.
                        pass_ans="{"+pass_ans+"}";
                        Log.e("pass7","="+pass_ans);
                        // Forcing "save" makes the reply be read as LoginUserModel, even for a
                        // one-question test.
                        api="save";
                        apicall_save(Constant.URL_SAVE_ASSETS);
                        pass_ans=answers_before;

                    }
                }
                break;
        }
    }
    /**
     * Needs rootView inflated and arguments holding "sec" and the id keys; a "sec" other than
     * "Pre" or "Post" sends no request and leaves both panels hidden.
     */
    public void initialize() {
        param = new HashMap<>();
        // A view made again, as when Back returns to this screen, asks its questions afresh.
        count=-1;
        pass_ans="";
        q_id= new ArrayList<>();
        ques=new ArrayList<>();
        ll2=(LinearLayout)rootView.findViewById(R.id.ll2);
        main=(LinearLayout)rootView.findViewById(R.id.main);
        rl=(RelativeLayout)rootView.findViewById(R.id.rl);
        ll2.setVisibility(View.GONE);
        rl.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(getActivity().getResources()
                .getColor(R.color.white)));
        listView.setDividerHeight(35);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        // Cleared with q_id and ques so indexes rebuilt by the next reply start at 0.
        list_opt = new ArrayList<>();
        id_1=getArguments().getString("id_1");
        id_2=getArguments().getString("id_2");
        id_3=getArguments().getString("id_3");
        id_4=getArguments().getString("id_4");
        id_5=getArguments().getString("id_5");
        id_6=getArguments().getString("id_6");
        sec=getArguments().getString("sec");
        Log.e("sec","="+sec);
        // Set before the request so the reply is parsed as the question list.
        api="not_save";
        if(sec.equals("Pre")){
            Log.e("sec1","="+sec);
            apicall_assessment(Constant.URL_PRE_ASSETS);
        }
        else if(sec.equals("Post")){
            Log.e("sec2","="+sec);
            apicall_assessment(Constant.URL_POST_ASSETS);

        }
        ll = (LinearLayout) rootView.findViewById(R.id.ll);
        txt_record=(TextView)rootView.findViewById(R.id.textView);
        txt_record.setVisibility(View.INVISIBLE);
        title=(TextView) rootView.findViewById(R.id.question);
        // The heading and the back, home and menu views belong to the host activity, so these
        // calls change the shared header.
        txt_heading=(TextView) getActivity().findViewById(R.id.title);
        if(sec.equals("Pre")){
            txt_heading.setText("Pre-Assestments");
        }
        else if(sec.equals("Post")){
            txt_heading.setText("Post-Assestments");
        }
        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);
        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);

        btn_next=(Button)rootView.findViewById(R.id.btn_next);
        // Stays hidden until a step-mode reply holds at least one question.
        btn_next.setVisibility(View.GONE);
        btn_next.setOnClickListener(this);

    }
    /**
     * Shows question number id by setting the title, rebuilding the radio group from
     * list_opt.get(id) and fitting a listener that records a choice for this question. q_ids,
     * questions and list_opt must share indexes; an id at or past ques.size() changes nothing.
     */
    public void func_question(final ArrayList<String> q_ids,ArrayList<String> questions,final int id) {
        button_selected="";
        if(id<ques.size()) {

            title.setText(questions.get(id).toString());
            question_id = q_ids.get(id);
            answers = new ArrayList<>();
            answers_id = new ArrayList<>();
            // Both loops walk the same option list, so answers.get(i) and answers_id.get(i) come
            // from one option.
            for (int i = 0; i < list_opt.get(id).size(); i++) {
                String opt = list_opt.get(id).get(i).getAnswer();
                answers.add(i, opt);
            }
            for (int i = 0; i < list_opt.get(id).size(); i++) {
                String opt = list_opt.get(id).get(i).getVersion_assessment_answer_id();
                answers_id.add(i, opt);
            }
            if (answers.size() != 0) {
                radiogroup = (RadioGroup) rootView.findViewById(R.id.rdg);
                radiogroup.setVisibility(View.VISIBLE);
                radiogroup.removeAllViews();
                for (int i = 0; i < answers.size(); i++) {
                    radiobutton = new AppCompatRadioButton(getActivity());
                    radiobutton.setText(answers.get(i).toString());
                    // The plain tag holds the option id that the listener sends; the keyed tag
                    // holds the question id.
                    radiobutton.setTag(answers_id.get(i).toString());
                    radiobutton.setTag(R.string.add, question_id);
                    // Button tint lists exist from Lollipop on; older versions get a highlight
                    // colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                        radiobutton.setButtonTintList(colorStateList);//set the color tint list

                    } else {
                        radiobutton.setHighlightColor(getResources().getColor(R.color.colorPrimary));

                    }
                    radiobutton.setTextColor(Color.BLACK);
                    radiobutton.setTextSize(16);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 20);
                    radiobutton.setLayoutParams(layoutParams);
                    radiogroup.addView(radiobutton);
                    // Leaves the group as the only child of ll; repeating this on each pass gives
                    // the same result.
                    if (ll != null) {
                        ll.removeAllViews();
                        ll.addView(radiogroup);

                    }
                }

            }
            // The listener is replaced for every question, and it uses the id captured here, not
            // count.
            radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    int selectedId = radiogroup.getCheckedRadioButtonId();

                    // The group sits in rootView inside the activity, so the activity lookup finds
                    // the checked button.
                    RadioButton radioButton = (RadioButton) getActivity().findViewById(selectedId);
                    button_selected = radioButton.getText().toString();
                    hashmap_arrayList=new ArrayList<>();
                    Log.e("radio", "=" + button_selected);
                    // Cleared first so that only the latest choice for this question is kept; for
                    // question 7 and option 21 final_ans becomes ,"7":"21".
                    final_ans="";
                    String ans= "\""+(q_id.get(id))+"\":\""+radioButton.getTag()+"\"";
                    Log.e("ans","="+ans);
                    final_ans=final_ans+"," +ans;
                    Log.e("final_ans","="+final_ans);

                }

            });
        }

    }

    
    /**
     * Shows the dialog unless it is up, puts the five ids into the shared param map and posts,
     * expecting a ListModel; the reply comes to onResponseReceive or onError.
     */
    private void apicall_assessment(String url){
        if(progressDialog!=null && !progressDialog.isShowing())
        {
            progressDialog.show();
        }
        Log.e("FSCI", id_1);
        Log.e("FPI", id_2);
        Log.e("FVI", id_3);
        Log.e("FUI", id_5);
        Log.e("FPEI", id_6);
        param.put("fk_service_category_id", id_1);
        param.put("fk_program_id", id_2);
        param.put("fk_version_id", id_3);
        param.put("fk_user_id", id_5);
        param.put("fk_participant_enrollment_id", id_6);

        new NetworkHandler(getActivity(), this, ListModel.class).postApiCall(url, param, null, TAG);

    }
    /**
     * param still holds the keys from the question fetch, so the save request carries them
     * together with the answers object, the question id array and the user and enrolment ids.
     */
    private void apicall_save(String url){
        if(progressDialog!=null && !progressDialog.isShowing())
        {
            progressDialog.show();
        }
        param.put("answer", pass_ans);
        param.put("question",json);
        param.put("fk_user_id", id_5);
        param.put("participant_enrollment_id", id_6);

        new NetworkHandler(getActivity(), this, LoginUserModel.class).postApiCall(url, param, null, TAG);

    }

    /**
     * Handles both replies: api selects the save result or the question list, and for a list the
     * reply's isanswer value chooses list mode or step mode.
     */
    @Override
    public void onResponseReceive(BaseResponceModel responseModel, Object dtl) {
        //if progress dialog is showing then dismissing it
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        String success="";
        if(api.equals("save")){
            // Resets the insert position so question_list fills from index 0.
            indexxx=0;
            // The reply's success text is shown in CustomDialog's ShowDialog_gotowelcome dialog.
            LoginModel user = ((LoginUserModel)responseModel).getUser();
            success=user.getSuccess().toString();
            new CustomDialog(getActivity()).ShowDialog_gotowelcome("Alert", success, "OK",getActivity());

        }
        else if(api.equals("not_save")){
            indexxx=0;
            ListModel responseModelVO = ((ListModel) responseModel);
            question_list = new ArrayList<>();
            // A null list shows the no-record text and hides the whole answer area.
            if (responseModelVO.getList()==null) {
                txt_record.setVisibility(View.VISIBLE);
                main.setVisibility(View.GONE);
            } else if (!responseModelVO.getList().isEmpty()) {
                Log.e("responseModel.","="+responseModelVO.getIsanswer());
                // When isanswer is 1 every question is listed through QAAdapter in ll2, and
                // btn_next keeps the hidden state from initialize.
                if(responseModelVO.getIsanswer() == 1){
                    Log.e("here","here");
                    main.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.GONE);
                    for (ListTypeModel model : responseModelVO.getList()) {
                        question_list.add(indexxx++, model);
                    }
                    list_adapter = new QAAdapter(getActivity(), question_list);
                    listView.setAdapter(list_adapter);
                }
                else{
                    main.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                    txt_record.setVisibility(View.INVISIBLE);
                    // Step mode: rl holds the question title and radio group, and size_data bounds
                    // the Next presses.
                    size_data=responseModelVO.getList().size();
                    for (ListTypeModel model : responseModelVO.getList()) {
                        question_list.add(indexxx++, model);
                    }
                    for(int i=0;i<question_list.size();i++){
                        q_id.add(i,question_list.get(i).getVersion_assessment_id());
                    }
                    // Gson turns the id list into a JSON array string, sent as "question" when
                    // saving.
                    json=new Gson().toJson(q_id);
                    Log.e("q_id list","="+json);
                    for(int i=0;i<question_list.size();i++){
                        ques.add(i,question_list.get(i).getQuestion());
                    }
                    // With one question the button starts as "SAVE", and count 0 equals
                    // size_data-1, so the first press saves.
                    if(q_id.size()!=0 && q_id.size()==1) {
                        btn_next.setVisibility(View.VISIBLE);
                        btn_next.setText("SAVE");
                        api="save";
                    }
                    else if(q_id.size()!=0 && q_id.size()>1){
                        btn_next.setVisibility(View.VISIBLE);
                        api="not_save";
                    }
                    else{
                        btn_next.setVisibility(View.GONE);
                        api="";

                    }

                    // Added in question order, so list_opt.get(i) lines up with q_id.get(i).
                    for (int i = 0; i < question_list.size(); i++) {
                        options = question_list.get(i).getAnswers();
                        list_opt.add(options);
                    }
                    // On the first reply count goes from -1 to 0, so the first question is drawn.
                    if(count<size_data-1 && size_data!=0){
                        count++;
                    }
                    Log.e("list_popt.get(id","="+list_opt.get(count).size());

                    func_question(q_id,ques,count);
                }
            } else {
                txt_record.setVisibility(View.VISIBLE);
                main.setVisibility(View.GONE);
                // An empty list shows the no-record text, and size_data 0 stops any advance in
                // onClick.
                size_data=0;
            }
        }
    }

    @Override
    public void onError(ErrorModel errorModel, Object dtl) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("im here", "im here" + errorModel.getResCode());
        new CustomDialog(getActivity()).ShowDialog("Alert", errorModel.getMessage(), "Ok");

    }
}

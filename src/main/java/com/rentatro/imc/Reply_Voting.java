/*
 * Shows a user's unanswered voting questions one at a time and posts the chosen answers to the
 * server. Creating the view posts the user id, version id and stored user type to the voting URL.
 * The response keeps only items with no stored answer and fills three lists: their ids, their
 * question texts and their comma-separated option strings, all read through one shared position
 * counter. func_question draws the current question as radio buttons whose listener records the
 * choice as a JSON member, and each Next press appends that member and moves on. On the last
 * question the press wraps the members into a JSON object and posts it, with the id list, to the
 * save URL; one response handler serves both requests and picks its branch from the api field.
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

public class Reply_Voting extends Fragment implements View.OnClickListener, INetworkListener {
    /**
     * Of the six ids read from the arguments, only id_5 (sent as user_id) and id_3 (sent as
     * version_id) are used here.
     */
    private String input_id,question_id,options,id_1,id_2,id_3,id_4,id_5,id_6;
    TextView txt_heading,txt_record,title;
    private ArrayList<String> ques;
    ImageButton btn_back,btn_home;
    Button btn_save,btn_next;
    ImageView btn_menu;
    private Fragment fragment = null;
    ListView listView;
    private ProgressDialog progressDialog;
    private RadioGroup radiogroup;
    private RadioButton radiobutton;
    EditText edt_input;
    private String sec;
    /**
     * list_opt, q_id and ques hold one entry per unanswered question at the same index;
     * user_Answer holds the stored answer of every listed item.
     */
    private ArrayList<String> list_opt,answers_id,answers,option_type,q_id,user_Answer;
    private String question_type;
    /**
     * count is the index of the question on screen and stays -1 until the first response shows
     * one; size_data is the number of unanswered questions; indexxx is the insertion position into
     * vote_list and is reset to 0 on each response.
     */
    private int indexxx = 0,size_data=0,count=-1;
    private ArrayList<HashMap<String, String>> hashmap_arrayList=new ArrayList<HashMap<String, String>>();
    /**
     * final_ans holds the member for the current question, such as ,"12":"Yes"; pass_ans collects
     * those members across presses; json is the id list as a JSON array; api names the request
     * whose response is expected.
     */
    private String input_answer="",button_selected="",json,pass_ans="",final_ans="",api;
    /**
     * The map is shared by both requests and never cleared, so the save request still carries the
     * user_type_id put by the fetch.
     */
    private Map<String, String> param;
    private LinearLayout ll2,ll,main;
    private RelativeLayout rl;
    private ArrayList<ListTypeModel> vote_list;
    private ArrayList<List<String>> voting_options;
    private static String TAG="Assestements";
    View rootView;
    private VotingAdapter list_adapter;
    /**
     * The progress dialog is created before initialize, because initialize starts the fetch and
     * that fetch shows the dialog only when it already exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.assest_list, container, false);
        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        initialize();
        edt_input = (EditText)rootView.findViewById(R.id.edt_input);
        edt_input.setVisibility(View.GONE);
        return rootView;
    }
    /**
     * Back puts the programs list in the content frame on the back stack, Home starts the welcome
     * screen, and Next checks for a choice and then either moves on or saves.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                fragment = new My_Programs_List();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "my_pgms").addToBackStack("new_pgms").commit();
                break;

            case R.id.btn_home:
                startActivity(new Intent(getActivity(),WelcomeScreen.class));
                break;
            case R.id.btn_next:
                Log.e("next","next");
                // func_question clears button_selected every time it shows a question, so each
                // question needs its own choice before Next moves on.
                if (button_selected.equals("")) {
                    new CustomDialog(getActivity()).ShowDialog("Alert","Select Your Answer.","OK");
                }
                else {
                    // The label reads SAVE once the last question is shown; the save path below
                    // sets api to "save" itself in any case.
                    if (btn_next.getText().equals("SAVE")) {
                        api = "save";
                    } else {
                        api = "not_save";
                    }
                    // The answers before this press: a save that fails leaves them so, and the
                    // next press sends them with its own answer once.
                    String answers_before=pass_ans;
                    // For example, after two questions pass_ans is ,"12":"Yes","15":"No", each
                    // member bringing its own leading comma.
                    pass_ans=pass_ans+final_ans;
                    Log.e("pass_Ans","=" + pass_ans);
                    // With three questions, count goes 0 to 1, then 1 to 2 (label becomes SAVE);
                    // on the next press 2 is not below 2, so the answers are saved.
                    if (count < size_data - 1 && size_data != 0) {
                        count++;
                        if (size_data - 1 == count) {
                            btn_next.setText("SAVE");
                        }
                        func_question(q_id, ques, count);
                    } else {
                        if (Character.valueOf(pass_ans.charAt(0)).equals(",")) {
                            pass_ans = pass_ans.substring(1, pass_ans.length());
                        }
                        // Drops the leading comma of the first member, so ,"12":"Yes","15":"No"
                        // becomes "12":"Yes","15":"No".
                        pass_ans = pass_ans.substring(1, pass_ans.length());
                        pass_ans = "{" + pass_ans + "}";
                        Log.e("pass_Ans_Save","=" + pass_ans);
                        api = "save";
                        // apicall_save reads pass_ans, so the wrapped form must be in place before
                        // this call and can be undone only after it.
                        apicall_save(Constant.URL_VOTING_SAVE);
                        pass_ans = answers_before;
                    }
                }
                break;
        }
    }

    /**
     * Resets the question state, reads the arguments, starts the fetch and wires the header views
     * from the activity along with the Next button.
     */
    public void initialize() {
        listView = (ListView)rootView.findViewById(R.id.listView);
        // Single choice mode lets the list keep at most one checked row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.white))); // for list divider
        listView.setDividerHeight(35); // for list divider
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);

        param = new HashMap<String, String>();
        // A view made again, as when Back returns to this screen, asks its questions afresh.
        count=-1;
        size_data=0;
        pass_ans="";
        option_type=new ArrayList<>();
        q_id = new ArrayList<>();
        ques = new ArrayList<>();

        main = (LinearLayout)rootView.findViewById(R.id.main);
        ll2 = (LinearLayout)rootView.findViewById(R.id.ll2);
        rl = (RelativeLayout) rootView.findViewById(R.id.rl);
        ll2.setVisibility(View.GONE);
        rl.setVisibility(View.GONE);
        list_opt = new ArrayList<>();

        // getArguments returns null when the fragment was created without arguments, and these
        // calls would then throw.
        id_1 =getArguments().getString("id_1");
        id_2 =getArguments().getString("id_2");
        id_3 =getArguments().getString("id_3");
        id_4 =getArguments().getString("id_4");
        id_5 =getArguments().getString("id_5");
        id_6 =getArguments().getString("id_6");


        // api is set before the request so that its response is read as the question list.
        api="not_save";
        apicall_voting(Constant.URL_VOTING);

        edt_input = (EditText)rootView.findViewById(R.id.edt_input);
        edt_input.setVisibility(View.GONE);
        ll = (LinearLayout)rootView.findViewById(R.id.ll);
        txt_record = (TextView)rootView.findViewById(R.id.textView);
        txt_record.setVisibility(View.INVISIBLE);
        title = (TextView)rootView.findViewById(R.id.question);

        // The title, back, home and menu views belong to the hosting activity's layout, not to
        // this fragment's view.
        txt_heading = (TextView)getActivity().findViewById(R.id.title);
        txt_heading.setText("Voting");

        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);

        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);


        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);

        // Next stays hidden until a response finds an unanswered question.
        btn_next = (Button)rootView.findViewById(R.id.btn_next);
        btn_next.setVisibility(View.GONE);
        btn_next.setOnClickListener(this);
    }

    /**
     * Shows question jj from the given lists and its options, and sets a listener that turns a
     * choice into final_ans.
     */
    public void func_question(ArrayList<String> list_q_id, ArrayList<String> qs, int jj){
        button_selected="";
        // An index past the question list leaves the previous question on screen.
        if (jj < ques.size()) {
            title.setText(qs.get(jj).toString());
            question_id = list_q_id.get(jj);
            answers = new ArrayList<>();
            answers_id = new ArrayList<>();

            // Options are split on commas, so "Yes,No,Abstain" gives three buttons, and an option
            // cannot itself contain a comma.
            String[] voting_okk = list_opt.get((jj)).split(",");

            if (voting_okk.length != 0) {
                // Each question gets a new group; clearing ll on each pass and re-adding the same
                // group leaves ll holding only this group.
                radiogroup = new RadioGroup(getActivity());
                for (int ii = 0; ii < voting_okk.length; ii++) {
                    radiobutton = new AppCompatRadioButton(getActivity());
                    radiobutton.setText(voting_okk[ii].toString());
                    radiobutton.setTag(R.string.add,question_id);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        radiobutton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(),
                                R.color.colorPrimary)));
                    } else
                        radiobutton.setHighlightColor(getResources().getColor(R.color.colorPrimary));
                    radiobutton.setTextColor(Color.BLACK);
                    radiobutton.setTextSize(16);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearLayoutParams.setMargins(0, 0, 0, 20);
                    radiobutton.setLayoutParams(linearLayoutParams);
                    radiogroup.addView(radiobutton);
                    if (ll != null) {
                        ll.removeAllViews();
                        ll.addView(radiogroup);
                    }
                }
            }

            // Each change rebuilds final_ans from scratch, so only the last checked option is
            // appended when Next is pressed.
            radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked button is looked up by its id through the activity's whole view
                    // tree.
                    int selctedId = radiogroup.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) getActivity().findViewById(selctedId);
                    button_selected = radioButton.getText().toString();
                    hashmap_arrayList = new ArrayList<HashMap<String, String>>();
                    Log.e("radio","="+button_selected);
                    final_ans="";
                    // Builds one JSON member from the voting id and the choice, for example
                    // "12":"Yes", the choice escaped through Gson. It is rebuilt on every change,
                    // so only the final choice counts.
                    String ans="\"" + q_id.get(jj)+ "\":" + new Gson().toJson(radioButton.getText().toString());
                    Log.e("ans","="+ans);
                    // The comma is added here for every member and removed from the front of the
                    // whole string just before saving.
                    final_ans = final_ans +","+ ans;
                    Log.e("final_ans","="+final_ans);
                }
            });
        }
    }


    /**
     * Fetches the questions; the handler parses the reply as a ListModel, which is what the
     * not_save branch casts to.
     */
    private void apicall_voting(String url){

        if ( (progressDialog != null) && ( ! progressDialog.isShowing() ) ) {
            progressDialog.show();
        }
        Log.e("FUI",id_5);
        Log.e("FVI",id_3);
        Log.e("Type",AppTools.getInstance().loadSharedPref(getActivity(),"user_type"));
        // The user id and version id come from the arguments, and the user type comes from shared
        // preferences.
        param.put("user_id", id_5);
        param.put("version_id", id_3);
        param.put("user_type_id",AppTools.getInstance().loadSharedPref(getActivity(),"user_type"));

        NetworkHandler handler = new NetworkHandler(getActivity(), this, ListModel.class);
        handler.postApiCall(url, param, null, TAG);

    }

    /**
     * Posts the collected answers; the reply is parsed as a LoginUserModel, which is what the save
     * branch casts to, and the call needs pass_ans and json to be set first.
     */
    private void apicall_save(String url){

        if ( (progressDialog != null) && ( ! progressDialog.isShowing() ) ) {
            progressDialog.show();
        }
        param.put("voting_option", pass_ans);
        // For example, ["12","15"]: the ids of every question that was unanswered when the list
        // was fetched.
        param.put("voting", json);
        param.put("user_id", id_5);
        param.put("version_id", id_3);

        Log.e("FVI","="+id_3);
        Log.e("FUI","="+id_5);
        Log.e("VOTING","="+json);
        Log.e("ANS","="+pass_ans);

        NetworkHandler handler = new NetworkHandler(getActivity(), this, LoginUserModel.class);
        handler.postApiCall(url, param, null, TAG);

    }


    /**
     * Dismisses the dialog, then picks the branch from api: "save" reports the save result, and
     * "not_save" builds the question lists.
     */
    @Override
    public void onResponseReceive(BaseResponceModel responseModel, Object tag) {

        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
        // The server's success text is shown in a dialog opened with ShowDialog_gotowelcome.
        if ( api.equals("save")) {
            indexxx=0;
            LoginUserModel loginUserModel = (LoginUserModel) responseModel;
            LoginModel success = loginUserModel.getUser();
            new CustomDialog(getActivity()).ShowDialog_gotowelcome("Alert", success.getSuccess().toString(),"OK",getActivity());

        }
        else if ( api.equals("not_save")) {
            indexxx=0;
            // Each response rebuilds vote_list and user_Answer from the returned list.
            ListModel responseModel1 = (ListModel) responseModel;
            vote_list = new ArrayList<>();
            user_Answer= new ArrayList<>();
            // A missing list and an empty list both show the no-record text in place of the main
            // area.
            if (responseModel1.getList() == null) {
                txt_record.setVisibility(View.VISIBLE);
                main.setVisibility(View.GONE);
            } else {
                Log.e("responseModel.", "=" + responseModel1.getIsanswer());
                if (!responseModel1.getList().isEmpty()) {
                    Log.e("here1", "here");
                    main.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                    txt_record.setVisibility(View.INVISIBLE);
                        for (ListTypeModel listTypeModel : responseModel1.getList()) {
                            // indexxx starts at 0 here, so each item is added at the end in order.
                            vote_list.add(indexxx++, listTypeModel);
                        }

                    for (int i = 0; i < vote_list.size(); i++) {
                        user_Answer.add(i, vote_list.get(i).getUser_vote_answer());
                    }

                    // any unanswered question starts the voting
                    boolean flag=false;
                    for(int i=0; i<user_Answer.size(); i++) {
                        if (user_Answer.get(i) == null || user_Answer.get(i).equals("")) {
                            flag=true;
                        }
                    }
                    if(flag) {
                        // This loop and the two below use the same unanswered test, which keeps
                        // q_id, ques and list_opt index-aligned and makes size_data equal their
                        // size.
                        for (int i = 0; i < vote_list.size(); i++) {

                            if (user_Answer.get(i)==null || user_Answer.get(i).equals("")) {
                                q_id.add(vote_list.get(i).getVoting_id());
                                size_data++;
                            }
                        }
                        Gson gson = new Gson();
                        // The id array is kept as a string for the save request.
                        json = gson.toJson(q_id);
                        Log.e("q_id list", "=" + json);

                        for (int i = 0; i < vote_list.size(); i++) {
                            if (user_Answer.get(i)==null || user_Answer.get(i).equals("")) {
                                ques.add(vote_list.get(i).getVoting_question());
                            }
                        }
                        // With one unanswered question the button starts as SAVE and api is
                        // already "save"; with more it keeps its layout label until the last
                        // question.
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


                        for (int jj = 0; jj < vote_list.size(); jj++) {
                            if (user_Answer.get(jj)==null || user_Answer.get(jj).equals("")) {
                                options = vote_list.get(jj).getVoting_options();
                                list_opt.add(options);
                            }
                        }


                        // Moves count from -1 to 0 so the first unanswered question is shown.
                        if (count < size_data - 1 && size_data != 0) {
                            count++;
                        }
                        func_question(q_id, ques, count);
                    } else {
                        // Every item already has an answer, so there is nothing to vote on.
                        txt_record.setVisibility(View.VISIBLE);
                        main.setVisibility(View.GONE);
                        size_data=0;
                    }
                } else {
                    txt_record.setVisibility(View.VISIBLE);
                    main.setVisibility(View.GONE);
                    size_data=0;
                }
            }
        }
    }

    /**
     * Dismisses the dialog and shows the error message; the question state is kept, and a failed
     * save has already restored pass_ans, so pressing again resends the same answers.
     */
    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        if ( (progressDialog != null) && (progressDialog.isShowing()) ) {
            progressDialog.dismiss();
        }
        Log.e("im here","im here"+errorModel.getResCode());
        new CustomDialog(getActivity()).ShowDialog("Alert", errorModel.getMessage(),"Ok");
    }
}

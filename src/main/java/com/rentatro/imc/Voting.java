/*
 * Runs a voting screen: it posts the user and version ids to the voting list endpoint and shows
 * the returned questions, with the user's recorded answers, in a list. A Next button can walk
 * through questions one at a time. For each question it builds radio buttons from a
 * comma-separated option string, keeps the chosen answer as a quoted "id":"answer" pair, and
 * appends that pair when Next is pressed. After the last question the pairs are wrapped in braces
 * and posted to the save endpoint. The api field names the request in flight, and
 * onResponseReceive reads it to pick how to parse the reply, so it must be set before each call.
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

/**
 * Acts as the listener for its own buttons and for both network calls. The fragment needs
 * arguments with keys id_1 to id_6; id_5 is sent as the user id and id_3 as the version id.
 */
public class Voting extends Fragment implements View.OnClickListener, INetworkListener {
    private static String TAG = "Assestements";
    private ImageButton btn_back, btn_home;
    private View rootView;
    private ListView listView;
    /**
     * Created once in initialize and then reused, so the save request also carries the
     * user_type_id that the list request put into it.
     */
    private Map<String, String> param;
    private ProgressDialog progressDialog;
    private String json;
    private TextView title;
    private ArrayList<List<String>> voting_options;
    private ArrayList<String> option_type;
    private ArrayList<String> q_id;
    private Fragment fragment = null;
    private TextView txt_heading, txt_record;
    private ArrayList<ListTypeModel> vote_list;
    private VotingAdapter list_adapter;
    private ArrayList<String> answers_id;
    private Button btn_next,btn_save;
    /**
     * api holds "not_save" or "save" and selects the branch taken in onResponseReceive.
     */
    private String sec, options, api;
    /**
     * count starts at -1 so that the first advance shows question 0, and indexxx is the insertion
     * index used while copying a response list.
     */
    private int indexxx = 0, count = -1, size_data;
    private LinearLayout ll, main,ll2;
    private EditText edt_input;
    private String input_id;
    private ArrayList<HashMap<String, String>> hashmap_arrayList = new ArrayList<>();
    private ArrayList<String> ques, answers, list_opt;
    /**
     * button_selected is the label of the checked radio button for the current question; it is
     * empty until a choice is made, and while empty it blocks Next.
     */
    private String id_1, id_2, id_3, id_4, id_5, id_6, input_answer = "", question_type, question_id, button_selected = "";
    private ImageView btn_menu;
    private RadioGroup radiogroup;
    private RadioButton radiobutton;
    private RelativeLayout rl;
    /**
     * final_ans holds the pair for the current question, such as ,"7":"Yes", and pass_ans collects
     * these pairs across questions until they are saved.
     */
    private String pass_ans="", final_ans="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initialize runs, because every child view is looked up
        // through it.
        rootView = inflater.inflate(R.layout.assest_list, container, false);
        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        initialize();
        edt_input = (EditText) rootView.findViewById(R.id.edt_input);
        edt_input.setVisibility(View.GONE);


        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                startActivity(new Intent(getActivity(), WelcomeScreen.class));
                break;
            case R.id.btn_back:
                // Replaces the content frame with the programs list and adds the transaction to
                // the back stack, so system back returns to this screen.
                fragment = new My_Programs_List();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "my_pgms").addToBackStack("new_pgms").commit();
                break;
            case R.id.btn_next:

                Log.e("next", "next");
                // func_question clears the selection each time a question is shown, so every
                // question needs its own pick before Next goes on.
                if(button_selected.equals("")){
                    new CustomDialog(getActivity()).ShowDialog("Alert","Select Your Answer.","OK");
                }
                else {

                    // api is taken from the button label here, but only the save branch below
                    // sends a request, and that branch sets "save" itself.
                    if (btn_next.getText().equals("SAVE")) {
                        api = "save";
                    } else {
                        api = "not_save";
                    }
                    // Appends the pair from the most recent selection; picking another option
                    // within the same question replaces final_ans rather than adding to it.
                    pass_ans = pass_ans + final_ans;
                    Log.e("pass_Ans", "=" + pass_ans);

                    // While questions remain, advance and show the next one: with four questions
                    // count runs 0 to 3 and the label turns to SAVE at 3. Once count is at the
                    // last index, or size_data is 0, a press saves instead.
                    if((count < size_data - 1) && (size_data!=0)){
                        count = count + 1;
                        if ((size_data - 1) == count) {
                            btn_next.setText("SAVE");
                        }
                        func_question(q_id, ques, count);

                    }
                    else {
                        // drop the leading separator and wrap the answers as a JSON object
                        if (Character.valueOf(pass_ans.charAt(0)).equals(",")) {
                            pass_ans = pass_ans.substring(1, pass_ans.length());
                        }
                        // The pairs each begin with a comma, so dropping the first character and
                        // adding braces turns ,"1":"yes","2":"no" into {"1":"yes","2":"no"}.
                        pass_ans = pass_ans.substring(1, pass_ans.length());
                        pass_ans = "{" + pass_ans + "}";
                        Log.e("pass_Ans_Save", "=" + pass_ans);
                        // Must be "save" before the call, so that the reply is cast to
                        // LoginUserModel.
                        api = "save";
                        apicall_save(Constant.URL_VOTING_SAVE);
                    }
                }
                break;
        }
    }

    /**
     * Looks up the views, reads the six id arguments and starts the list request; getArguments()
     * must return a bundle, or the reads throw.
     */
    public void initialize() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.white)));
        listView.setDividerHeight(35);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        param = new HashMap();
        option_type = new ArrayList<>();
        q_id = new ArrayList<>();
        ques = new ArrayList<>();
        main = (LinearLayout) rootView.findViewById(R.id.main);
        ll2=(LinearLayout) rootView.findViewById(R.id.ll2);
        rl=(RelativeLayout) rootView.findViewById(R.id.rl);
        ll2.setVisibility(View.GONE);
        rl.setVisibility(View.GONE);
        list_opt = new ArrayList<String>();
        // Bundle.getString returns null for any key that was not passed.
        id_1 = getArguments().getString("id_1");
        id_2 = getArguments().getString("id_2");
        id_3 = getArguments().getString("id_3");
        id_4 = getArguments().getString("id_4");
        id_5 = getArguments().getString("id_5");
        id_6 = getArguments().getString("id_6");
        // Set before the request so that its reply takes the list branch.
        api = "not_save";
        apicall_voting(Constant.URL_VOTING);
        edt_input = (EditText) rootView.findViewById(R.id.edt_input);
        edt_input.setVisibility(View.GONE);
        ll = (LinearLayout) rootView.findViewById(R.id.ll);
        txt_record = (TextView) rootView.findViewById(R.id.textView);
        txt_record.setVisibility(View.INVISIBLE);
        title = (TextView) rootView.findViewById(R.id.question);
        // The heading and the back, home and menu controls belong to the hosting activity, so they
        // are found through getActivity(); home and menu stay hidden on this screen.
        txt_heading = (TextView) getActivity().findViewById(R.id.title);
        txt_heading.setText("Voting");

        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);
        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);
        btn_next = (Button) rootView.findViewById(R.id.btn_next);
        btn_next.setVisibility(View.GONE);
        btn_next.setOnClickListener(this);

    }

    /**
     * Shows question idx: sets the title, splits list_opt at idx on commas into one radio button
     * per option (for example "Yes,No,Maybe" gives three), and puts the group into ll. It also
     * installs a listener that turns a selection into final_ans. If idx is out of range, only the
     * selection is cleared.
     */
    public void func_question(final ArrayList<String> q_id, final ArrayList<String> ques, int idx){
        button_selected = "";
        if (idx < this.ques.size()) {

            title.setText(ques.get(idx).toString());
            question_id = q_id.get(idx);
            answers = new ArrayList<>();
            answers_id = new ArrayList<>();
            String[] opt = list_opt.get(idx).split(",");
            if(opt.length!=0){
                radiogroup = (RadioGroup) rootView.findViewById(R.id.rdg);
                radiogroup.setVisibility(View.VISIBLE);
                for (int i = 0; i < opt.length; i++) {
                    radiobutton  = new AppCompatRadioButton(getActivity());
                    radiobutton.setText(opt[i].toString());
                    // Stores the question id on each button under the R.string.add key.
                    radiobutton.setTag(R.string.add, question_id);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //for Android v5.0 and above
                        radiobutton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.colorPrimary)));
                    } else {
                        //for versions below Android v5.0
                        radiobutton.setHighlightColor(getResources().getColor(R.color.colorPrimary));
                    }
                    radiobutton.setTextColor(Color.BLACK);
                    radiobutton.setTextSize(16);
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(0, 0, 0, 20);
                    radiobutton.setLayoutParams(params);
                    radiogroup.addView(radiobutton);
                    // Runs once for each option, so ll ends up holding only the radio group after
                    // the loop.
                    if(ll!=null) {
                        ll.removeAllViews();
                        ll.addView(radiogroup);
                    }
                }
            }
            radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Resolves the checked id through the activity's view tree to read the
                    // selected button's label.
                    int selectedId = radiogroup.getCheckedRadioButtonId();
                    RadioButton button = (RadioButton) getActivity().findViewById(selectedId);
                    button_selected = button.getText().toString();

                    hashmap_arrayList = new ArrayList<HashMap<String, String>>();

                    Log.e("radio", "=" + button_selected);
                    final_ans="";
                    // Uses the q_id field, not the parameter, at idx. For example, id 7 with label
                    // Yes gives "7":"Yes", which is stored as ,"7":"Yes" because final_ans was
                    // just emptied.
                    String ans = "\"" + Voting.this.q_id.get(idx) + "\":" + "\"" + button.getText() + "\"";
                    Log.e("ans", "=" + ans);
                    final_ans = final_ans + "," + ans;
                    Log.e("final_ans", "=" + final_ans);
                }
            });
        }
    }


    /**
     * Shows the progress dialog if it is hidden, then posts user id, version id and the stored
     * user type. NetworkHandler parses the reply as ListModel, and the result reaches
     * onResponseReceive or onError.
     */
    private void apicall_voting(String api) {
        if (progressDialog != null) {
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        Log.e("FUI",id_5);
        Log.e("FVI",id_3);
        Log.e("Type",AppTools.getInstance().loadSharedPref(getActivity(),"user_type"));
        param.put("user_id", id_5);
        param.put("version_id", id_3);
        param.put("user_type_id",AppTools.getInstance().loadSharedPref(getActivity(),"user_type"));
        NetworkHandler networkHandler = new NetworkHandler(getActivity(), this, ListModel.class);
        networkHandler.postApiCall(api, param, null, TAG);

    }

    /**
     * Adds the wrapped answers as voting_option, plus json and the user and version ids, to the
     * shared map; the reply is parsed as LoginUserModel.
     */
    private void apicall_save(String api) {
        if (progressDialog != null) {
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
        param.put("voting_option", pass_ans);          //{\"1\":\"sds\",\"2\":\"asd\",\"3\":\"no\"}
        param.put("voting", json);
        param.put("user_id", id_5);
        param.put("version_id", id_3);
        Log.e("FVI", "=" + id_3);
        Log.e("FUI", "=" + id_5);
        Log.e("VOTING", "=" + json);
        Log.e("ANS", "=" + pass_ans);
        NetworkHandler networkHandler = new NetworkHandler(getActivity(), this, LoginUserModel.class);
        networkHandler.postApiCall(api, param, null, TAG);

    }

    @Override
    public void onResponseReceive(BaseResponceModel baseResponceModel, Object o) {
        // Dismissed first, so neither branch leaves the spinner on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }


        if (api.equals("save")) {
            indexxx = 0;

            // The cast matches the LoginUserModel class given to NetworkHandler in apicall_save.
            // The success text is shown in a dialog that leads to the welcome screen.
            LoginModel responseModel = ((LoginUserModel) baseResponceModel).getUser();
            CustomDialog dialog = new CustomDialog(getActivity());
            dialog.ShowDialog_gotowelcome("Alert", responseModel.getSuccess().toString(),"OK", getActivity());

        } else if (api.equals("not_save")) {
            indexxx = 0;
            ListModel responseModel = (ListModel) (baseResponceModel);
            // A fresh list is made for each reply. Because indexxx was reset to 0 above,
            // add(index, item) appends in order, so three items land at 0, 1 and 2.
            vote_list = new ArrayList<ListTypeModel>();
            // A null list and an empty list both show the no-record text and hide the main area;
            // only the empty case also sets size_data to 0.
            if (responseModel.getList() == null) {
                txt_record.setVisibility(View.VISIBLE);
                main.setVisibility(View.GONE);

            } else {
                Log.e("responseModel.","="+responseModel.getIsanswer());
                if (!responseModel.getList().isEmpty()) {
                    Log.e("here1", "here");
                    main.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.GONE);
                    for (ListTypeModel response : responseModel.getList()) {
                        vote_list.add(indexxx++, response);
                    }

                    // A new adapter is built over the new list on every list reply.
                    list_adapter = new VotingAdapter(getActivity(), vote_list);
                    listView.setAdapter(list_adapter);

                } else {
                    txt_record.setVisibility(View.VISIBLE);
                    main.setVisibility(View.GONE);
                    size_data = 0;
                }
            }
        }
    }

    @Override
    public void onError(ErrorModel errorModel, Object o) {
        // Hides the spinner and shows the server's error message in an alert.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("im here", "im here" + errorModel.getResCode());
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.ShowDialog("Alert", errorModel.getMessage(), "Ok");
    }

}

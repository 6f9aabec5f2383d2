/*
 * Lists a speaker's pre- or post-assessment questions in read-only "view" mode. initialize() reads
 * id_1 to id_6 and "sec" from the arguments, and "sec" picks both the endpoint and the toolbar
 * heading. apicall_assessment posts id_1, id_2, id_3 and id_5 under fk_service_category_id,
 * fk_program_id, fk_version_id and user_id. A non-empty reply is copied into question_list and
 * given to a Speaker_Adapter along with "view" and sec. An empty reply shows the no-record text,
 * and errors show an alert.
 */
package com.rentatro.imc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.Ans_Model;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;
import com.rentatro.imc.models.Speaker_ListModel;
import com.rentatro.imc.models.Speaker_ListTypeModel;
import com.rentatro.imc.util.Constant;
import com.rentatro.imc.volley.NetworkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Speaker_View_Assestments extends Fragment implements View.OnClickListener, INetworkListener {
    /**
     * Passed as the request tag to postApiCall; it has the same value as the tag in
     * Speaker_ResultVoting.
     */
    private static String TAG = "Assestements";
    private View rootView;
    private LinearLayout ll2, inner_layout, main;
    private RelativeLayout rl;
    private ListView listView;
    private Speaker_Adapter list_adapter;
    private TextView txt_heading;
    private ImageButton btn_back, btn_home;
    private ImageView btn_menu;
    private TextView title, txt_record;
    private Fragment fragment = null;
    private RadioButton radiobutton;
    private EditText edt_input;
    private String button_selected = "", sec;
    private LinearLayout ll;
    private Button btn_next;
    private ArrayList<String> answers_id, answers, q_id, ques;
    private ArrayList<List<Ans_Model>> list_opt;
    private ArrayList<Ans_Model> options;
    /**
     * Of the ids, initialize fills id_1 to id_6 from the arguments, and sec selects Pre or Post.
     */
    private String pass_ans = "", api, final_ans = "", question_id, json, id_1, id_2, id_4, id_3, id_5, id_6;
    private int size_data;
    private ArrayList<Speaker_ListTypeModel> question_list;
    /**
     * indexxx is the insert position while copying a reply into question_list and is reset to 0
     * for each reply.
     */
    private int indexxx = 0, count = -1;
    private ArrayList<HashMap<String, String>> hashmap_arrayList = new ArrayList<>();
    private Map<String, String> param;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.assest_list, container, false);
        // Created before initialize(), because initialize can start the request, and
        // apicall_assessment shows this dialog.
        progressDialog = MyCustomProgressDialog.ctor(this.getActivity());
        initialize();
        return rootView;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {

        // Back and home live in the activity's toolbar; btn_next is also routed here but has no
        // case, so a click on it does nothing.
        switch (v.getId()) {

            case R.id.btn_back:
                // Replaces content_frame with a fresh My_Programs_List and records the change on
                // the back stack.
                fragment = new My_Programs_List();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame,
                                fragment, "my_pgms")
                        .addToBackStack("new_pgms").commit();
                break;
            case R.id.btn_home:
                startActivity(new Intent(getActivity(), WelcomeScreen.class));
                break;
        }
    }

    public void initialize() {

        param = new HashMap<>();
        q_id = new ArrayList<>();
        ques = new ArrayList<>();
        ll2 = (LinearLayout) rootView.findViewById(R.id.ll2);
        main = (LinearLayout) rootView.findViewById(R.id.main);
        inner_layout = (LinearLayout) rootView.findViewById(R.id.inner_layout);
        rl = (RelativeLayout) rootView.findViewById(R.id.rl);
        // These panels stay hidden until a non-empty reply makes ll2 visible.
        ll2.setVisibility(View.GONE);
        inner_layout.setVisibility(View.GONE);
        rl.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.white)));
        listView.setDividerHeight(35);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        list_opt = new ArrayList<>();

        // The fragment must be created with an arguments bundle holding these keys, or
        // getArguments() is null and this throws.
        id_1 = this.getArguments().getString("id_1");
        id_2 = this.getArguments().getString("id_2");
        id_3 = this.getArguments().getString("id_3");
        id_4 = this.getArguments().getString("id_4");
        id_5 = this.getArguments().getString("id_5");
        id_6 = this.getArguments().getString("id_6");
        sec = this.getArguments().getString("sec");
        Log.e("sec", "=" + sec);
        api = "not_save";
        // "sec" must be exactly "Pre" or "Post"; any other value sends no request, so the progress
        // dialog never appears and the list stays empty.
        if (sec.equals("Pre")) {
            Log.e("sec1", "=" + sec);
            // The request starts before txt_record and the toolbar views are looked up below;
            // onResponseReceive depends on txt_record, so the reply must arrive after initialize
            // returns.
            apicall_assessment(Constant.URL_SPEAKER_VIEW_PRE);

        } else if (sec.equals("Post")) {
            Log.e("sec2", "=" + sec);
            apicall_assessment(Constant.URL_SPEAKER_VIEW_POST);

        }
        ll = (LinearLayout) rootView.findViewById(R.id.ll);
        txt_record = (TextView) rootView.findViewById(R.id.textView);
        txt_record.setVisibility(View.INVISIBLE);
        title = (TextView) rootView.findViewById(R.id.question);

        txt_heading = (TextView) getActivity().findViewById(R.id.title);
        // The heading follows the same Pre/Post choice as the endpoint; for any other value it
        // keeps whatever text the activity had.
        if (sec.equals("Pre")) {
            txt_heading.setText("Pre-Assestments");
        } else if (sec.equals("Post")) {
            txt_heading.setText("Post-Assestments");
        }
        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        // Home is hidden even though it gets a listener, so its onClick case runs only if other
        // code shows it.
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);
        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);
        btn_next = (Button) rootView.findViewById(R.id.btn_next);
        btn_next.setVisibility(View.GONE);
        btn_next.setOnClickListener(this);
    }

    private void apicall_assessment(String url) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Five values are logged, but only four are sent: id_6 is logged and not posted, and id_4
        // is neither logged nor posted.
        Log.e("FSCI", this.id_1);
        Log.e("FPI", this.id_2);
        Log.e("FVI", this.id_3);
        Log.e("FUI", this.id_5);
        Log.e("FPEI", this.id_6);
        // Every request reuses the same map, so these four keys are overwritten each time and
        // never piled up.
        this.param.put("fk_service_category_id", this.id_1);
        this.param.put("fk_program_id", this.id_2);
        this.param.put("fk_version_id", this.id_3);
        this.param.put("user_id", this.id_5);
        new NetworkHandler(getActivity(), this, Speaker_ListModel.class).postApiCall(url, this.param, null, TAG);
    }

    @Override
    public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
        // The reset makes each reply rebuild question_list from position 0.
        indexxx = 0;
        Speaker_ListModel listModel = (Speaker_ListModel) baseResponceModel;
        question_list = new ArrayList<>();
        // An empty list shows the no-record text and hides the main panel.
        if (listModel.getList().size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            main.setVisibility(View.GONE);
        } else if (!listModel.getList().isEmpty()) {
            main.setVisibility(View.VISIBLE);
            Log.e("here", "here");
            ll2.setVisibility(View.VISIBLE);
            inner_layout.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
            for (Speaker_ListTypeModel model : listModel.getList()) {
                // indexxx++ keeps server order; for two questions the inserts go to positions 0
                // and 1.
                question_list.add(indexxx++, model);
            }
            Log.e("here1", "here" + question_list.size());
            // Speaker_Adapter gets "view" and sec, so it knows this screen shows the pre or post
            // set.
            list_adapter = new Speaker_Adapter(getActivity(), question_list, "view", sec);
            listView.setAdapter(list_adapter);

        } else if (listModel.getList().isEmpty()) {
            txt_record.setVisibility(View.VISIBLE);
            main.setVisibility(View.GONE);
            size_data = 0;
        }
    }

    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        // Dismissed only if still showing, so the dialog state stays consistent whichever callback
        // comes first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
        Log.e("im here", "im here" + errorModel.getResCode());
        // The server's message is shown in an alert titled "Alert" with a single "Ok" button.
        new CustomDialog(getActivity()).ShowDialog("Alert", errorModel.getMessage(), "Ok");
    }

}

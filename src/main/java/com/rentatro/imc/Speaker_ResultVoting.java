/*
 * Fetches the results of one voting entry and shows them in a list. onCreateView inflates the
 * shared assest_list layout and builds the progress dialog, then initialize() hides the
 * sub-panels, sets up the list, reads "id_1" from the arguments and posts it as "voting_id" to the
 * result endpoint. The fragment passes itself to NetworkHandler as the listener, so the reply
 * arrives in onResponseReceive or onError. A reply fills result_list, writes the first item's
 * version, question and options into the header texts, and gives the list to a Voting_Adapter in
 * "result" mode.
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

public class Speaker_ResultVoting extends Fragment implements View.OnClickListener, INetworkListener {
    /**
     * Passed as the request tag to postApiCall; it has the same value as the tag in
     * Speaker_View_Assestments.
     */
    private static String TAG = "Assestements";
    private View rootView;
    private LinearLayout ll2, inner_layout, main;
    private RelativeLayout rl;
    private TextView txtques, txtans, txtversion;
    private ListView listView;
    private Voting_Adapter list_adapter;
    private TextView txt_heading;
    private ImageButton btn_back, btn_home;
    private ImageView btn_menu;
    private TextView title, txt_record;
    private Fragment fragment = null;
    private View vi;
    private RadioButton radiobutton;
    private EditText edt_input;
    private String button_selected = "", sec;
    private LinearLayout ll;
    private Button btn_next;
    private ArrayList<String> answers_id, answers, q_id, ques;
    private ArrayList<List<Ans_Model>> list_opt;
    private ArrayList<Ans_Model> options;
    private String pass_ans = "", api, final_ans = "", question_id, json, id_1, id_2, id_4, id_3, id_5, id_6;
    private int size_data;
    private ArrayList<Speaker_ListTypeModel> result_list;
    /**
     * indexxx is the insert position while copying a reply into result_list and is reset to 0 at
     * the start of each reply.
     */
    private int indexxx = 0, count = -1;
    private ArrayList<HashMap<String, String>> hashmap_arrayList = new ArrayList<>();
    /**
     * Created once in initialize and reused, so each request overwrites the same "voting_id" key.
     */
    private Map<String, String> param;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.assest_list, container, false);
        // The dialog must exist before initialize(), because initialize starts the request and
        // apicall_results shows it.
        progressDialog = MyCustomProgressDialog.ctor(this.getActivity());
        initialize();
        return rootView;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {

        // Both buttons belong to the activity's toolbar, not to rootView; initialize registers
        // this fragment as their listener.
        switch (v.getId()) {

            case R.id.btn_back:
                // Puts a fresh My_Programs_List in content_frame and adds the change to the back
                // stack, so system back returns to this screen.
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
        // These panels stay hidden until a non-empty reply makes ll2 visible in onResponseReceive.
        ll2.setVisibility(View.GONE);
        inner_layout.setVisibility(View.GONE);
        rl.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.white)));
        // The white divider with a height of 35 pixels works as spacing between result rows.
        listView.setDividerHeight(35);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        list_opt = new ArrayList<>();

        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // and this line throws.
        id_1 = this.getArguments().getString("id_1");

        // onResponseReceive uses txt_record, txtversion, txtques and txtans, which are assigned
        // later in this method, so the reply must not be handled before initialize returns.
        apicall_results(Constant.URL_SPEAKER_RESULT_VOTING);
        ll = (LinearLayout) rootView.findViewById(R.id.ll);
        txt_record = (TextView) rootView.findViewById(R.id.textView);
        txt_record.setVisibility(View.INVISIBLE);
        title = (TextView) rootView.findViewById(R.id.question);

        // The heading TextView is found in the activity layout, not in this fragment's view.
        txt_heading = (TextView) getActivity().findViewById(R.id.title);
        txtversion = (TextView) rootView.findViewById(R.id.txtversion);
        txtversion.setVisibility(View.VISIBLE);
        txtques = (TextView) rootView.findViewById(R.id.txtques);
        txtans = (TextView) rootView.findViewById(R.id.txtans);
        txtques.setVisibility(View.VISIBLE);
        txtans.setVisibility(View.VISIBLE);
        vi = rootView.findViewById(R.id.vi);
        vi.setVisibility(View.VISIBLE);

        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        // Home is hidden here even though it gets a listener, so its case in onClick only runs if
        // other code shows it.
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);
        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);
        btn_next = (Button) rootView.findViewById(R.id.btn_next);
        btn_next.setVisibility(View.GONE);
    }

    private void apicall_results(String url) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        Log.e("VOTING_ID", this.id_1);
        this.param.put("voting_id", this.id_1);
        new NetworkHandler(getActivity(), this, Speaker_ListModel.class).postApiCall(url, this.param, null, TAG);
    }

    @Override
    public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
        // The reset makes each reply rebuild result_list from position 0 rather than appending
        // after an earlier reply.
        indexxx = 0;
        Speaker_ListModel listModel = (Speaker_ListModel) baseResponceModel;
        result_list = new ArrayList<>();
        // A missing list is handled like an empty one: show the no-record text and hide the main
        // panel.
        if (listModel.getList() == null) {
            txt_record.setVisibility(View.VISIBLE);
            main.setVisibility(View.GONE);
        } else if (!listModel.getList().isEmpty()) {
            main.setVisibility(View.VISIBLE);
            Log.e("here", "here");
            ll2.setVisibility(View.VISIBLE);
            inner_layout.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
            for (Speaker_ListTypeModel model : listModel.getList()) {
                // indexxx++ appends in server order; for three models the inserts go to positions
                // 0, 1 and 2.
                result_list.add(indexxx++, model);
            }

            // The header uses only the first element; this branch is reached only when the list is
            // non-empty, so get(0) exists.
            txtversion.setText("Version: " + result_list.get(0).getVersion_name());
            txtques.setText("Questions: " + result_list.get(0).getVoting_question());
            txtans.setText("Speaker Options: " + result_list.get(0).getVoting_options());
            Log.e("here1", "here" + result_list.size());
            // The adapter is rebuilt from scratch on every reply and takes this fragment's id_1
            // along with the list.
            list_adapter = new Voting_Adapter(getActivity(), result_list, "result", id_1, "0","0","0","0","0");
            listView.setAdapter(list_adapter);

        } else if (listModel.getList().isEmpty()) {
            // An empty list also sets size_data to 0, while the null-list branch leaves it as it
            // was.
            txt_record.setVisibility(View.VISIBLE);
            main.setVisibility(View.GONE);
            size_data = 0;
        }
    }

    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        // Dismissed only when showing, so an error after the dialog was closed does not touch it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
        Log.e("im here", "im here" + errorModel.getResCode());
        // The server's error message is shown in an alert titled "Alert" with a single "Ok"
        // button.
        new CustomDialog(getActivity()).ShowDialog("Alert", errorModel.getMessage(), "Ok");
    }
}

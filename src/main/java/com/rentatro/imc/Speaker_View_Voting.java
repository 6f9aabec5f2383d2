/*
 * Fragment that loads the votes for one version and user and lists them read-only. initialize
 * reads six ids from the fragment arguments and always calls apicall_voting, which shows the
 * progress dialog and posts two of those ids. The NetworkHandler callbacks dismiss the dialog. A
 * non-empty response is copied into vote_list and passed, with all six ids, to Voting_Adapter. A
 * null or empty response hides the main layout and shows the record text. The heading, back, home
 * and menu views belong to the hosting activity, and this fragment reconfigures them for its own
 * screen.
 */
package com.rentatro.imc;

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

public class Speaker_View_Voting extends Fragment implements View.OnClickListener, INetworkListener{
    private static String TAG = "Assestements";
    private View rootView;
    private Map<String, String> param;
    private ProgressDialog progressDialog;
    /**
     * indexxx is the insertion index used while filling vote_list; size_data is set to 0 only when
     * the response list is empty.
     */
    private int indexxx = 0, count = -1, size_data;

    private Voting_Adapter list_adapter;
    private LinearLayout ll, ll2, inner_layout,main;
    private RelativeLayout rl;
    private TextView txt_record,txtversion, title,txt_heading, txtques, txtans;
    private Fragment fragment = null;
    private ImageButton btn_back,btn_home;
    private ImageView btn_menu;
    private EditText edt_input;
    private Button btn_next;
    private ListView listView;
    private ArrayList<String> q_id;
    private ArrayList<String> ques;
    private ArrayList<String> answers;
    private ArrayList<String> answers_id;
    private ArrayList<Ans_Model> options;

    private ArrayList<Speaker_ListTypeModel> vote_list;
    private ArrayList<HashMap<String, String>> hashmap_arrayList = new ArrayList<HashMap<String, String>>();
    private ArrayList<List<Ans_Model>> list_opt;
    private View vi;
    private RadioButton radiobutton;

    private String pass_ans = "", question_id;
    private String final_ans = "";
    private String id_1, id_2, id_3, id_4, id_5, id_6, json, sec,api;
    private String button_selected = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The progress dialog is created before initialize because initialize immediately sends
        // the request, and apicall_voting shows the dialog only when it is non-null.
        rootView = inflater.inflate(R.layout.assest_list, container, false);
        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        initialize();

        return rootView;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // btn_home is hidden in initialize, so this case runs only if another screen shows the
            // shared button again.
            case R.id.btn_home:
                startActivity(new Intent(getActivity(), WelcomeScreen.class));

                break;

            case R.id.btn_back:

                fragment = new My_Programs_List();
                // The replacement is pushed onto the back stack, so system Back from
                // My_Programs_List returns to this fragment.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "my_pgms").addToBackStack("new_pgms").commit();

                break;
        }
    }

    public void initialize() {

        param = new HashMap<String, String>();
        q_id = new ArrayList<String>();
        ques = new ArrayList<String>();
        listView = (ListView) rootView.findViewById(R.id.listView);
        ll2 = (LinearLayout) rootView.findViewById(R.id.ll2);
        main = (LinearLayout)rootView.findViewById(R.id.main);
        inner_layout = (LinearLayout) rootView.findViewById(R.id.inner_layout);
        rl = (RelativeLayout) rootView.findViewById(R.id.rl);

        ll2.setVisibility(View.GONE);
        inner_layout.setVisibility(View.GONE);
        rl.setVisibility(View.GONE);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.white)));
        listView.setDividerHeight(35);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        list_opt = new ArrayList<List<Ans_Model>>();


        // All six ids are read so they can be forwarded to Voting_Adapter. The request itself uses
        // only id_3 and id_5, and both must be present because they are logged and sent.
        id_1 = getArguments().getString("id_1");
        id_2 = getArguments().getString("id_2");
        id_3 = getArguments().getString("id_3");
        id_4 = getArguments().getString("id_4");
        id_5 = getArguments().getString("id_5");
        id_6 = getArguments().getString("id_6");
        api = "not_save";
        // Unlike the results screen, this request is sent unconditionally. txt_record and
        // txtversion are looked up after it, so onResponseReceive depends on the callback arriving
        // after initialize returns.
        apicall_voting(Constant.URL_SPEAKER_VIEW_VOTING);
        ll = (LinearLayout) rootView.findViewById(R.id.ll);

        txt_record = (TextView) rootView.findViewById(R.id.textView);
        txt_record.setVisibility(View.INVISIBLE);
        title = (TextView) rootView.findViewById(R.id.question);
        // The heading lives in the activity layout, so "View Voting" stays on screen until the
        // next fragment sets its own title.
        txt_heading = (TextView)getActivity().findViewById(R.id.title);
        txt_heading.setText("View Voting");

        txtversion = (TextView)rootView.findViewById(R.id.txtversion);
        txtversion.setVisibility(View.VISIBLE);
        vi = rootView.findViewById(R.id.vi);
        vi.setVisibility(View.VISIBLE);
        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);

        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);

        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);
        btn_next = (Button)rootView.findViewById(R.id.btn_next);
        btn_next.setVisibility(View.GONE);
        btn_next.setOnClickListener(this);
    }

    private void apicall_voting(String url) {

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();

        }

        Log.e("FVI", id_3);
        Log.e("FUI", id_5);


        // id_3 is sent as version_id and id_5 as user_id. param is created once per initialize, so
        // put replaces any earlier value under the same key.
        param.put("version_id", id_3);
        param.put("user_id",id_5);

        // The response is parsed as Speaker_ListModel, which onResponseReceive casts back without
        // checking the type.
        NetworkHandler nh = new NetworkHandler(getActivity(), this, Speaker_ListModel.class);
        nh.postApiCall(url, param, null, TAG);

    }

    @Override
    public void onResponseReceive(BaseResponceModel response, Object tag) {

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // The cursor must restart at 0 because vote_list is recreated. A cursor left at 2 would
        // make add(2, model) on an empty list throw IndexOutOfBoundsException.
        indexxx = 0;
        Speaker_ListModel list_model = (Speaker_ListModel) response;
        vote_list = new ArrayList<Speaker_ListTypeModel>();



        // A null list and an empty list look the same to the user, with the record text visible
        // and main hidden.
        if (list_model.getList()==null){
            txt_record.setVisibility(View.VISIBLE);
            main.setVisibility(View.GONE);

        }else if (!list_model.getList().isEmpty()) {
            Log.e("here","here");
            main.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.VISIBLE);
            inner_layout.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);

            for (final Speaker_ListTypeModel model : list_model.getList()) {


                // Rows keep the server's order. For two models the inserts go to positions 0 and
                // 1, which matches appending.
                vote_list.add(indexxx++, model);

            }

            // The version label comes from the first item only, and the else-if above guarantees
            // that index 0 exists.
            txtversion.setText("Version: "+vote_list.get(0).getVersion_name());

            Log.e("here1","here"+vote_list.size());

            // The "view" mode string and the six ids go to Voting_Adapter along with vote_list
            // itself.
            list_adapter = new Voting_Adapter(getActivity(), vote_list, "view",id_1,id_2,id_3,id_4,id_5,id_6);
            listView.setAdapter(list_adapter);
        } else {
            txt_record.setVisibility(View.VISIBLE);
            main.setVisibility(View.GONE);

            size_data = 0;

        }

    }

    @Override
    public void onError(ErrorModel errorMsg, Object tag) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        Log.e("im here", "im here" + errorMsg.getResCode());
        new CustomDialog(getActivity()).ShowDialog("Alert", errorMsg.getMessage(), "Ok");
    }
}

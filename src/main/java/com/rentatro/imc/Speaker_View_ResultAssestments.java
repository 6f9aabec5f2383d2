/*
 * Fragment that loads a speaker's view of one assessment's results from the server and shows them
 * in a list. initialize reads the assessment id and a Pre/Post section from the fragment
 * arguments, then apicall_results shows the progress dialog and posts the id. NetworkHandler calls
 * back onResponseReceive or onError, and both dismiss that dialog. A non-empty result is copied
 * into result_list and handed to Speaker_Adapter, with the header texts taken from its first item.
 * A null or empty result hides the main layout and shows the record text instead.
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

public class Speaker_View_ResultAssestments extends Fragment implements View.OnClickListener, INetworkListener {
    private static String TAG = "Assestements";
    private View rootView;
    private Map<String, String> param;
    private ProgressDialog progressDialog;
    /**
     * indexxx is the insertion index used while copying the response into result_list; size_data
     * is only set to 0 when the response list is empty.
     */
    private int indexxx = 0, count = -1, size_data;

    private Speaker_Adapter list_adapter;
    private LinearLayout ll, ll2, inner_layout, main;
    private RelativeLayout rl;
    private TextView txtques,txtans,txt_record, title, txt_heading;
    private Fragment fragment = null;
    private ImageButton btn_back, btn_home;
    private ImageView btn_menu;
    private EditText edt_input;
    private Button btn_next;
    private ListView listView;
    private ArrayList<String> q_id;
    private ArrayList<String> ques;
    private ArrayList<String> answers;
    private ArrayList<String> answers_id;
    private ArrayList<Ans_Model> options;

    private ArrayList<Speaker_ListTypeModel> result_list;
    private ArrayList<HashMap<String, String>> hashmap_arrayList = new ArrayList<HashMap<String, String>>();
    private ArrayList<List<Ans_Model>> list_opt;
    private View vi;
    private RadioButton radiobutton;

    private String pass_ans = "", question_id;
    private String final_ans = "";
    private String id_1, id_2, id_3, id_4, id_5, id_6, json, sec, api;
    private String button_selected = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The progress dialog is built before initialize runs, because initialize sends the
        // request and apicall_results shows this dialog only when it is non-null.
        rootView = inflater.inflate(R.layout.assest_list, container, false);
        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        initialize();

        return rootView;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // initialize hides btn_home, so this case runs only if another screen makes the shared
            // button visible again.
            case R.id.btn_home:
                startActivity(new Intent(getActivity(), WelcomeScreen.class));

                break;

            case R.id.btn_back:

                fragment = new My_Programs_List();
                // The transaction is added to the back stack, so system Back from My_Programs_List
                // returns to this fragment.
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
        main = (LinearLayout) rootView.findViewById(R.id.main);
        main.setVisibility(View.VISIBLE);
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


        // Both arguments must be present, because sec is compared with equals below and id_1 is
        // logged and sent as the request parameter.
        id_1 = getArguments().getString("id_1");
        sec = getArguments().getString("sec");
        Log.e("sec","="+sec);
        api = "not_save";

        // Both sections post only assessment_id to the same URL, so sec changes the heading and
        // the adapter mode, not the request. Any value other than "Pre" or "Post" sends no request
        // and leaves the list empty.
        if (sec.equals("Pre")) {
            Log.e("sec1","="+sec);

            apicall_results(Constant.URL_ASSETS);
        } else if (sec.equals("Post")) {
            Log.e("sec2","="+sec);

            apicall_results(Constant.URL_ASSETS);
        }
        // The views below are looked up after the request is sent, and onResponseReceive uses
        // txt_record, txtques and txtans, so this relies on the callback arriving after initialize
        // returns.
        ll = (LinearLayout) rootView.findViewById(R.id.ll);

        txt_record = (TextView) rootView.findViewById(R.id.textView);
        txt_record.setVisibility(View.INVISIBLE);
        title = (TextView) rootView.findViewById(R.id.question);
        txtques = (TextView) rootView.findViewById(R.id.txtques);
        txtques.setVisibility(View.VISIBLE);
        txtans = (TextView) rootView.findViewById(R.id.txtans);
        txtans.setVisibility(View.VISIBLE);
        vi = rootView.findViewById(R.id.vi);
        vi.setVisibility(View.VISIBLE);
        // The heading, back, home and menu views belong to the hosting activity's layout, not to
        // rootView, so their visibility changes persist after this fragment is replaced.
        txt_heading = (TextView) getActivity().findViewById(R.id.title);

        if (sec.equals("Pre")) {
            txt_heading.setText("Pre-Assestments");

        } else if (sec.equals("Post")) {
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
        btn_next = (Button) rootView.findViewById(R.id.btn_next);
        btn_next.setVisibility(View.GONE);
        btn_next.setOnClickListener(this);
    }


    private void apicall_results(String url) {

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();

        }



        Log.e("ASSETSMENT_ID",id_1);

        // param is created once per initialize, and put overwrites the key, so repeated calls send
        // a single assessment_id.
        param.put("assessment_id", id_1);



        // The response is parsed as Speaker_ListModel, which onResponseReceive casts back without
        // checking the type.
        NetworkHandler nh = new NetworkHandler(getActivity(), this, Speaker_ListModel.class);
        nh.postApiCall(url, param, null, TAG);

    }

    @Override
    public void onResponseReceive(BaseResponceModel response, Object tag) {

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // Resetting the cursor matters because result_list is recreated below. On a second
        // response a leftover indexxx of 3 would make add(3, model) on an empty list throw
        // IndexOutOfBoundsException.
        indexxx = 0;
        Speaker_ListModel list_model = (Speaker_ListModel) response;
        result_list = new ArrayList<Speaker_ListTypeModel>();


        Log.e("response","="+(list_model.getList() != null ? list_model.getList().size() : 0));


        // A null list and an empty list produce the same screen, with the record text shown and
        // main hidden. Only the empty case also resets size_data.
        if (list_model.getList()==null){
            txt_record.setVisibility(View.VISIBLE);
            main.setVisibility(View.GONE);
            Log.e("here1","here");

        }else if (!list_model.getList().isEmpty()) {
            main.setVisibility(View.VISIBLE);
            Log.e("here2","here");

            ll2.setVisibility(View.VISIBLE);
            inner_layout.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);

            for (final Speaker_ListTypeModel model : list_model.getList()) {


                // Items keep server order. For three models the inserts go to positions 0, 1 and
                // 2, which is the same as appending.
                result_list.add(indexxx++, model);

            }

            // Only the first item fills the question and options header, and the else-if above
            // ensures index 0 exists.
            txtques.setText("Questions: " + result_list.get(0).getQuestion().toString());
            txtans.setText("Speaker Options: "+result_list.get(0).getAnswers());

            Log.e("here1","here"+result_list.size());

            // The "result" mode and sec tell Speaker_Adapter how to render the rows. The adapter
            // receives result_list itself.
            list_adapter = new Speaker_Adapter(getActivity(), result_list, "result",sec);
            listView.setAdapter(list_adapter);
        } else {
            txt_record.setVisibility(View.VISIBLE);
            Log.e("sdjahkjas","dassda");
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

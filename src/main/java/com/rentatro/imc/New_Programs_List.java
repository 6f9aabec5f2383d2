/*
 * Fragment that asks the server for the programs offered to the signed-in user and lists them, or
 * shows a no-records text when there are none. onCreateView creates the progress dialog, binds the
 * layout and toolbar views, then posts user_id and user_type read from shared preferences.
 * NetworkHandler answers through onResponseReceive or onError on this fragment, and both of them
 * dismiss the dialog first. Items from a successful reply are copied in server order into
 * new_pgms_list and shown through a ListAdapter built in "new" mode.
 */
package com.rentatro.imc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;
import com.rentatro.imc.models.ListModel;
import com.rentatro.imc.models.ListTypeModel;
import com.rentatro.imc.util.Constant;
import com.rentatro.imc.volley.NetworkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as both the toolbar click handler and the callback for its single network request.
 */
public class New_Programs_List extends Fragment implements View.OnClickListener ,INetworkListener {
    private  static  String TAG = "New_Programs";
    private View rootView;
    private ImageButton btn_back, btn_next, btn_home;
    private ImageView btn_menu;
    private RelativeLayout bg;
    private Fragment fragment = null;
    private TextView title, txt_heading, txt_record;
    private String h1, alert, ok, language;
    /**
     * Next insertion position. It is reset to 0 on each response and incremented once per item.
     */
    private int indexxx=0;
    private  ListView listView;
    private ListAdapter list_adapter;
    private ArrayList<String> new_pgms;
    private  Map<String, String> param;
    /**
     * Replaced by a new list on each response before it reaches the adapter.
     */
    private ArrayList<ListTypeModel> new_pgms_list;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pgms_list, container, false);

        // Must exist before apicall, which shows it.
        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        // initialize binds txt_record and listView, which the response callbacks use, so it has to
        // run before the request goes out.
        initialize();
        // The request is sent again whenever this view is recreated, for example on return through
        // the back stack.
        apicall(Constant.URL_NEW_PGRMS);
        return rootView;
    }

    /**
     * Handles only the home button. The back button is registered but has no case.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:

                // Launches WelcomeScreen on top of the current activity without finishing it.
                startActivity(new Intent(getActivity(), WelcomeScreen.class));
                break;


        }

    }

    /**
     * Reads toolbar views from getActivity(), so the fragment must be attached, and reads the list
     * and empty text from rootView. The list keeps the layout's default divider.
     */
    public void initialize() {
        alert="Alert";
        ok="OK";
        param = new HashMap<>();
        txt_record = (TextView) rootView.findViewById(R.id.textView);
        txt_record.setVisibility(View.INVISIBLE);
        txt_heading = getActivity().findViewById(R.id.title);
        txt_heading.setText("New Programs");
        btn_back = getActivity().findViewById(R.id.btn_back);
        // The back button is hidden here while home and menu are shown.
        btn_back.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        btn_home = getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.VISIBLE);
        btn_home.setOnClickListener(this);
        btn_menu = getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.VISIBLE);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);

    }


    /**
     * The request body has two keys, user_id and user_type, both read from shared preferences. The
     * map is local, so the param field is untouched.
     */
    private void apicall(String url) {
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
        Map<String, String> param = new HashMap<>();
        param.put("user_id", AppTools.getInstance().loadSharedPref(getActivity(),"id"));
        param.put("user_type", AppTools.getInstance().loadSharedPref(getActivity(),"user_type"));
        // Results are parsed as ListModel, which onResponseReceive casts back.
        NetworkHandler networkHandler = new NetworkHandler(getActivity(), this, ListModel.class);
        networkHandler.postApiCall(url, param, null, TAG);
    }

    /**
     * With a null list, the empty text is shown and the list view is removed. With an empty list,
     * only the text is shown. Otherwise the text is hidden and a new adapter is set.
     */
    @Override
    public void onResponseReceive(BaseResponceModel result, Object tag) {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        indexxx = 0;
        ListModel new_pgmsModel = (ListModel) result;
        new_pgms_list = new ArrayList<>();

        if(new_pgmsModel.getList()==null){

            txt_record.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        if(!new_pgmsModel.getList().isEmpty()){
            txt_record.setVisibility(View.INVISIBLE);

            for (final ListTypeModel pgms : new_pgmsModel.getList()){
                // indexxx matches the list size at each step, so this appends. For two items the
                // positions are 0 then 1.
                new_pgms_list.add(indexxx++, pgms);

            }
            try
            {  Log.e("inside league","dfbjsdjd");
                // The adapter gets the list, a null and the mode "new". Exceptions are printed and
                // swallowed, leaving the previous adapter in place.
                list_adapter = new ListAdapter(getActivity(), new_pgms_list,null,"new");
                listView.setAdapter(list_adapter);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else {
            txt_record.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses the dialog, then shows the server's message with the Alert and OK labels set in
     * initialize.
     */
    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        Log.e("im here","im here"+errorModel.getResCode());
        new CustomDialog(getActivity()).ShowDialog(alert,errorModel.getMessage(),ok);
    }
}

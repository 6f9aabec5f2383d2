/*
 * Fragment that fetches the signed-in user's own programs from the server and shows them in a
 * list, or a no-records text when there are none. onCreateView inflates the layout, builds the
 * progress dialog, binds views through initialize and then sends one request through apicall.
 * NetworkHandler later calls back onResponseReceive or onError on this same fragment, and each of
 * them first dismisses the dialog that apicall showed. A successful reply is copied into
 * new_pgms_list and handed to a new ListAdapter in "my" mode.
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
 * Serves as the click listener for the host activity's toolbar buttons and as the network callback
 * for the request it sends.
 */
public class My_Programs_List extends Fragment implements View.OnClickListener ,INetworkListener {
    /**
     * Passed as the request tag to postApiCall.
     */
    private  static  String TAG = "New_Programs";
    private View rootView;
    private ImageButton btn_back, btn_next, btn_home;
    private ImageView btn_menu;
    private RelativeLayout bg;
    private Fragment fragment = null;
    private TextView title, txt_heading, txt_record;
    private String h1, alert, ok, language;
    /**
     * Insertion position for the next item. It is reset to 0 on every response, so items keep the
     * server's order.
     */
    private int indexxx=0;
    private  ListView listView;
    private ListAdapter list_adapter;
    private ArrayList<String> pre_read;
    private  Map<String, String> param;
    /**
     * Rebuilt on every response and handed to the ListAdapter, which shows its items.
     */
    private ArrayList<ListTypeModel> new_pgms_list;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.pgms_list, container, false);
        // Created before apicall runs, because apicall shows it straight away.
        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        // Must run before apicall, because the response callbacks use txt_record and listView,
        // which initialize looks up.
        initialize();
        // onCreateView runs again when this fragment's view is rebuilt from the back stack, so the
        // list is fetched again each time.
        apicall(Constant.URL_MY_PGMS);
        return rootView;
    }
    /**
     * Only the home button has a case. A click on the back button, which initialize also
     * registers, matches nothing and does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:

                startActivity(new Intent(getActivity(), WelcomeScreen.class));
                break;


        }

    }
    /**
     * The toolbar views come from the host activity's layout and the list and empty text come from
     * rootView, so rootView must already be inflated and the fragment attached.
     */
    public void initialize() {
        alert="Alert";
        ok="OK";
        param = new HashMap<>();
        txt_record = (TextView) rootView.findViewById(R.id.textView);
        // Kept hidden until a response shows whether there is anything to list.
        txt_record.setVisibility(View.INVISIBLE);
        txt_heading =getActivity().findViewById(R.id.title);
        txt_heading.setText("My Programs");
        btn_back = getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        btn_home = getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.VISIBLE);
        btn_home.setOnClickListener(this);
        btn_menu = getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.VISIBLE);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // setDivider resets the divider height to the drawable's intrinsic height, so the 35 pixel
        // height must be set after it.
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.white)));
        listView.setDividerHeight(35);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);

    }
    /**
     * Posts user_id, read from shared preferences under "id", to the given URL. This local map
     * shadows the param field.
     */
    private void apicall(String url) {
        // The show is skipped when the dialog is already up, so repeated calls do not stack
        // dialogs.
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
        Map<String, String> param = new HashMap<>();
        Log.e("userid",AppTools.getInstance().loadSharedPref(getActivity(),"id"));
        param.put("user_id", AppTools.getInstance().loadSharedPref(getActivity(),"id"));
        // ListModel.class tells the handler which type to parse into, and the cast in
        // onResponseReceive depends on that.
        NetworkHandler networkHandler = new NetworkHandler(getActivity(), this, ListModel.class);
        networkHandler.postApiCall(url, param, null, TAG);
    }

    /**
     * Handles three cases. A null list shows the empty text and removes the list view. An empty
     * list shows the empty text only. A non-empty list hides the text and installs a new adapter.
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
                // Because indexxx always equals the current size, each add appends; three items
                // land at 0, 1 and 2.
                new_pgms_list.add(indexxx++, pgms);

            }
            try
            {
                Log.e("inside league","dfbjsdjd");
                // A new adapter replaces any earlier one. If construction throws, the stack trace
                // is only printed and the previous adapter stays.
                list_adapter = new ListAdapter(getActivity(), new_pgms_list,null,"my");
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
     * Shows the server's message in a dialog, using the alert and ok strings set in initialize.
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

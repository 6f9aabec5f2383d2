/*
 * Loads the e-library entries for one service category, program and version, taken from the
 * fragment arguments. It posts them to URL_ELIB through NetworkHandler and expects a ListModel in
 * return. onResponseReceive builds a flat list of file addresses alongside the entries and hands
 * both to E_LibraryAdapter in "elib" mode. A null or empty list shows the text view instead. Both
 * callbacks dismiss the progress dialog shown when the request starts.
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
import android.widget.AbsListView;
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

public class E_Library extends Fragment implements View.OnClickListener, INetworkListener {

    private static String TAG = "New_Programs";
    private View rootView;
    private ListView listView;
    private ArrayList<ListTypeModel> new_pgms_list;
    private ArrayList<String> new_pgms;
    private E_LibraryAdapter list_adapter;

    private ArrayList<String> file_array;


    private Map<String, String> param;

    private ImageButton btn_back, btn_home, btn_next;

    private ImageView btn_menu;

    private RelativeLayout bg;

    private Fragment fragment = null;

    private ProgressDialog progressDialog;
    private String ok, language, h1,id_1,id_2,id_3;
    private TextView txt_heading, title;

    private int indexxx = 0;
    private TextView txt_record;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pgms_list, container, false);
        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        initialize();


        // Runs after initialize, because the request needs param and the three ids that initialize
        // sets up.
        apicall_elib(Constant.URL_ELIB);

        return rootView;

    }


    @Override
    public void onClick(View view) {

        // Back replaces content with My_Programs_List and records it on the back stack under
        // "new_pgms". Home starts WelcomeScreen, though initialize hides that button.
        switch (view.getId()) {
            case R.id.btn_back:
                fragment = new My_Programs_List();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "my_pgms").addToBackStack("new_pgms").commit();
                break;
            case R.id.btn_home:
                startActivity(new Intent(getActivity(), WelcomeScreen.class));
        }
    }

    public void initialize() {
        ok="OK";
        param = new HashMap<String, String>();


        // getArguments() must be non-null here. A missing key gives a null id, which is still put
        // into the request parameters.
        id_1 = getArguments().getString("id_1");
        id_2 = getArguments().getString("id_2");
        id_3 = getArguments().getString("id_3");

        txt_record = (TextView) rootView.findViewById(R.id.textView);
        // INVISIBLE keeps the text view's space in the layout, unlike GONE.
        txt_record.setVisibility(View.INVISIBLE);


        txt_heading = (TextView) getActivity().findViewById(R.id.title);
        txt_heading.setText("E-LIBRARY");


        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);

        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);

        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);


        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.white)));
        // Divider height is in pixels, so its look varies with screen density.
        listView.setDividerHeight(35);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);

    }

    private void apicall_elib(String url) {
        // Shows the dialog only if it is not already up, so a repeated call does not stack
        // dialogs.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // param is reused across calls. put() overwrites the same three keys each time.
        param.put("fk_service_category_id", id_1);
        param.put("fk_program_id", id_2);
        param.put("fk_version_id", id_3);

        new NetworkHandler(getActivity(), this, ListModel.class).postApiCall(url, param, null, TAG);
    }

    @Override
    public void onResponseReceive(BaseResponceModel baseModel, Object requestId) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Resetting the index makes add(indexxx++, l) append from position 0 for each response.
        indexxx = 0;
        ListModel listModel = (ListModel) baseModel;
        new_pgms_list = new ArrayList<ListTypeModel>();
        file_array=new ArrayList<String>();

        // A null list hides the ListView. An empty list only shows the message and leaves the
        // ListView visible with any earlier adapter.
        if (listModel.getList() == null) {
            txt_record.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {

            if (!listModel.getList().isEmpty()) {
                txt_record.setVisibility(View.INVISIBLE);

                for (ListTypeModel l : listModel.getList()) {
                    // uploaded files come as a comma separated list of names, links as a full url
                    if(l.getis_link().equals("0")){
                        // Names are split on commas without trimming. "a.pdf,b.pdf" gives two
                        // entries, each with the uploads path prefixed, while "a.pdf, b.pdf" keeps
                        // a leading space on the second. Values other than "0" and "1" add no
                        // file, yet the entry is still listed. file_array and new_pgms_list
                        // therefore need not line up one to one.
                        String array[] = l.getLibrary_file().toString().split(",");
                        for(int j = 0;j<array.length;j++){
                            file_array.add("https://www.portal.example/uploads/library_files/"+array[j].toString());
                        }

                    }
                    if(l.getis_link().equals("1")){
                        file_array.add(l.getLibrary_file().toString());
                    }
                    new_pgms_list.add(indexxx++, l);


                    System.out.println("count files" + file_array);
                }


                try {
                    Log.e("inside league", "dfbjsdjd");
                    // The adapter receives both lists. It must pair files with entries itself,
                    // since one entry can contribute several files or none.
                    list_adapter = new E_LibraryAdapter(getActivity(), new_pgms_list, file_array,"elib");
                    listView.setAdapter(list_adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                txt_record.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(ErrorModel errorModel, Object requestId) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Logs the response code, then shows the server's message in a dialog with the "OK" label
        // set in initialize.
        Log.e("im here", "im here" + errorModel.getResCode());

        new CustomDialog(getActivity()).ShowDialog("Alert", errorModel.getMessage(), ok);

    }


}

/*
 * Shows the pre-reading entries passed in the "pre_read" argument list, one row per string through
 * Pre_Read_Adapter, or a no-record text when that list is empty. It also sets the host activity's
 * heading and header buttons; Back opens My_Programs_List and Home starts WelcomeScreen.
 */
package com.rentatro.imc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatro.imc.models.ListTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Pre_Read extends Fragment implements View.OnClickListener {
    private View rootView;
    private static String TAG = "New_Programs";
    private ProgressDialog progressDialog;
    private ImageButton btn_back, btn_home;
    private ImageView btn_menu;
    private ImageButton btn_next;
    private TextView txt_record, txt_heading, title;
    private Fragment fragment = null;
    private ListView listView;
    private ArrayList<ListTypeModel> new_pgms_list;
    private Pre_Read_Adapter list_adapter;
    /**
     * The strings from the "pre_read" argument; each becomes one row.
     */
    private
    ArrayList<String> pre_read_list;
    private String id_1, id_2, id_3,h1,language;
    private Map<String, String> param;
    private RelativeLayout bg;
    private String ok;


    private int indexxx = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pgms_list, container, false);
        progressDialog = MyCustomProgressDialog.ctor(getActivity());

        initialize();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                fragment = new My_Programs_List();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment, "my_pgms").addToBackStack("new_pgms").commit();
                break;
            case R.id.btn_home:
                startActivity(new Intent(getActivity(), WelcomeScreen.class));
                break;
        }
    }

    /**
     * Needs rootView inflated and arguments holding a "pre_read" string list before it runs; all
     * setup happens here with no network request.
     */
    public void initialize() {
        param = new HashMap<>();
        pre_read_list = getArguments().getStringArrayList("pre_read");
        txt_record = (TextView) rootView.findViewById(R.id.textView);
        txt_record.setVisibility(View.INVISIBLE);
        // The heading, back, home and menu views belong to the host activity, so these calls
        // change the header shared with other screens.
        txt_heading = (TextView) getActivity().findViewById(R.id.title);
        txt_heading.setText("PRE_READING");
        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);
        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(getActivity().getResources()
                .getColor(R.color.white)));
        listView.setDividerHeight(35);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        // With no entries the list is hidden and the no-record text shown; otherwise that text is
        // removed from the layout and the rows are filled.
        if (pre_read_list.isEmpty()) {
            txt_record.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            // The adapter gets the same list instance that came from the arguments.
            list_adapter = new Pre_Read_Adapter(getActivity(), pre_read_list);
            listView.setAdapter(list_adapter);

        }

    }


}

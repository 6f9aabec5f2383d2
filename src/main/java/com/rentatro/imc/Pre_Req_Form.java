/*
 * Builds a form screen with two drop-down lists, one for study speciality and one for user type,
 * and keeps the label of each current choice in a field. onCreateView inflates the layout, fills
 * each list from a fixed set of strings whose first entry is a prompt, and then calls initialize.
 * initialize finds the host activity's shared toolbar buttons and this layout's details button,
 * and registers this fragment as their click handler. onClick sends back and home to the welcome
 * activity, and sends details to the program list fragment. initialize needs rootView inflated
 * first, and it needs the activity layout to contain the toolbar views.
 */
package com.rentatro.imc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Pre_Req_Form extends Fragment implements View.OnClickListener{

    private static String TAG = "PROFILE";
    private View rootView;
    private ImageView btn_menu;
    private ImageButton btn_back ;
    private ArrayAdapter<String> adapter;
    private ImageButton btn_home;
    private Fragment fragment = null;
    private Button btn_details;
    private TextView header;
    private Map<String, String> param;
    private ProgressDialog progressDialog;
    private String click="0";
    private String api="get";
    private int index=0;
    private ImageView img_desc;
    private TextView txt_desc;
    private String language,type,type2,name,email,username,phone,add,alert,ok,h1,h2,h3,h4,h5,h6,h7,h8,h9,image,from;
    ArrayList<String> speciality ;
    ArrayList<String> gpa;
    private int next;
    private NDSpinner dropdown1,dropdown2;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // rootView must be assigned before initialize runs, because the details button is looked
        // up from it.
        rootView = inflater.inflate(R.layout.req_form, container, false);
        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        dropdown1 = (NDSpinner)rootView.findViewById(R.id.sp_speciality);
        speciality = new ArrayList<String>();
        // Position 0 is a prompt, not a real choice. The listener stores it like any other entry,
        // so code that needs a real selection must reject position 0 or this text.
        speciality.add("--- Select Study Speciality ---");
        speciality.add("Computer Science");
        speciality.add("MBA");
        speciality.add("Arts");
        // The adapter field is reassigned for the second list below. After onCreateView it refers
        // to the user-type adapter, while dropdown1 keeps its own adapter.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, speciality);
        dropdown1.setAdapter(adapter);
        dropdown1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("position=",""+position);
                // type stores the entry's label text, such as "MBA", not its index.
                type=(String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        dropdown2 = (NDSpinner)rootView.findViewById(R.id.sp_out);
        gpa = new ArrayList<String>();
        gpa.add("--- Select User Type ---");
        gpa.add("Trainee");
        gpa.add("Speaker");
        gpa.add("Sponsor");
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, gpa);
        dropdown2.setAdapter(adapter);
        dropdown2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("position=",""+position);
                // type2 holds the user-type label in the same way, for example "Speaker" at
                // position 2.
                type2=(String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Installs a VM policy built with no detections enabled. It applies to the whole process
        // and replaces any VM policy set earlier.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        initialize();

        return rootView;
    }
    private EditText edt1, edt2, edt3, edt4, edt5, edt6,edt7;
    /**
     * Copies five text fields into the string fields but requires only name, email and address.
     * The check compares with "" exactly, so a field holding only spaces counts as filled. When a
     * check fails it shows an alert and returns false.
     */
    private boolean isValid() {
        boolean valid = true;
        name = edt1.getText().toString();
        email = edt2.getText().toString();
        username = edt3.getText().toString();
        phone = edt4.getText().toString();
        add = edt5.getText().toString();
        if (name.equals("") || email.equals("") || add.equals("")) {
            valid = false;
            CustomDialog d = new CustomDialog(getActivity());
            d.ShowDialog("Alert!", h8, "Ok");
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        // Back and home both start WelcomeScreen as a new activity rather than popping the
        // fragment back stack.
        switch (v.getId()) {

            case R.id.btn_back:
                startActivity(new Intent(getActivity(), WelcomeScreen.class));
                break;
            case R.id.btn_home:
                startActivity(new Intent(getActivity(), WelcomeScreen.class));
                break;
            case R.id.btn_details:
                // Replaces the content frame under tag "my_pgms" and pushes the transaction as
                // "new_pgms", so pressing system back returns to this form.
                fragment = new My_Programs_List();
                FragmentManager frgManager2 = getActivity().getSupportFragmentManager();
                frgManager2.beginTransaction()
                        .replace(R.id.content_frame, fragment, "my_pgms")
                        .addToBackStack("new_pgms")
                        .commit();
                break;
            default:
                break;
        }
    }
    public void initialize() {
        param = new HashMap<String, String>();
        // These toolbar views belong to the host activity, not rootView. The visibility set here
        // stays after this fragment is replaced, so each screen sets its own, as Profile and
        // Rating do.
        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.VISIBLE);
        btn_home.setOnClickListener(this);
        btn_details = (Button) rootView.findViewById(R.id.btn_details);
        btn_details.setOnClickListener(this);
        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);

    }

}

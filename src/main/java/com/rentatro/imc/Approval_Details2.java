/*
 * Second approval step: it shows the program name from its arguments on the approval_details2
 * layout and reuses the activity's toolbar buttons. Back and home open WelcomeScreen. The details
 * button moves on to My_Programs_List. The program name is not passed further, so the next screen
 * gets no arguments from here. onCreateView inflates the layout before initialize reads views from
 * it.
 */
package com.rentatro.imc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class Approval_Details2 extends Fragment implements View.OnClickListener {

    private Map<String, String> param;
    private static String TAG = "PROFILE";
    private ProgressDialog progressDialog;
    private View rootView;
    private TextView txt_desc,title;
    private ImageView img_desc;
    private ImageButton btn_back,btn_home;
    private ImageView btn_menu;
    private Fragment fragment = null;

    private String click = "0";
    private String api = "get";
    private Button btn_details;
    private int next;
    private int index = 0;
    private EditText edt1,edt2,edt3,edt4,edt5,edt6,edt7;
    private String name,email,username,phone,add;
    private TextView header;
    private String program;
    private String h1,h2,h3,h4,h5,h6,h7,h8,h9,ok,alert,image,language,from;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // If no arguments were supplied, program stays null and the title is blank.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            program = bundle.getString("program");
        }

        rootView=  inflater.inflate(R.layout.approval_details2, container, false);

        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        initialize();

        // Resets the VM policy for the whole process to one with no checks enabled.
        StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder()
                        .build());

        return rootView;

    }


    /**
     * Only name, email and address are required. Username and phone are read but never tested. A
     * failure shows a dialog with h8 as its message.
     */
    private boolean isValid() {
        boolean valid = true;
        name = edt1.getText().toString();
        email = edt2.getText().toString();
        username = edt3.getText().toString();
        phone = edt4.getText().toString();
        add = edt5.getText().toString();
        if (name.equals("") || email.equals("") ||add.equals("")) {
            new CustomDialog(getActivity()).ShowDialog("Alert!", h8, "Ok");
            valid = false;
        }
        return valid;
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_back:
                startActivity(new Intent(getActivity(),WelcomeScreen.class));
                break;

            case R.id.btn_details:

                // The new fragment is created with no arguments. The transaction is tagged
                // "my_pgms" but recorded on the back stack as "new_pgms", so popping by name must
                // use "new_pgms".
                fragment = new My_Programs_List();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "my_pgms").addToBackStack("new_pgms").commit();

                break;
            case R.id.btn_home:

                startActivity(new Intent(getActivity(),WelcomeScreen.class));
                break;
        }
    }


    /**
     * Call only after rootView exists. back, home and menu belong to the activity, so the
     * listeners and visibility set here stay in place after this fragment is replaced.
     */
    public void initialize(){

        param = new HashMap<String, String>();


        title = (TextView) rootView.findViewById(R.id.txt_title);
        title.setText(program);


        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);

        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.VISIBLE);
        btn_home.setOnClickListener(this);

        btn_details=(Button) rootView.findViewById(R.id.btn_details);
        btn_details.setOnClickListener(this);

        // Hides the activity's menu button; later screens must show it again themselves if they
        // need it.
        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);

    }
}

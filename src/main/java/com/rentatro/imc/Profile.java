/*
 * Shows the signed-in user's profile as labelled text in eight fields. onCreateView inflates the
 * layout, calls initialize to set up the shared toolbar and find the fields, and then calls
 * apicall. apicall posts the stored user id and login code to the profile URL. Because this
 * fragment is the network listener, the reply arrives in onResponseReceive, which fills the
 * fields, or in onError, which shows a dialog. The progress dialog is shown before the request and
 * dismissed in both callbacks.
 */
package com.rentatro.imc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;

import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;
import com.rentatro.imc.models.ProfileTypeModel;
import com.rentatro.imc.models.SR_ProfileModel;
import com.rentatro.imc.util.Constant;
import com.rentatro.imc.volley.NetworkHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Profile extends Fragment implements
        View.OnClickListener, INetworkListener {
    private static String TAG = "PROFILE";
    private File file;
    private View rootView;
    private ImageView btn_menu;
    private ImageButton btn_back;
    private ImageButton btn_home;
    private TextView title;
    private Button btn_proceed;
    private TextView header;
    private Fragment fragment = null;


    private EditText edt1, edt2, edt3, edt4, edt5, edt6,edt7, edt8;
    private String email, name, username, phone, add, alert, ok,txt;
    private String h1, h2, h3, h4, h5, h6, h7, h8, h9 ,image,from;
    private ImageButton btn_next;
    private ProgressDialog progressDialog;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    private String click = "0";
    private String api = "get";
    private ImageView img_profile;
    private int index = 0;
    private int next;
    private Map<String, String> param;
    private static final Object TAG_FILE_UPLOADING = "file_uploading";
    Uri imgUri;
    String imgPath;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.profile, container, false);
        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        // initialize must run before apicall. apicall writes into the param map created there, and
        // the response callback writes into the fields found there.
        initialize();
        apicall(Constant.URL_PROFILE);


        return rootView;
    }

    private final int PICK_IMAGE = 1, CAPTURE_IMAGE = 2;
    private String selectedImagePath = "";



    @Override
    public void onClick(View v) {
        // Taps on the profile image reach this switch but fall to default, so they do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                startActivity(new Intent(getActivity(), WelcomeScreen.class));
                break;
            case R.id.btn_home:
                startActivity(new Intent(getActivity(), WelcomeScreen.class));
                break;

            default:
                break;

        }
    }


    public void initialize() {
        // alert and ok are the title and button text of the error dialog shown in onError.
        alert="Alert";
        ok="OK";
        param = new HashMap<String, String>();

        title = (TextView) getActivity().findViewById(R.id.title);
        title.setText("My Profile");
        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        // Back is hidden on this screen while home and the menu stay visible. This is the reverse
        // of the form and rating screens, which hide the menu.
        btn_back.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.VISIBLE);
        btn_home.setOnClickListener(this);
        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.VISIBLE);
        // Which value appears in which field is decided in onResponseReceive by label prefix, not
        // by these view ids.
        edt1 = (EditText) rootView.findViewById(R.id.edt_user);
        edt2 = (EditText) rootView.findViewById(R.id.edt_fname);
        edt3 = (EditText) rootView.findViewById(R.id.edt_mname);
        edt4  = (EditText) rootView.findViewById(R.id.edt_email);
        edt5 = (EditText) rootView.findViewById(R.id.edt_nationality);
        edt6 = (EditText) rootView.findViewById(R.id.edt_id);
        edt7 = (EditText) rootView.findViewById(R.id.edt_gender);
        edt8 = (EditText) rootView.findViewById(R.id.edt_employer);
        img_profile = (ImageView) rootView.findViewById(R.id.img_profile);
        img_profile.setOnClickListener(this);


    }


    private void apicall(String url) {
        // The dialog is shown only when it is not already up, so calling this twice does not stack
        // two dialogs.
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();

        // Both values are read from shared preferences under the keys "id" and "login_code".
        String user_id = AppTools.getInstance().loadSharedPref(getActivity(),
                "id");
        Log.e("id","="+user_id);
        String login_code = AppTools.getInstance().loadSharedPref(getActivity(),
                "login_code");
        // The keys are fixed, so a repeated call overwrites the previous values in param instead
        // of adding to them.
        param.put("user_id", user_id);
        param.put("login_code",login_code);
        // The model class passed here is the type the reply is parsed into. The cast in
        // onResponseReceive depends on it matching.
        new NetworkHandler(getActivity(), this, SR_ProfileModel.class)
                .postApiCall(url, param, null, TAG);
    }

    @Override
    public void onResponseReceive(BaseResponceModel response, Object object) {
        Log.e("success", "success");
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        SR_ProfileModel profileModel = (SR_ProfileModel) response;

        // When the reply has no profile object, the fields keep their layout text, though the
        // progress dialog is still dismissed above.
        if (profileModel.getList() != null) {

            ProfileTypeModel userProfile = profileModel.getList();
            // Each field gets a label plus the value. A null value is joined as text by Java
            // string concatenation, so a missing first name shows as "First Name: null".
            edt1.setText("Title: "+userProfile.getUser_title());
            edt2.setText("First Name: "+userProfile.getFirst_name());
            edt3.setText("Last Name: "+userProfile.getLast_name());
            edt4.setText("Email: "+userProfile.getUseremail());
            edt5.setText("Nationality: "+userProfile.getNationality());
            edt6.setText("Gender: "+userProfile.getGender());
            edt7.setText("SCFHS Registeration Number: "+userProfile.getScfhs_reg_no());
            edt8.setText("Current Employer: "+userProfile.getCurrent_employer());


        }
    }

    @Override
    public void onError(ErrorModel error, Object object) {
        // The dialog is dismissed before the alert opens, so the spinner does not stay over the
        // message.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        Log.e("im here", "im here" + error.getMessage());
        CustomDialog d = new CustomDialog(getActivity());
        d.ShowDialog(alert, error.getMessage(), ok);
    }


}

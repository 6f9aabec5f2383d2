/*
 * Registration screen that loads profession and nationality lists from the server into spinners,
 * checks the sign-up form and posts it. Every request goes through NetworkHandler with this
 * activity as listener. The api field records which request was sent last, so onResponseReceive
 * can route the reply: the profession reply starts the nationality request, and a signup reply
 * either opens Login or stores the session in shared preferences and opens WelcomeScreen. Spinner
 * and radio-group listeners keep type, check, profession_name, profession_id and nation_name
 * current, and apicall turns these into request parameters.
 */
package com.rentatro.imc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;
import com.rentatro.imc.models.ListModel;
import com.rentatro.imc.models.ListTypeModel;
import com.rentatro.imc.models.LoginModel;
import com.rentatro.imc.models.LoginUserModel;
import com.rentatro.imc.util.Constant;
import com.rentatro.imc.volley.NetworkHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUp extends AppCompatActivity implements View.OnClickListener, INetworkListener {
    private EditText edt_username, edt_email, edt_phone, edt_password, edt_info, edt_name, edt_other, iqamaNo, imcID;
    private TextView txt1;
    private ImageButton btn_back;
    private Button btn_submit;
    private ProgressDialog progressDialog;
    /**
     * Passed as the request tag to every NetworkHandler call made here.
     */
    private static String TAG = "LOGIN";
    private String alert, ok;
    /**
     * type first holds the label chosen in the user-type spinner; apicall replaces it with the
     * numeric code ("1", "2" or "3") that onResponseReceive later reads.
     */
    private String type, nation_name;
    /**
     * check is "IMC" or "Non IMC" once a radio button is chosen, and "" before that. It decides
     * whether edt_info is sent as the IMC email or as the institute name.
     */
    private String username, email, phone, iqama_no, other, imc_id, name, password, info = "", check = "", imc_email, profession_name, profession_id;
    /**
     * Name of the last request sent ("profession", "nationality" or "signup"). onResponseReceive
     * reads it to decide how to parse the reply, so it must be set before each call.
     */
    private String api;
    private ArrayAdapter<String> adapter, adapter1, adapter2;
    private NDSpinner dropdown1, dropdown2, dropdown3;
    private FrameLayout f2;
    private LinearLayout ll;
    private ArrayList<ListTypeModel> profession_list, nationality_list;
    /**
     * prof_id is kept index-parallel to prof_name, with "" at the placeholder position.
     */
    ArrayList<String> recp_name, prof_name, prof_id, nationality_name;
    /**
     * Insert positions for profession_list and nationality_list. They only grow, so each list is
     * filled in arrival order.
     */
    private int indexxx = 0, nat_index = 0;
    private RadioGroup rg;
    private static final Object TAG_FILE_UPLOADING = "file_uploading";
    private File file;

    String imgPath;
    Uri imgUri;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    private int view_layout;

    private final int PICK_IMAGE = 1;
    private final int CAPTURE_IMAGE = 2;
    private String selectedImagePath = "";
    private String path2 = "";
    private String section = "signin";
    private String button = "sender";
    private int count = 1;

    public SignUp() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize() already queues the profession request. The two lists are assigned right
        // after it and must exist before that reply is handled, because the reply handler appends
        // to them.
        initialize();
        profession_list = new ArrayList<ListTypeModel>();
        nationality_list = new ArrayList<ListTypeModel>();
        // The dialog is created after initialize(), so the profession request sees a null
        // progressDialog and shows no dialog. Later requests do show it.
        progressDialog = MyCustomProgressDialog.ctor(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // type comes from the user-type spinner's selection listener; an empty value means
                // no user type has been chosen yet.
                if (!type.equals("")) {
                    name = edt_name.getText().toString();
                    username = edt_username.getText().toString();
                    email = edt_email.getText().toString();
                    phone = edt_phone.getText().toString();
                    password = edt_password.getText().toString();
                    iqama_no = iqamaNo.getText().toString();
                    other = edt_other.getText().toString();
                    imc_id = imcID.getText().toString();
                    info = edt_info.getText().toString();
                    // The checks run in order and stop at the first failure, so only one field
                    // error is shown per tap.
                    Log.e("email", "OO" + isValidEmail(email));
                    if (name.equalsIgnoreCase("")) {
                        edt_name.setError("This field can not be blank");
                    } else if (username.equalsIgnoreCase("")) {
                        edt_username.setError("This field can not be blank");
                    } else if (email.equalsIgnoreCase("")) {
                        edt_email.setError("This field can not be blank");
                    } else if (other.equalsIgnoreCase("") && profession_name.equals("Other, please specify")) {
                        edt_other.setError("This field can not be blank , please enter a profession.");
                    } else if (!isValidEmail(email)) {
                        edt_email.setError("Enter correct email address.");
                    } else if (phone.equalsIgnoreCase("")) {
                        edt_phone.setError("This field can not be blank");
                    } else if (password.equalsIgnoreCase("")) {
                        edt_password.setError("This field can not be blank");
                    } else if (phone.length() != 9) {
                        edt_phone.setError("Contact Number should be 9 digits.");
                    } else if (!isValidPhone(phone)) {
                        edt_phone.setError("Contact Number shouldn't contain special character.");
                    } else if (profession_id.equals("") && (type.equals("Trainee") || type.equals("Speaker"))) {
                        Toast.makeText(this, "Please select profession.", Toast.LENGTH_LONG).show();
                    } else {
                        {
                            // An institute name is required only for "Non IMC". For "IMC", or when
                            // no radio button is chosen, edt_info may be empty.
                            if (check.equals("Non IMC")) {
                                if (info.equalsIgnoreCase("")) {
                                    edt_info.setError("This field can not be blank");
                                } else {
                                    api = "signup";
                                    apicall(Constant.URL_SIGNUP_USER);
                                }
                            } else {
                                api = "signup";
                                apicall(Constant.URL_SIGNUP_USER);
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, "Select User Type", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    public static boolean isValidEmail(String email) {
        return email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+") ||
                email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z0-9-]+\\.+[a-zA-Z]+");
    }

    /**
     * Accepts only digits and '-', and needs at least one character. The exact 9-character length
     * is enforced separately in onClick.
     */
    public static boolean isValidPhone(String phone) {
        String expression = "^[0-9-]+$";
        if (phone.matches(expression)) return true;
        else return false;
    }

    /**
     * Binds the layout and listeners and starts the first network request. Field visibility is
     * driven by three inputs: the IMC radio group, the user-type spinner and the profession
     * spinner.
     */
    public void initialize() {
        setContentView(R.layout.register);
        rg = findViewById(R.id.gr);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                // This puts the value (true/false) into the variable
                boolean isChecked = checkedRadioButton.isChecked();
                // If the radiobutton that has changed in check state is now checked...
                if (isChecked) {
                    // The choice is made by comparing the button's visible text, so the label in
                    // the layout must read exactly "IMC" for the IMC branch.
                    if (checkedRadioButton.getText().toString().equals("IMC")) {
                        edt_info.setVisibility(View.VISIBLE);
                        imcID.setVisibility(View.VISIBLE);
                        // edt_info is reused for both modes; only its hint changes. apicall maps
                        // its text to imc_email or institute_company_name according to check.
                        edt_info.setHint("Enter IMC Email");
                        check = "IMC";
                    } else {
                        imcID.setVisibility(View.GONE);
                        edt_info.setHint("Enter Institute Name");
                        edt_info.setVisibility(View.VISIBLE);
                        check = "Non IMC";
                    }
                }
            }
        });
        f2 = findViewById(R.id.f2);
        f2.setVisibility(View.GONE);
        txt1 = findViewById(R.id.title4);
        ll = findViewById(R.id.ll);
        txt1.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        edt_other = findViewById(R.id.edt_other);
        edt_other.setVisibility(View.GONE);

        edt_username = findViewById(R.id.edt_username);
        edt_name = findViewById(R.id.edt_name);
        edt_email = findViewById(R.id.edt_email);
        edt_phone = findViewById(R.id.edt_phone);
        iqamaNo = findViewById(R.id.edt_iqama);
        edt_password = findViewById(R.id.edt_password);
        edt_info = findViewById(R.id.edt_info);
        edt_info.setVisibility(View.GONE);
        imcID = findViewById(R.id.imc_id);
        imcID.setVisibility(View.GONE);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        dropdown1 = findViewById(R.id.sp_recp);
        dropdown2 = findViewById(R.id.sp_pofession);
        dropdown3 = findViewById(R.id.nationality);

        alert = "Alert";
        ok = "OK";

        recp_name = new ArrayList<String>();
        prof_name = new ArrayList<String>();
        nationality_name = new ArrayList<String>();
        prof_id = new ArrayList<String>();

        // Only these two labels are offered, so the "Sponsor" branches later in this file depend
        // on a type value that does not come from this list.
        recp_name.add("Trainee");
        recp_name.add("Speaker");


        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, recp_name);
        dropdown1.setAdapter(adapter);

        dropdown1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                Log.e("position=", pos + "");
                type = (String) adapterView.getItemAtPosition(pos);
                // Hidden first, then shown again below only if a radio choice already exists, so
                // changing the user type restores the IMC/Non IMC fields the user picked.
                edt_info.setVisibility(View.GONE);
                if (type.equals("Trainee")) {
                    f2.setVisibility(View.VISIBLE);
                    txt1.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                    if (check.equals("IMC")) {
                        check = "IMC";
                        edt_info.setVisibility(View.VISIBLE);
                        imcID.setVisibility(View.VISIBLE);
                        edt_info.setHint("Enter IMC Email");
                    } else if (check.equals("Non IMC")) {
                        check = "Non IMC";
                        imcID.setVisibility(View.GONE);
                        edt_info.setHint("Enter Institute Name");
                        edt_info.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is bound over the shared prof_name list, which returns the
                    // profession spinner to its placeholder. profession_name and profession_id are
                    // reset to match.
                    adapter1 = new ArrayAdapter<String>(SignUp.this, android.R.layout.simple_spinner_dropdown_item, prof_name);
                    dropdown2.setAdapter(adapter1);
                    profession_name = "Select Profession";
                    profession_id = "";

                } else if (type.equals("Speaker")) {
                    f2.setVisibility(View.VISIBLE);
                    txt1.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                    if (check.equals("IMC")) {
                        check = "IMC";
                        edt_info.setVisibility(View.VISIBLE);
                        imcID.setVisibility(View.VISIBLE);
                        edt_info.setHint("Enter IMC Email");
                    } else if (check.equals("Non IMC")) {
                        check = "Non IMC";
                        imcID.setVisibility(View.GONE);
                        edt_info.setHint("Enter Institute Name");
                        edt_info.setVisibility(View.VISIBLE);
                    }
                    adapter1 = new ArrayAdapter<String>(SignUp.this, android.R.layout.simple_spinner_dropdown_item, prof_name);
                    dropdown2.setAdapter(adapter1);
                    profession_name = "Select Profession";
                    profession_id = "";

                } else if (type.equals("Sponsor")) {
                    txt1.setVisibility(View.GONE);
                    ll.setVisibility(View.GONE);
                    edt_info.setVisibility(View.GONE);
                    f2.setVisibility(View.GONE);
                    profession_name = "";
                    profession_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                edt_info.setVisibility(View.GONE);
            }
        });
        dropdown2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                Log.e("position=", pos + "");
                // The spinner shows names only, so the id is found by name. With duplicate names
                // the last match wins. A name with no match, such as the placeholder, leaves
                // profession_id empty.
                profession_name = (String) adapterView.getItemAtPosition(pos);
                profession_id = "";

                for (int m = 0; m < profession_list.size(); m++) {
                    if (profession_name.equals(profession_list.get(m).getProfession_name())) {
                        profession_id = profession_list.get(m).getProfession_id();
                    }
                }
                // f2 stays visible in both branches; only the free-text edt_other field depends on
                // the "Other, please specify" choice.
                edt_other.setVisibility(View.GONE);
                if (profession_name.equals("Other, please specify")) {
                    f2.setVisibility(View.VISIBLE);
                    edt_other.setVisibility(View.VISIBLE);
                } else {
                    f2.setVisibility(View.VISIBLE);
                    edt_other.setVisibility(View.GONE);
                }
                Log.e("profession_name=", profession_name + "");
                Log.e("profession_id=", profession_id + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                edt_info.setVisibility(View.GONE);
            }
        });

        dropdown3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                Log.e("position=", pos + "");
                // The nationality is kept as its display name and sent that way. If the spinner
                // stays on its first entry, the placeholder text "Select Nationality" is what gets
                // sent.
                nation_name = (String) adapterView.getItemAtPosition(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Starts the chain: the profession reply issues the nationality request from
        // onResponseReceive.
        api = "profession";
        apicall_professions(Constant.URL_PROFESSIONS);
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Sends an empty POST body. The reply is parsed as ListModel and arrives in onResponseReceive,
     * where api == "profession" routes it.
     */
    private void apicall_professions(String url) {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();

            }
        }
        HashMap<String, String> data = new HashMap<>();
        NetworkHandler networkHandler = new NetworkHandler(this, this, ListModel.class);
        networkHandler.postApiCall(url, data, null, TAG);

    }

    /**
     * Same as apicall_professions but for the nationality list; api must be "nationality" before
     * this call.
     */
    private void apicall_nationality(String url) {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();

            }
        }
        HashMap<String, String> data = new HashMap<>();
        NetworkHandler networkHandler = new NetworkHandler(this, this, ListModel.class);
        networkHandler.postApiCall(url, data, null, TAG);

    }

    private void apicall(String url) {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();

            }
        }

        // Maps the spinner label to the server's user-type code in place. For example "Speaker"
        // becomes "2", and onResponseReceive later compares against "1", "2" and "3".
        if (type.equals("Trainee")) {
            type = "1";
        } else if (type.equals("Speaker")) {
            type = "2";
        } else if (type.equals("Sponsor")) {
            type = "3";
        }

        // A sponsor sends an empty current_employer value.
        if (type.equals("3")) {
            check = "";
        }

        Log.e("signup", "=" + type + username + name + email + phone + check + info + profession_id + edt_other.getText().toString());

        Map<String, String> params = new HashMap<>();
        // For "Non IMC", edt_info's text stays as institute_company_name and imc_email is empty.
        // Otherwise the text moves to imc_email and info is cleared, so entering "x@imc" under IMC
        // sends imc_email "x@imc" and institute_company_name "".
        if (check.equals("Non IMC")) {
            imc_email = "";
        } else {
            imc_email = info;
            info = "";
        }
        params.put("user_type", type);
        params.put("first_name", name);
        params.put("user_name", username);
        params.put("user_email", email);
        params.put("user_password", password);
        // The country prefix is added here, so phone holds only the 9 local characters;
        // "501234567" is sent as "+966501234567".
        params.put("user_mobile", "+966" + phone);
        params.put("current_employer", check);
        params.put("institute_company_name", info);
        params.put("imc_id", imc_id);
        params.put("imc_email", imc_email);
        params.put("nationality", nation_name);
        params.put("iqama_no", iqama_no);
        params.put("profession_id", profession_id);
        // Read directly from the field, so whatever text it holds is sent even when it is hidden.
        params.put("other_profession_name", edt_other.getText().toString());
        // The reply is parsed as LoginUserModel, which the signup branch of onResponseReceive
        // casts to.
        NetworkHandler networkHandler = new NetworkHandler(this, this, LoginUserModel.class);
        networkHandler.postApiCall(url, params, null, TAG);
    }

    @Override
    public void onResponseReceive(BaseResponceModel apiModel, Object model) {
        // Both outcomes dismiss the dialog first, because each request shows it before sending.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();

            }
        }
        Log.e("error", "im here" + apiModel.isError());
        Log.e("success", "im here" + apiModel.getResCode());
        if (!apiModel.isError()) {
            if (api.equals("signup")) {
                Log.e("type", "=" + type);
                // type already holds the numeric code set in apicall, not the spinner label.
                if (type.equals("3")) {
                    Toast.makeText(this, "User successfully Registered.", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this, Login.class);
                    startActivity(intent);
                } else if (type.equals("1") || type.equals("2")) {
                    // Trainee and Speaker sign-ups are logged in immediately: the user returned by
                    // the server is stored as the session in shared preferences before
                    // WelcomeScreen opens.
                    LoginUserModel loginModel = ((LoginUserModel) apiModel);
                    LoginModel user = loginModel.getUser();
                    Log.e("success", "im here login" + user.toString());
                    Log.e("success", "=" + user.getUser_id().toString());
                    AppTools.getInstance().saveSharedPref(this, "isLogin", "yes");
                    AppTools.getInstance().saveSharedPref(this, "user_type", type);
                    AppTools.getInstance().saveSharedPref(this, "id", user.getUser_id().toString());
                    AppTools.getInstance().saveSharedPref(this, "username", user.getUsername().toString());
                    AppTools.getInstance().saveSharedPref(this, "login_code", user.getLogin_code().toString());

                    Intent intent = new Intent(SignUp.this, WelcomeScreen.class);
                    startActivity(intent);
                }
            } else if (api.equals("profession")) {
                int i;
                // The placeholder sits at index 0 and server items start at 1. Spinner position p
                // therefore matches profession_list entry p − 1, and prof_id stays parallel to
                // prof_name.
                prof_name.add(0, "Select Profession");
                prof_id.add(0, "");
                ListModel listModel = (ListModel) apiModel;
                if (listModel.getList() != null) {
                    List<ListTypeModel> temp_list = listModel.getList();
                    for (ListTypeModel tempModel : temp_list) {
                        profession_list.add(indexxx++, tempModel);
                    }

                    for (i = 0; i < profession_list.size(); i++) {

                        prof_name.add(i + 1, profession_list.get(i).getProfession_name());
                        prof_id.add(i + 1, profession_list.get(i).getProfession_id());
                    }
                    adapter1 = new ArrayAdapter<String>(SignUp.this, android.R.layout.simple_spinner_dropdown_item, prof_name);
                    dropdown2.setAdapter(adapter1);
                }
                // The nationality request is sent only after a successful profession reply, even
                // one with a null list. An error reply stops the chain, and nationalities are
                // never requested.
                api = "nationality";
                apicall_nationality(Constant.URL_NATIONALITY);
            } else if (api.equals("nationality")) {
                int i;
                // Same layout as the profession list: the placeholder is at index 0 and server
                // entries at i + 1. No id list is kept, because only the name is sent.
                nationality_name.add(0, "Select Nationality");
                ListModel listModel = (ListModel) apiModel;
                if (listModel.getList() != null) {
                    List<ListTypeModel> temp_list = listModel.getList();
                    for (ListTypeModel tempModel : temp_list) {
                        nationality_list.add(nat_index++, tempModel);
                    }
                    System.out.println("alex" + nationality_list);
                    for (i = 0; i < nationality_list.size(); i++) {

                        nationality_name.add(i + 1, nationality_list.get(i).getNationality_name());
                    }
                    adapter2 = new ArrayAdapter<String>(SignUp.this, android.R.layout.simple_spinner_dropdown_item, nationality_name);
                    dropdown3.setAdapter(adapter2);
                }
            }

        } else if (apiModel.isError() == true) {

            // A server reply flagged as an error shows its message in a dialog and leaves api
            // unchanged.
            new CustomDialog(this).ShowDialog(alert, apiModel.getMessage(), "Ok");

        }
    }

    @Override
    public void onError(ErrorModel error, Object model) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();

            }
        }
        Log.e("im here", "im here" + error.getResCode());
        new CustomDialog(this).ShowDialog(alert, error.getMessage(), "OK");
    }

}

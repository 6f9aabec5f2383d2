/*
 * Signs a user in as one of three roles and offers a password-reset request. initialize wires up
 * the role spinner and the buttons. The login button checks connectivity and the fields, then
 * apicall_login turns the chosen role label into a numeric code and posts the credentials through
 * NetworkHandler, while the forgot-password dialog posts an email through apicall_forgot. Both
 * requests share the api field: it is set just before each call and read by onResponseReceive to
 * choose how to handle the result. A successful login stores the session in shared preferences and
 * opens WelcomeScreen.
 */
package com.rentatro.imc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;
import com.rentatro.imc.models.LoginModel;
import com.rentatro.imc.models.LoginUserModel;
import com.rentatro.imc.util.Constant;
import com.rentatro.imc.volley.NetworkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Login extends AppCompatActivity implements View.OnClickListener, INetworkListener {
    private EditText edt_email,edt_password;
    private TextView txt1,txt2,txt3,header,heading,txt_signup,txt_signin,btn_forget,h;
    private Button btn_signup,btn_login;
    private ImageView line1,line_2;
    private ImageButton btn_back;
    private String email,password;
    private LinearLayout sender_signup,sender_Signin,trans_signup,trans_Signin;
    private String section="signin";
    private String button="sender";
    private int count=1;
    private String user_email;
    private String language;
    private String h1,b1,hint1;
    private String h2,b2,hint2;
    private String h3,b3,hint3,hint4;
    private String ok,alert;
    /**
     * Holds the spinner label ("Trainee", "Speaker" or "Sponsor") until apicall_login overwrites
     * it with the matching code "1", "2" or "3".
     */
    private String forgot,username,type;
    private NDSpinner dropdown1;
    private ArrayAdapter<String> adapter;
    ArrayList<String> recp_name;
    /**
     * Shown before each request and dismissed in both onResponseReceive and onError.
     */
    private ProgressDialog progressDialog;
    private static String TAG="LOGIN";
    /**
     * Set to "login" or "forgot" right before each request. The response handler branches on this
     * field rather than on the tag it receives.
     */
    private String api,driver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Views are wired before the progress dialog is created.
        this.initialize();
        progressDialog = MyCustomProgressDialog.ctor(this);
    }

    public void initialize()
    {
        language=AppTools.getInstance().loadSharedPref(Login.this,"language");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        dropdown1=(NDSpinner)findViewById(R.id.sp_recp);
        // The order of the labels here only sets the order in the list; the codes come from
        // matching the label text in apicall_login.
        recp_name = new ArrayList<String>();
        recp_name.add("Trainee");
        recp_name.add("Speaker");
        recp_name.add("Sponsor");

            adapter = new ArrayAdapter<String>(Login.this, android.R.layout.simple_spinner_dropdown_item, recp_name);
            dropdown1.setAdapter(adapter);
            dropdown1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("position=", "" + position);
                    // Stores the label text of the selected item, not its index.
                    type= (String) parent.getItemAtPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        alert="Alert";
        ok="OK";
        edt_email=(EditText)findViewById(R.id.edt_username);
        edt_password=(EditText)findViewById(R.id.edt_password);
        btn_signup=(Button)findViewById(R.id.btn_signup);
        btn_login=(Button)findViewById(R.id.btn_login);
        btn_forget=(TextView)findViewById(R.id.btn_forget);
        // Shows the forgot-password link as underlined black text.
        btn_forget.setText(Html.fromHtml("<u><font color='#000000'>Forgot Password</font></u>"), TextView.BufferType.SPANNABLE);
        btn_signup.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_forget.setOnClickListener(this);

    }
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_back: finish();
                break;
            case R.id.btn_signup: startActivity(new Intent(Login.this,SignUp.class));

                break;
            case R.id.btn_forget:

                // Builds the reset dialog fresh on each click; its OK button reads the email typed
                // into it.
                final Dialog dialog = new Dialog(Login.this);
                dialog.setContentView(R.layout.forget);
                final EditText input=(EditText)dialog.findViewById(R.id.edt_email);
                Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok);
                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before validation, so an empty entry also closes it,
                        // and the user sees only the toast.
                        dialog.dismiss();
                        String user_email=input.getText().toString();
                        if (user_email.equals(""))
                        {
                            Toast.makeText(Login.this,"Enter a valid email id.",Toast.LENGTH_LONG).show();

                        }
                        else
                        {
                            // api must be set before the call so that the response is routed to
                            // the forgot branch.
                            api="forgot";
                            apicall_forgot(Constant.URL_FORGOT,user_email);
                        }


                    }
                });

                dialog.show();
                break;
            case R.id.btn_login:
                if (view != null) {
                    // Hides the soft keyboard using the token of the tapped button's window.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The request is attempted only when AppTools reports network access; otherwise a
                // network error dialog is shown.
                if(AppTools.getInstance().Network_Check(Login.this))
                {
                    password=edt_password.getText().toString();
                    email=edt_email.getText().toString();
                    if (email.equalsIgnoreCase("")) {
                        edt_email.setError("This field can not be blank");
                    }
                    if (password.equalsIgnoreCase("")) {
                        edt_password.setError("This field can not be blank");
                        break;
                    }
                    Log.e("password","=="+type);
                    Log.e("email","="+email);
                    // Marks the pending response as a login before the request goes out.
                    api="login";
                    apicall_login(Constant.URL_LOGIN);
                }
                else
                {
                    CustomDialog cd=new CustomDialog(Login.this);
                    cd.ShowDialog("Network Error","Please turn on Wi-Fi or Mobile data","Cancel","Ok","delete");
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    //signin
    private void apicall_login(String url)
    {
        // Shows the progress dialog only if it is not already visible, so repeated taps do not
        // stack dialogs.
        if(progressDialog!=null)
        {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        // Spaces in both credentials are replaced with %20 before they go into the post
        // parameters, for example "a b" becomes "a%20b".
        password=password.replace(" ","%20");
        email=email.replace(" ","%20");
        Log.e("type","="+type);
        // Turns the label into a role code, for example "Speaker" becomes "2". A later attempt
        // with no new spinner selection finds the code already in place, matches no branch and
        // sends it unchanged.
        if(type.equals("Trainee"))
        {
            type="1";
        }
        else if(type.equals("Speaker"))
        {
            type="2";
        }
        else if(type.equals("Sponsor"))
        {
            type="3";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", email);
        params.put("password", password);
        params.put("user_type", type);
        // The response is parsed as LoginUserModel, and this activity receives both the success
        // and the error callbacks.
        NetworkHandler networkHandler = new NetworkHandler(Login.this,Login.this, LoginUserModel.class);
        networkHandler.postApiCall(url, params,null, TAG);
    }

    //Forgotpass
    private void apicall_forgot(String url,String email)
    {
        if(progressDialog!=null)
        {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_email", email);
        NetworkHandler networkHandler = new NetworkHandler(Login.this,Login.this, LoginUserModel.class);
        // The reset request is parsed as LoginUserModel as well, and its tag is "FORGOT".
        networkHandler.postApiCall(url, params, null, "FORGOT");
    }

    @Override
    public void onResponseReceive(BaseResponceModel response, Object tag)
    {
        if(progressDialog!=null)
        {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        Log.e("error", "im here"+response.isError() );
        // Branches on the api field set before the request, so only the latest kind of request
        // decides how a response is read.
        if(api.equals("login"))
        {
            if(!response.isError()) {
                LoginUserModel loginUserModel = (LoginUserModel) response;
                LoginModel loginModel=loginUserModel.getUser();
                Log.e("success", "im here login"+loginUserModel.getUser().toString() );
                Log.e("success", "="+loginModel.getUser_id().toString() );
                Log.e("Login_code", "="+loginModel.getLogin_code().toString() );
                AppTools.getInstance().saveSharedPref(this, "isLogin", "yes");
                // Stores the numeric role code, not the label; ListAdapter reads this value to
                // hide detail buttons for code "3".
                AppTools.getInstance().saveSharedPref(this, "user_type", type);
                AppTools.getInstance().saveSharedPref(this, "id", loginModel.getUser_id().toString());
                AppTools.getInstance().saveSharedPref(this, "username", loginModel.getUsername().toString());
                AppTools.getInstance().saveSharedPref(this, "login_code", loginModel.getLogin_code().toString());

                // Opens WelcomeScreen only after all session values have been saved.
                startActivity(new Intent(Login.this,WelcomeScreen.class));
            }
            else if(response.isError()) {
                CustomDialog customDialog=new CustomDialog(Login.this);
                customDialog.ShowDialog(alert,response.getMessage(),ok);
            }
        }
        else  if(api.equals("forgot"))
        {
            // Success and failure of the reset request both show the server message in the same
            // alert.
            if(!response.isError()) {
                CustomDialog customDialog=new CustomDialog(Login.this);
                customDialog.ShowDialog(alert,response.getMessage(),ok);
            }
            else if(response.isError()) {
                CustomDialog customDialog=new CustomDialog(Login.this);
                customDialog.ShowDialog(alert,response.getMessage(),ok);
            }
        }


    }

    @Override
    public void onError(ErrorModel errorModel, Object tag)
    {
        // Dismisses the progress dialog as the success path does, then shows the error message in
        // an alert.
        if(progressDialog!=null)
        {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        Log.e("im here","im here"+errorModel.getResCode() );
        CustomDialog customDialog=new CustomDialog(Login.this);
        customDialog.ShowDialog("Alert",errorModel.getMessage(),"OK");
    }
}

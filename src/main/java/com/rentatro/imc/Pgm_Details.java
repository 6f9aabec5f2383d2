/*
 * Fragment that loads and shows the details of one program version. initialize reads "id" and
 * "link" from the fragment's arguments and binds the views, then apicall posts that id as
 * version_details_id and parses the reply as SR_ProfileModel. onResponseReceive fills the
 * description text, stores the brochure link and loads the image with Glide. Its buttons replace
 * the content frame with the application form or a fresh new-programs list, open a web page, or
 * start the welcome screen.
 */
package com.rentatro.imc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;
import com.rentatro.imc.models.ProfileTypeModel;
import com.rentatro.imc.models.SR_ProfileModel;
import com.rentatro.imc.util.Constant;
import com.rentatro.imc.volley.NetworkHandler;

import java.util.HashMap;
import java.util.Map;

public class Pgm_Details extends Fragment implements View.OnClickListener, INetworkListener {
    private static String TAG = "PROFILE";
    private View rootView;
    private ImageButton btn_back, btn_home;
    private Button btn_download;
    private ImageView btn_menu;
    private Fragment fragment = null;
    private TextView title;
    private String link;
    /**
     * The fragment is its own click listener and its own network callback.
     */
    private int next;
    private TextView btn_apply;
    private Button btn_proceed;
    private Map<String, String> param;
    private ProgressDialog progressDialog;
    /**
     * Reused across calls. apicall writes version_details_id into it each time.
     */
    private int index = 0;
    private String id;
    private TextView txt_desc;
    private ImageView img_desc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pgm_details, container, false);
        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        initialize();
        // Builds a VM policy with no detections enabled and installs it process-wide, replacing
        // any VM policy that was active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        apicall(Constant.URL_DETAILS);
        return rootView;

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                fragment = new Pre_Req_Form();
                // The transaction is added to the back stack as "req_form", so pressing back
                // returns to these details.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "req_form").addToBackStack("req_form").commit();
                break;

            case R.id.btn_download:
                Intent i = new Intent(Intent.ACTION_VIEW);
                Log.e("download","download");
                // Opens a fixed web address as text/html in whichever activity handles
                // ACTION_VIEW.
                i.setDataAndType(Uri.parse("https://learning-portal.example/login"), "text/html");
                startActivity(i);
                break;

            case R.id.btn_home:

                startActivity(new Intent(getActivity(), WelcomeScreen.class));
                break;
            case R.id.btn_back:

                fragment = new New_Programs_List();
                // Does not pop the back stack. It pushes a new New_Programs_List under "new_pgms",
                // and that fragment fetches its list again.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "new_pgms").addToBackStack("new_pgms").commit();
                break;

        }

    }

    public void initialize() {
        param = new HashMap<>();
        // getArguments() must be non-null, so this fragment has to be created with an arguments
        // bundle; the id may still be null if the key is missing.
        id = getArguments().getString("id");
        Log.e("idddd","="+id);
        link = getArguments().getString("link");

        title = getActivity().findViewById(R.id.title);
        title.setText("Program Details");
        btn_back = getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_home = getActivity().findViewById(R.id.btn_home);
        // On this screen only the back button is visible; home and menu are hidden.
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);
        btn_download = (Button) rootView.findViewById(R.id.btn_download);
        btn_download.setOnClickListener(this);
        btn_apply = (TextView) rootView.findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(this);
        btn_menu = getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);
        txt_desc = (TextView)rootView.findViewById(R.id.txt_desc);
        // Lets the description text scroll inside its own bounds.
        txt_desc.setMovementMethod(new ScrollingMovementMethod());
        img_desc = (ImageView)rootView.findViewById(R.id.img_desc);
    }

    private void apicall(String url) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // A null id is still put in the map as a null value.
        param.put("version_details_id", id);
        NetworkHandler networkHandler = new NetworkHandler(getActivity(), this, SR_ProfileModel.class);
        networkHandler.postApiCall(url, param, null, TAG);
    }

    @Override
    public void onResponseReceive(BaseResponceModel result, Object tag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        SR_ProfileModel profile = (SR_ProfileModel) result;
        // When the list is null nothing is updated, and the views keep their layout defaults.
        if (profile.getList() != null) {
            ProfileTypeModel srprofile = profile.getList();

            txt_desc.setText(srprofile.getVersion_details());
            // getBrochure_file() must be non-null, or toString throws a NullPointerException.
            link = srprofile.getBrochure_file().toString();

            // Glide shows app_icon while loading and again if the load fails.
            Glide.with(getActivity()).load(srprofile.getVersion_image())
                    .error(R.drawable.app_icon).placeholder(R.drawable.app_icon).into(img_desc);
        }
    }

    /**
     * Dismisses the dialog, then shows the error message with fixed Alert and OK labels.
     */
    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("im here", "im here" + errorModel.getMessage());
        new CustomDialog(getActivity()).ShowDialog("Alert", errorModel.getMessage(), "OK");

    }
}

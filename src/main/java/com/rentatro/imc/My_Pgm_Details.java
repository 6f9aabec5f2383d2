/*
 * Shows the details screen for one program and routes taps on its buttons to other screens.
 * onCreateView reads the stored "user_type": "2" inflates the speaker layout and runs
 * initialize_Speaker, and any other value runs initialize. Both setup methods copy the fragment
 * arguments (six ids, statuses, rating, certificate, pre-read list) into fields and register this
 * fragment as the click listener. onClick reads those fields later, packs the ids into a Bundle,
 * and swaps the target fragment into content_frame on the back stack, or shows an alert when a
 * status marks the step as already done. apicall_elib posts three of the ids through
 * NetworkHandler, which answers through onResponseReceive or onError; both dismiss the shared
 * progress dialog.
 */
package com.rentatro.imc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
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
import com.rentatro.imc.models.SR_ProfileModel;
import com.rentatro.imc.volley.NetworkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the buttons in its own layout and in the host activity's toolbar,
 * and as the network callback for apicall_elib.
 */
public class My_Pgm_Details extends Fragment implements View.OnClickListener, INetworkListener {
    /**
     * Passed to NetworkHandler as the request tag.
     */
    private static String TAG = "PROFILE";
    private View rootView;
    private ImageButton btn_back, btn_home;
    private ImageView btn_menu;
    private Button btn_e_lib, btn_pre, btn_post, btn_read, btn_voting, btn_vote, btn_evaluation, btn_review, btn_add_pre, btn_add_post, btn_add_vote, btn_view_pre, btn_view_post, btn_view_vote,txt_certificate;
    private Fragment fragment = null;
    private int index = 0;
    /**
     * The ids and status strings are filled from the arguments by whichever initialize method ran,
     * and onClick forwards them unchanged; link is filled from the network response.
     */
    private String id_1, id_2, id_3, id_4, id_5, id_6, certificate,barcodelink,rating,prestatus,poststatus,evastatus,link;
    private TextView title, version_name;
    /**
     * Parameter map for apicall_elib. It is created in the initialize methods, so it is null until
     * one of them has run.
     */
    private Map<String, String> param;
    private ProgressDialog progressDialog;
    /**
     * Carried unchanged from the arguments to the Pre_Read screen.
     */
    private ArrayList<String> pre_read_list;
    private int next;
    private ImageView imgbarcode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must be inflated before the matching initialize method runs, because that
        // method looks up its buttons in rootView. Only the exact string "2" selects the speaker
        // layout, so "3" and any other value get the attendee layout.
        if (AppTools.getInstance().loadSharedPref(getActivity(), "user_type").equals("2")){
            rootView = inflater.inflate(R.layout.my_pgm_details2, container, false);
            // The dialog is created here on both paths so that apicall_elib and the callbacks can
            // show and dismiss it.
            progressDialog = MyCustomProgressDialog.ctor(getActivity());
            initialize_Speaker();
        }else {
            rootView = inflater.inflate(R.layout.my_pgm_details, container, false);
            progressDialog = MyCustomProgressDialog.ctor(getActivity());
            initialize();
        }
        // A new VmPolicy.Builder has no detections enabled, so setting it replaces any VM policy
        // already set for the whole process, not just for this fragment.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Buttons from both layouts share this one switch, but a case can only fire for a view
        // whose listener was set by the initialize method that ran.
        switch (view.getId()) {


            case R.id.btn_elib:
                // The e-library screen receives only the first three ids, while most other screens
                // get all six.
                Bundle bundle = new Bundle();
                bundle.putString("id_1", id_1);
                bundle.putString("id_2", id_2);
                bundle.putString("id_3", id_3);
                fragment = new E_Library();
                fragment.setArguments(bundle);
                // Several transactions share the back-stack name "req_form", so popping by that
                // name lands on the most recent of them.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "elib").addToBackStack("req_form").commit();
                break;
            case R.id.btn_pre_assest:
                Bundle b1 = new Bundle();
                b1.putString("id_1", id_1);
                b1.putString("id_2", id_2);
                b1.putString("id_3", id_3);
                b1.putString("id_4", id_4);
                b1.putString("id_5", id_5);
                b1.putString("id_6", id_6);
                // The pre and post cases open the same fragment class; they differ only in "sec"
                // ("Pre" or "Post") and in the fragment tag.
                b1.putString("sec", "Pre");
                fragment = new Pre_Post_Assestments();
                fragment.setArguments(b1);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Pre_Asssestsments").addToBackStack("req_form").commit();

                break;
            case R.id.txt_certificate:
                 Intent intent = new Intent(getActivity(), Webview.class);
                // The certificate argument is passed on as the "tag" extra to the Webview
                // activity.
                intent.putExtra("tag", certificate);
                startActivity(intent);

                break;
            case R.id.btn_post_assest:
                Bundle b2 = new Bundle();
                b2.putString("id_1", id_1);
                b2.putString("id_2", id_2);
                b2.putString("id_3", id_3);
                b2.putString("id_4", id_4);
                b2.putString("id_5", id_5);
                b2.putString("id_6", id_6);
                b2.putString("sec", "Post");
                fragment = new Pre_Post_Assestments();
                fragment.setArguments(b2);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Post_Asssestsments").addToBackStack("req_form").commit();
                break;
            case R.id.btn_voting:
                Bundle b4 = new Bundle();
                b4.putString("id_1", id_1);
                b4.putString("id_2", id_2);
                b4.putString("id_3", id_3);
                b4.putString("id_4", id_4);
                b4.putString("id_5", id_5);
                b4.putString("id_6", id_6);
                // "view" goes to Voting, and the btn_vote case sends "vote" to Reply_Voting; both
                // use the tag and back-stack name "Voting".
                b4.putString("sec", "view");
                fragment = new Voting();
                fragment.setArguments(b4);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Voting").addToBackStack("Voting").commit();

                break;
            case R.id.btn_vote:
                Bundle b5 = new Bundle();
                b5.putString("id_1", id_1);
                b5.putString("id_2", id_2);
                b5.putString("id_3", id_3);
                b5.putString("id_4", id_4);
                b5.putString("id_5", id_5);
                b5.putString("id_6", id_6);
                b5.putString("sec", "vote");
                fragment = new Reply_Voting();
                fragment.setArguments(b5);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Voting").addToBackStack("Voting").commit();

                break;
            case R.id.btn_pre_read:
                Bundle b6 = new Bundle();
                // Only the pre-read list is passed here; none of the ids are.
                b6.putStringArrayList("pre_read",pre_read_list);
                fragment = new Pre_Read();
                fragment.setArguments(b6);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "pre_read").addToBackStack("req_form").commit();

                break;
            case R.id.btn_evaluation:
            // evastatus "0" opens Evaluation and "1" shows the already-done alert; any other value
            // makes the tap do nothing.
            if (evastatus.equals("0")) {
                Bundle b7 = new Bundle();
                b7.putString("id_1", id_1);
                b7.putString("id_2", id_2);
                b7.putString("id_3", id_3);
                b7.putString("id_4", id_4);
                b7.putString("id_5", id_5);
                b7.putString("id_6", id_6);
                b7.putString("sec", "Pre");
                fragment = new Evaluation();
                fragment.setArguments(b7);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Evaluation").addToBackStack("Evaluation").commit();
            }
            else if (evastatus.equals("1")) {
                CustomDialog dialog = new CustomDialog(getActivity());
                dialog.ShowDialog("Alert", "Evaluation done already.", "OK");
            }
            break;
            case R.id.btn_review:
                // A non-null rating means a review exists. If the arguments had no "rating" key,
                // getString returns null and the Rating screen opens instead.
                if (rating != null) {
                    CustomDialog dialog = new CustomDialog(getActivity());
                    dialog.ShowDialog("Alert", "Review added already.", "OK");
                }

                else {

                    Bundle b8 = new Bundle();
                    b8.putString("id_1", id_1);
                    b8.putString("id_2", id_2);
                    b8.putString("id_3", id_3);
                    b8.putString("id_4", id_4);
                    b8.putString("id_5", id_5);
                    b8.putString("id_6", id_6);
                    b8.putString("sec", "Pre");
                    fragment = new Rating();
                    fragment.setArguments(b8);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Rating").addToBackStack("Rating").commit();
                }
                break;
            case R.id.btn_back:
                // Back does not pop the stack; it pushes a new My_Programs_List, so each back tap
                // adds another back-stack entry.
                fragment = new My_Programs_List();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "my_pgms").addToBackStack("new_pgms").commit();
                break;
            case R.id.btn_home:
                // Both initialize methods hide btn_home, but its listener is still set, so this
                // case runs only if the button is shown again elsewhere.
                startActivity(new Intent(getActivity(),WelcomeScreen.class));
                break;

            //// SPEAKER /////

            case R.id.btn_add_vote:
                // Speaker cases from here on are reachable only from the speaker layout set up by
                // initialize_Speaker.
                Bundle b9 = new Bundle();
                b9.putString("id_1", id_1);
                b9.putString("id_2", id_2);
                b9.putString("id_3", id_3);
                b9.putString("id_4", id_4);
                b9.putString("id_5", id_5);
                b9.putString("id_6", id_6);
                fragment = new Speaker_Add_Voting();
                fragment.setArguments(b9);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Speaker_View_Voting").addToBackStack("req_form").commit();

                break;
            case R.id.btn_view_pre:
                // The speaker view screens get all six ids, with "sec" "Pre" here and "Post" in
                // the next case, mirroring the attendee assessment cases.
                Bundle b10 = new Bundle();
                b10.putString("id_1", id_1);
                b10.putString("id_2", id_2);
                b10.putString("id_3", id_3);
                b10.putString("id_4", id_4);
                b10.putString("id_5", id_5);
                b10.putString("id_6", id_6);
                b10.putString("sec", "Pre");
                fragment = new Speaker_View_Assestments();
                fragment.setArguments(b10);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Pre_Asssestsments").addToBackStack("req_form").commit();

                break;
            case R.id.btn_view_post:
                Bundle b11 = new Bundle();
                b11.putString("id_1", id_1);
                b11.putString("id_2", id_2);
                b11.putString("id_3", id_3);
                b11.putString("id_4", id_4);
                b11.putString("id_5", id_5);
                b11.putString("id_6", id_6);
                b11.putString("sec", "Post");
                fragment = new Speaker_View_Assestments();
                fragment.setArguments(b11);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Post_Asssestsments").addToBackStack("req_form").commit();
                break;
            case R.id.btn_view_voting:
                Bundle b12 = new Bundle();
                b12.putString("id_1", id_1);
                b12.putString("id_2", id_2);
                b12.putString("id_3", id_3);
                b12.putString("id_4", id_4);
                b12.putString("id_5", id_5);
                b12.putString("id_6", id_6);

                fragment = new Speaker_View_Voting();
                fragment.setArguments(b12);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Speaker_View_Voting").addToBackStack("req_form").commit();
                break;
            case R.id.btn_add_pre:
                // prestatus "0" lets the speaker add pre-assessment questions and "1" shows the
                // already-added alert. Any other value does nothing.
                if(prestatus.equals("0")){

                    Bundle c1 = new Bundle();
                    c1.putString("id_1", id_1);
                    c1.putString("id_2", id_2);
                    c1.putString("id_3", id_3);
                    c1.putString("id_4", id_4);
                    c1.putString("id_5", id_5);
                    c1.putString("id_6", id_6);
                    c1.putString("sec", "Pre");
                    fragment = new Speaker_Add_Assestments();
                    fragment.setArguments(c1);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Speaker_Add_Assestments").addToBackStack("req_form").commit();
                }
                else if (prestatus.equals("1")) {
                    CustomDialog dialog = new CustomDialog(getActivity());
                    dialog.ShowDialog("Alert", "Pre Assestment Questions added already.", "OK");
                }
                break;
            case R.id.btn_add_post:
                // Same gating as the pre case, driven by poststatus.
                if(poststatus.equals("0")){
                    Bundle c2 = new Bundle();
                    c2.putString("id_1", id_1);
                    c2.putString("id_2", id_2);
                    c2.putString("id_3", id_3);
                    c2.putString("id_4", id_4);
                    c2.putString("id_5", id_5);
                    c2.putString("id_6", id_6);
                    c2.putString("sec", "Post");
                    fragment = new Speaker_Add_Assestments();
                    fragment.setArguments(c2);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "Speaker_Add_Assestments").addToBackStack("req_form").commit();
                }

                else if (poststatus.equals("1")) {
                    CustomDialog dialog = new CustomDialog(getActivity());
                    dialog.ShowDialog("Alert", "Post Assestment Questions added already.", "OK");
                }

                break;
        }
    }

    /**
     * Attendee setup. It must run after rootView is inflated and needs arguments to be set,
     * because every value is read through getArguments().
     */
    public void initialize() {
        param = new HashMap<>();
        id_1 = getArguments().getString("id_1");
        id_2 = getArguments().getString("id_2");
        id_3 = getArguments().getString("id_3");
        id_4 = getArguments().getString("id_4");
        id_5 = getArguments().getString("id_5");
        id_6 = getArguments().getString("id_6");
        certificate = getArguments().getString("certificate");
        prestatus = getArguments().getString("prestatus");
        poststatus= getArguments().getString("poststatus");
        evastatus= getArguments().getString("evastatus");
        rating=getArguments().getString("rating");
        pre_read_list = getArguments().getStringArrayList("pre_read");

        // title, btn_back, btn_home and the menu belong to the host activity, not rootView, so
        // this screen changes the activity's shared toolbar.
        title = (TextView) getActivity().findViewById(R.id.title);
        title.setText("Program Details");
        txt_certificate = (Button) rootView.findViewById(R.id.txt_certificate);
        // User type "3" hides the certificate button and skips the barcode entirely. Any other
        // type shows both and registers the certificate tap.
        if(AppTools.getInstance().loadSharedPref(getActivity(), "user_type").equals("3"))
        {
            txt_certificate.setVisibility(View.GONE);
        }
        else
        {
            barcodelink = getArguments().getString("barcodelink");
            txt_certificate.setVisibility(View.VISIBLE);
            txt_certificate.setOnClickListener(this);
            imgbarcode = (ImageView) rootView.findViewById(R.id.imgbarcode);
            imgbarcode.setVisibility(View.VISIBLE);
            // Glide shows app_icon while barcodelink loads, and keeps showing it if the load
            // fails.
            Glide.with(getActivity())
                    .load(barcodelink)
                    .error(R.drawable.app_icon)
                    .placeholder(R.drawable.app_icon)
                    .into(imgbarcode);
        }

        version_name = (TextView) rootView.findViewById(R.id.txt_version);
        // The version label shows id_4, the same value passed as "id_4" to the next screens.
        version_name.setText(id_4);


        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);
        btn_e_lib = (Button) rootView.findViewById(R.id.btn_elib);
        btn_pre = (Button) rootView.findViewById(R.id.btn_pre_assest);
        btn_post = (Button) rootView.findViewById(R.id.btn_post_assest);
        btn_read = (Button) rootView.findViewById(R.id.btn_pre_read);
        btn_voting = (Button) rootView.findViewById(R.id.btn_voting);
        btn_vote = (Button) rootView.findViewById(R.id.btn_vote);
        btn_evaluation = (Button) rootView.findViewById(R.id.btn_evaluation);
        btn_review = (Button) rootView.findViewById(R.id.btn_review);

        btn_e_lib.setOnClickListener(this);
        btn_pre.setOnClickListener(this);
        btn_post.setOnClickListener(this);
        btn_read.setOnClickListener(this);
        btn_voting.setOnClickListener(this);
        btn_vote.setOnClickListener(this);
        btn_evaluation.setOnClickListener(this);
        btn_review.setOnClickListener(this);
        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        // The menu icon is hidden on this screen in both setups.
        btn_menu.setVisibility(View.GONE);

    }

    /**
     * Speaker setup. It reads the same arguments as initialize, but the certificate button is
     * always hidden and no barcode is loaded.
     */
    public void initialize_Speaker() {
        param = new HashMap<>();
        id_1 = getArguments().getString("id_1");
        id_2 = getArguments().getString("id_2");
        id_3 = getArguments().getString("id_3");
        id_4 = getArguments().getString("id_4");
        id_5 = getArguments().getString("id_5");
        id_6 = getArguments().getString("id_6");
        certificate = getArguments().getString("certificate");
        prestatus = getArguments().getString("prestatus");
        poststatus = getArguments().getString("poststatus");
        // Logs poststatus behind an "s" prefix; for example "1" logs as "s1" and a missing value
        // as "snull".
        Log.e("post","s"+poststatus);
        evastatus= getArguments().getString("evastatus");
        rating=getArguments().getString("rating");
        pre_read_list = getArguments().getStringArrayList("pre_read");

        // The view buttons are wired before the shared toolbar views, and the add buttons after
        // them; the order has no effect on behaviour.
        btn_view_vote = (Button) rootView.findViewById(R.id.btn_view_voting);
        btn_view_post = (Button) rootView.findViewById(R.id.btn_view_post);
        btn_view_pre = (Button) rootView.findViewById(R.id.btn_view_pre);
        btn_view_vote.setOnClickListener(this);
        btn_view_post.setOnClickListener(this);
        btn_view_pre.setOnClickListener(this);

        title = (TextView) getActivity().findViewById(R.id.title);
        title.setText("Program Details");
        txt_certificate = (Button) rootView.findViewById(R.id.txt_certificate);
        txt_certificate.setVisibility(View.GONE);
        version_name = (TextView) rootView.findViewById(R.id.txt_version);
        version_name.setText(id_4);

        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_home = (ImageButton) getActivity().findViewById(R.id.btn_home);
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);
        btn_e_lib = (Button) rootView.findViewById(R.id.btn_elib);
        btn_add_pre = (Button) rootView.findViewById(R.id.btn_add_pre);
        btn_add_post = (Button) rootView.findViewById(R.id.btn_add_post);
        btn_add_vote = (Button) rootView.findViewById(R.id.btn_add_vote);

        btn_e_lib.setOnClickListener(this);
        btn_add_pre.setOnClickListener(this);
        btn_add_post.setOnClickListener(this);
        btn_add_vote.setOnClickListener(this);
        btn_menu = (ImageView) getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);
    }

    /**
     * Shows the progress dialog unless it is already visible, fills param, and posts it under
     * api_name; the result arrives later through onResponseReceive or onError on this fragment.
     */
    private void apicall_elib(String api_name) {

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The keys are overwritten on each call, so repeated calls send the current ids and do not
        // pile up entries.
        param.put("fk_service_category_id",id_1);
        param.put("fk_program_id",id_2);
        param.put("fk_version_id",id_3);

        // SR_ProfileModel is the response class handed to NetworkHandler, which is why
        // onResponseReceive can cast the response to it.
        new NetworkHandler(getActivity(), this, SR_ProfileModel.class)
                .postApiCall(api_name, param, null, TAG);
    }

    @Override
    public void onResponseReceive(BaseResponceModel response, Object model) {
        // The dialog is dismissed before parsing, so it closes whether or not the response has a
        // list.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

            // The brochure link is taken only when the response carries a list; otherwise link
            // keeps its previous value.
            SR_ProfileModel model1 = (SR_ProfileModel) response;
            if(model1.getList() != null) {
                link = model1.getList().getBrochure_file().toString();
            }

    }

    @Override
    public void onError(ErrorModel error, Object model) {
        // On failure the dialog is dismissed the same way and the error message is shown to the
        // user in an alert.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("im here", "im here" + error.getMessage());
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.ShowDialog("Alert", error.getMessage(), "OK");
    }
}

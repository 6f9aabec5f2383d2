/*
 * Collects a star rating from 0 to 5 and review text for one program enrollment, and posts both to
 * the review endpoint. The five stars form a chain: a star above the first reacts only while the
 * star below it is lit, and lighting a star locks the one below it. As a result, stars turn on
 * from the bottom up and off from the top down, and rating always equals the highest lit star.
 * initialize reads six ids from the fragment arguments and wires the stars, the toolbar and the
 * save button. Save posts the enrollment id (only id_6 is sent), the rating and the review text.
 * The reply or the error is shown in a dialog.
 */
package com.rentatro.imc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;
import com.rentatro.imc.models.ListTypeModel;
import com.rentatro.imc.models.LoginModel;
import com.rentatro.imc.models.LoginUserModel;
import com.rentatro.imc.util.Constant;
import com.rentatro.imc.volley.NetworkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Rating extends Fragment implements
        View.OnClickListener, INetworkListener {

    private ImageView btn_menu;
    private ImageButton btn_back;
    private ImageButton btn_home;
    private TextView title, txt_record,txt_heading;
    private Button btn_next,btn_save;
    private ListView listView;
    private LinearLayout ll;
    private EditText edt_input;
    private Fragment fragment = null;

    private ImageButton star1,star2,star3,star4,star5;
    private int indexxx = 0, count = -1;

    private ArrayList<String> q_id, ques, answers_id, option_type,list_opt,answers;
    private int size_data;
    private String question_type, question_id, input_id, sec,button_selected = "",api,id_1,id_2,id_3,id_4,id_5,id_6,json;

    private String input_answer = "",pass_ans = "",final_ans = "";
    private ArrayList<ListTypeModel> new_pgms_list;
    private RadioGroup radiogroup;
    private RadioButton radiobutton;
    private ProgressDialog progressDialog;
    private View rootView;
    private Map<String, String> param;
    private static String TAG = "Rating";
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.review, container, false);
        progressDialog = MyCustomProgressDialog.ctor(getActivity());
        initialize();

        return rootView;
    }

    /**
     * s1 to s5 are 1 when that star is lit and 0 otherwise. rating starts at 0, so saving before
     * any tap sends "0".
     */
    private int s1=0,s2=0,s3=0,s4=0,s5=0,rating=0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.star1:
                Log.e("rating","="+rating);

                // Star 1 toggles freely while it is clickable. Once star 2 is lit, star 1 stops
                // receiving taps until star 2 is turned off again.
                if(s1==0)
                {
                    star1.setImageResource(R.drawable.bluestar);
                    rating=1;
                    s1=1;}
                else if(s1==1)
                {
                    star1.setImageResource(R.drawable.greystart);

                    rating = 0;
                    s1=0;}
                break;
            case R.id.star2:
                Log.e("rating","="+rating);
                // A tap on star 2 is ignored while star 1 is dark. Trace: tap star 1, then star 3,
                // then star 2. This gives rating 1, then no change, then rating 2.
                if(s1==1){
                if(s2==0){
                    star2.setImageResource(R.drawable.bluestar);
                    // Locking star 1 keeps the lit stars contiguous: star 1 cannot be turned off
                    // while star 2 is on.
                    star1.setClickable(false);
                    rating=2;
                    s2=1;}
                else if(s2==1) {
                    star2.setImageResource(R.drawable.greystart);
                    // Unlocking star 1 here lets the user step the rating down one more level.
                    star1.setClickable(true);
                    rating = 1;
                    s2=0;}}
                break;
            case R.id.star3:
                Log.e("rating","="+rating);
                // Stars 3 to 5 follow the same pattern. Each needs the previous flag set, and each
                // locks or unlocks the previous star and moves rating up or down by one.
                if(s2==1){
                if(s3==0){
                    star3.setImageResource(R.drawable.bluestar);
                    star2.setClickable(false);
                    rating=3;
                    s3=1;}
                else if(s3==1) {
                    star3.setImageResource(R.drawable.greystart);
                    star2.setClickable(true);
                    rating = 2;
                    s3 = 0;
                }
                }
                break;
            case R.id.star4:
                Log.e("rating","="+rating);
                if(s3==1){
                if(s4==0){
                    star4.setImageResource(R.drawable.bluestar);
                    star3.setClickable(false);
                    rating=4;
                    s4=1;}
                else if(s4==1) {
                    star4.setImageResource(R.drawable.greystart);
                    star3.setClickable(true);
                    rating = 3;
                    s4 = 0;


                }
                }
                break;
            case R.id.star5:
                Log.e("rating","="+rating);
                if(s4==1){
                if(s5==0){
                    star5.setImageResource(R.drawable.bluestar);
                    star4.setClickable(false);
                    rating=5;
                    s5=1;}
                else if(s5==1) {
                    star5.setImageResource(R.drawable.greystart);
                    star4.setClickable(true);
                    rating = 4;
                    s5 = 0;

                }}

                break;
            case R.id.btn_back:
                // Back replaces the content with the program list under the same tag and
                // back-stack name that the form screen uses.
                fragment = new My_Programs_List();
                FragmentManager frgManager2 = getActivity().getSupportFragmentManager();
                frgManager2.beginTransaction()
                        .replace(R.id.content_frame, fragment, "my_pgms")
                        .addToBackStack("new_pgms")
                        .commit();
                break;
            case R.id.btn_save:
                apicall_save(Constant.URL_REVIEW);

                break;



            default:
                break;
        }
    }

    public void initialize() {
        param=new HashMap<String, String>();
        // The fragment must be created with an arguments bundle. A missing key gives null, and a
        // null id_6 is passed into the request as it is.
        id_1=getArguments().getString("id_1");
        id_2=getArguments().getString("id_2");
        id_3=getArguments().getString("id_3");
        id_4=getArguments().getString("id_4");
        id_5=getArguments().getString("id_5");
        id_6=getArguments().getString("id_6");


        ll = (LinearLayout) rootView.findViewById(R.id.ll);
        // The title view belongs to the host activity, so the "Review" heading stays until another
        // screen sets its own title.
        txt_heading=(TextView)getActivity().findViewById(R.id.title);
        txt_heading.setText("Review");

        edt_input=(EditText)rootView.findViewById(R.id.edt_input);

        star1=(ImageButton)rootView.findViewById(R.id.star1);
        star2=(ImageButton)rootView.findViewById(R.id.star2);
        star3=(ImageButton)rootView.findViewById(R.id.star3);
        star4=(ImageButton)rootView.findViewById(R.id.star4);
        star5=(ImageButton)rootView.findViewById(R.id.star5);

        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);

        btn_back=(ImageButton)getActivity().findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        btn_home=(ImageButton)getActivity().findViewById(R.id.btn_home);
        // Home is hidden, although it still gets this listener. onClick has no case for it, so a
        // tap would do nothing.
        btn_home.setVisibility(View.GONE);
        btn_home.setOnClickListener(this);
        btn_menu=(ImageView)getActivity().findViewById(R.id.menu);
        btn_menu.setVisibility(View.GONE);
        btn_save=(Button) rootView.findViewById(R.id.btn_save);
        btn_save.setVisibility(View.VISIBLE);
        btn_save.setOnClickListener(this);


    }
    /**
     * param is created once in initialize and its keys are fixed. Pressing save again sends the
     * current rating and text, overwriting the earlier values.
     */
    private void apicall_save(String url) {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();

        Log.e("rating save" ,"="+ Integer.toString(rating));
        Log.e("rating save" ,"="+ Integer.toString(rating));
        Log.e("rating id_6" ,"="+ id_6);

        param.put("participant_enrollment_id", id_6);

        // Sent as a decimal string, "0" through "5", as it stands when save is pressed.
        param.put("program_rating", Integer.toString(rating));
        // The review text is sent unchanged, and an empty box sends an empty string.
        param.put("review", edt_input.getText().toString());

        // The reply is parsed as LoginUserModel, which is the type the callback below casts to.
        new NetworkHandler(getActivity(), this, LoginUserModel.class)
                .postApiCall(url, param, null, TAG);

    }
    @Override
    public void onResponseReceive(BaseResponceModel response, Object object) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // The dialog shows the success value read from the nested user object of the reply.
        LoginUserModel loginUserModel = (LoginUserModel) response;
        LoginModel loginModel = loginUserModel.getUser();
        Log.e("data", "" + response.isError());
        CustomDialog d = new CustomDialog(getActivity());
        d.ShowDialog("Alert", loginModel.getSuccess().toString(), "Ok");
    }

    @Override
    public void onError(ErrorModel error, Object object) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // The log records the response code, but the dialog shows the error message text.
        Log.e("im here", "im here" + error.getResCode());

        CustomDialog d = new CustomDialog(getActivity());
        d.ShowDialog("Alert", error.getMessage(), "Ok");
    }


}

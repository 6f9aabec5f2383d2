/*
 * Binds one list of rows to three different screens, chosen by the coming_from string "new", "my"
 * or "elib". getView inflates a layout per mode, fills a ViewHolder and attaches click listeners
 * only when a row view is first created, then rebinds text and button tags on every call. Each
 * button's tag holds its row position, so one shared listener can find the right item. The "new"
 * and "my" modes read ListTypeModel entries from data, while "elib" reads the string list that
 * also backs the superclass, so the row count always follows that string list.
 */
package com.rentatro.imc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rentatro.imc.models.ListTypeModel;

import java.util.ArrayList;
import java.util.HashMap;

public class E_LibraryAdapter extends ArrayAdapter<String> {
    private Context mContext;
    /**
     * Indexed by row position in "new" and "my" modes, so it must hold at least as many entries as
     * file, or getView and the click handlers throw.
     */
    private ArrayList<ListTypeModel> data;
    /**
     * Compared with equals on every getView call, so it must be non-null, and it must stay the
     * same for the adapter's lifetime because recycled views keep the layout of the mode that
     * built them.
     */
    private String coming_from;
    private Gson gson;
    /**
     * Replaced with a new Pgm_Details on each detail click, so it only ever refers to the last
     * fragment shown.
     */
    private Fragment fragment;
    private HashMap<String, String> hash;
    /**
     * Passed to the ArrayAdapter constructor, so its size sets the number of rows in every mode;
     * in "elib" mode each entry is also the link that row opens.
     */
    private ArrayList<String> file;

    public E_LibraryAdapter(Context context, ArrayList<ListTypeModel> data, ArrayList<String> file, String coming_from) {
        super(context, R.layout.my_pgm_listitem, file);
        this.mContext = context;
        this.data = data;
        this.coming_from = coming_from;
        this.file = file;
    }

    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            webpage = Uri.parse("http://" + url);
        }
        Log.e("url", webpage.toString());
        Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
        if (myIntent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(myIntent);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Layout lookup and listener setup run only for new views; recycled views keep their
        // holder and listeners, so per-row state lives only in the tags set further down.
        if (convertView == null) {
            if (coming_from.equals("new")) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_pgms_item, null);
            } else if (coming_from.equals("my")) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_pgm_listitem, null);
            } else if (coming_from.equals("elib")) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_lib_item, null);
            }
            if (coming_from.equals("new")) {
                viewHolder = new ViewHolder();
                viewHolder.btn_detail = (Button) convertView.findViewById(R.id.btn_detail);
                viewHolder.btn_download = (Button) convertView.findViewById(R.id.btn_download);
                viewHolder.txt1 = (TextView) convertView.findViewById(R.id.txt_ser);
                viewHolder.txt2 = (TextView) convertView.findViewById(R.id.txt_pgm);
                viewHolder.txt3 = (TextView) convertView.findViewById(R.id.txt_version);
                viewHolder.txt4 = (TextView) convertView.findViewById(R.id.txt_venue);
                viewHolder.txt5 = (TextView) convertView.findViewById(R.id.txt_date);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img_profile);
                viewHolder.btn_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's tag holds the row position
                        int g=(Integer)v.getTag();
                        Log.e("value","="+data.get(g).getBrochure_file());
                        // A null link and an empty link both show the same "No link" toast; any
                        // other value goes to openWebPage.
                        if(data.get(g).getBrochure_file()==null) {
                            Toast.makeText(mContext, "No link", Toast.LENGTH_SHORT).show();
                        }else if(data.get(g).getBrochure_file().equals("")){
                            Toast.makeText(mContext, "No link", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            openWebPage(data.get(g).getBrochure_file());
                        }

                    }
                });
                viewHolder.btn_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int g=(Integer)v.getTag();
                        // The detail screen receives the version id and the brochure link as
                        // string arguments. The cast below assumes mContext is a WelcomeScreen.
                        // The back-stack entry makes Back return to this list.
                        fragment=new Pgm_Details();
                        Bundle b=new Bundle();
                        b.putString("id",data.get(g).getVersion_details_id());
                        b.putString("link",data.get(g).getBrochure_file());
                        fragment.setArguments(b);
                        ((WelcomeScreen) mContext).getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, fragment, "detail").addToBackStack("detail")
                                .commit();
                    }
                });
                convertView.setTag(viewHolder);
            } else if (coming_from.equals("my")) {
                // In "my" mode btn_detail is looked up and later tagged, but no click listener is
                // attached to it here.
                viewHolder = new ViewHolder();
                viewHolder.btn_detail = (Button) convertView.findViewById(R.id.btn_detail);
                viewHolder.txt1 = (TextView) convertView.findViewById(R.id.srv_cat);
                viewHolder.txt2 = (TextView) convertView.findViewById(R.id.srv_pgm);
                viewHolder.txt3 = (TextView) convertView.findViewById(R.id.txt_date);
                viewHolder.txt4 = (TextView) convertView.findViewById(R.id.status);
                viewHolder.txt5 = (TextView) convertView.findViewById(R.id.txt_version);
                convertView.setTag(viewHolder);
            } else if (coming_from.equals("elib")) {
                viewHolder = new ViewHolder();
                viewHolder.btn_detail = (Button) convertView.findViewById(R.id.btn_detail);
                viewHolder.txt1=(TextView) convertView.findViewById(R.id.txt_file);
                viewHolder.btn_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int g=(Integer)v.getTag();
                        Intent intent;
                        // Same null and empty checks as the download button, but a non-empty link
                        // opens the in-app Webview activity, passed under the "tag" extra, instead
                        // of an external browser.
                        if(file.get(g)==null) {
                            Toast.makeText(mContext, "No link", Toast.LENGTH_SHORT).show();
                        }else if(file.get(g).equals("")){
                            Toast.makeText(mContext, "No link", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            intent = new Intent(mContext, Webview.class);
                            intent.putExtra("tag", file.get(g));
                            mContext.startActivity(intent);
                        }
                    }
                });
                convertView.setTag(viewHolder);
            }
        }
        // This block runs on every call, including for recycled views, so the button tags are
        // reset to the current position; without it, a reused row's buttons would act on the row
        // it showed before.
        if (coming_from.equals("new")) {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.btn_detail.setTag(position);
            viewHolder.btn_download.setTag(position);
            viewHolder.txt1.setText(data.get(position).getService_category_name());
            viewHolder.txt2.setText(data.get(position).getProgram_name());
            viewHolder.txt3.setText(data.get(position).getVersion_name());
            viewHolder.txt4.setText(data.get(position).getVenue());
            viewHolder.txt5.setText(data.get(position).getVersion_start_date());
            // Shows the app icon while the version image loads and also when loading fails, so a
            // null or broken image URL still leaves a visible picture.
            Glide.with(mContext).load(data.get(position).getVersion_image()).placeholder(R.drawable.app_icon).error(R.drawable.app_icon).centerCrop().fitCenter().into(viewHolder.img);
        } else if (coming_from.equals("my")) {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.btn_detail.setTag(position);
            // "my" rows add a label before each value, for example "Status : " followed by
            // getFinal_approval().
            viewHolder.txt1.setText("Service Category : "+data.get(position).getService_category_name());
            viewHolder.txt2.setText("Service Program : "+data.get(position).getProgram_name());
            viewHolder.txt3.setText("Start Date : "+data.get(position).getVersion_start_date());
            viewHolder.txt4.setText("Status : "+data.get(position).getFinal_approval());
            viewHolder.txt5.setText("Version : "+data.get(position).getVersion_name());
        }else if(coming_from.equals("elib")){
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.btn_detail.setTag(position);
            viewHolder.txt1.setText(file.get(position));
        }
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Holds the views found once per inflated row. Which fields are set depends on the mode:
     * "elib" sets only txt1 and btn_detail, "my" leaves btn_download and img unset, and only "new"
     * uses img.
     */
    private static class ViewHolder {
        private TextView txt1, txt2, txt3, txt4, txt5;
        private Button btn_detail,btn_download;
        private ImageView img;
    }
}

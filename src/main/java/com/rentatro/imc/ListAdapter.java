/*
 * Fills list rows for three screens chosen by the coming_from string: "new" lists programs with a
 * detail button and a brochure download, "my" lists the user's enrolled programs with their
 * approval status, and "elib" lists file entries. getView inflates a mode-specific layout and
 * builds a ViewHolder with its click listeners only when no recycled row view is passed in. On
 * every call it rebinds the texts and stores the row position in the button tags. The listeners
 * read that tag at click time and index into data or file, then open a web page, a Webview
 * activity or a details fragment inside WelcomeScreen's content_frame.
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

/**
 * The row count comes from response_sms, which is handed to the superclass, so in "elib" mode the
 * file list is indexed by those same positions and needs at least as many entries.
 */
public class ListAdapter extends ArrayAdapter<ListTypeModel> {
    private Context mContext;
    /**
     * The same list the superclass holds; click handlers and binding read rows from it by
     * position.
     */
    private ArrayList<ListTypeModel> data;
    /**
     * Entries for the "elib" mode; each one is both the row text and the value handed to Webview.
     */
    private ArrayList<String> file;
    /**
     * Holds the details fragment most recently created by a click; every click replaces it with a
     * new instance.
     */
    private Fragment fragment;
    /**
     * Expected to be "new", "my" or "elib"; every branch in getView compares against these exact
     * strings to choose the layout, the holder wiring and the binding.
     */
    private String coming_from;
    private HashMap<String, String> hash;

    private Gson gson;

    public ListAdapter(Context context,
                       ArrayList<ListTypeModel> response_sms,ArrayList<String> response_file, String coming_from)
    {
        super(context, R.layout.my_pgm_listitem,response_sms);
        mContext=context;
        data=response_sms;
        this.coming_from=coming_from;
        this.file=response_file;
    }
    public void openWebPage(String url) {
        Uri webpage;
        if(url.startsWith("http://")||url .startsWith("https://"))
        {
            webpage = Uri.parse(url);
        }
        else
        {
            webpage = Uri.parse("http://"+url);
        }
        Log.e("url", "" + webpage.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Starts the activity only if some app can handle the intent; otherwise the click does
        // nothing instead of throwing.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row view and holder are built only here; recycled views keep the holder and
        // listeners they got the first time.
        if (view == null) {
            if(coming_from.equals("new"))
            {
                LayoutInflater linf = LayoutInflater.from(parent.getContext());
                view= linf.inflate(R.layout.new_pgms_item, null);
            }
            else if(coming_from.equals("my"))
            {
                LayoutInflater linf = LayoutInflater.from(parent.getContext());
                view = linf.inflate(R.layout.my_pgm_listitem, null);
            }
            else if(coming_from.equals("elib"))
            {
                LayoutInflater linf = LayoutInflater.from(parent.getContext());
                view = linf.inflate(R.layout.e_lib_item, null);
            }

            if(coming_from.equals("new")) {
                // The holder is stored on the view with setTag so that later getView calls can
                // reuse the looked-up child views without searching again.
                holder = new ViewHolder();
                holder.btn_detail = (Button) view.findViewById(R.id.btn_detail);
                holder.btn_download = (Button) view.findViewById(R.id.btn_download);
                holder.txt1 = (TextView) view.findViewById(R.id.txt_ser);
                holder.txt2 = (TextView) view.findViewById(R.id.txt_pgm);
                holder.txt3 = (TextView) view.findViewById(R.id.txt_version);
                holder.txt4 = (TextView) view.findViewById(R.id.txt_venue);
                holder.txt5 = (TextView) view.findViewById(R.id.txt_date);
                holder.img = (ImageView) view.findViewById(R.id.img_profile);

                holder.btn_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position comes from the button's tag rather than the enclosing
                        // parameter, because this listener is attached once and the view may later
                        // be recycled for another row.
                        final int position = (Integer) view.getTag();
                        Log.e("value", "=" + data.get(position).getBrochure_file());
                        // A null brochure and an empty brochure both count as missing and only
                        // show a toast.
                        if (data.get(position).getBrochure_file() == null) {
                            Toast.makeText(mContext, "No link", Toast.LENGTH_SHORT).show();

                        } else if (data.get(position).getBrochure_file().equals("")) {
                            Toast.makeText(mContext, "No link", Toast.LENGTH_SHORT).show();
                        } else {
                            String pdfURL = data.get(position).getBrochure_file();

                            openWebPage(pdfURL);

                        }
                    }
                });

                holder.btn_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = (Integer) view.getTag();
                        // The fragment swap below casts mContext to WelcomeScreen, so this mode
                        // works only when the adapter was created with that activity as its
                        // context.
                        fragment = new Pgm_Details();

                        Bundle bundle = new Bundle();
                        // Pgm_Details receives the version id and the brochure link under the keys
                        // "id" and "link".
                        bundle.putString("id", data.get(position).getVersion_details_id());
                        bundle.putString("link", data.get(position).getBrochure_file());
                        fragment.setArguments(bundle);
                        ((WelcomeScreen) mContext).getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.content_frame, fragment, "detail")
                                .addToBackStack("detail").commit();

                    }
                });
                view.setTag(holder);
            }
                else if(coming_from.equals("my"))
            {
                holder = new ViewHolder();
                holder.btn_detail = (Button) view.findViewById(R.id.btn_detail);
                holder.txt1 = (TextView) view.findViewById(R.id.srv_cat);
                holder.txt2 = (TextView) view.findViewById(R.id.srv_pgm);
                holder.txt3 = (TextView) view.findViewById(R.id.txt_date);
                holder.txt4 = (TextView) view.findViewById(R.id.status);
                holder.txt5 = (TextView) view.findViewById(R.id.txt_version);

                // Login stores the numeric role code under "user_type", and "3" is the code it
                // maps from "Sponsor". Those users never see the detail button in this mode.
                if(AppTools.getInstance().loadSharedPref(mContext,"user_type").equals("3"))
                {
                    holder.btn_detail.setVisibility(View.GONE);
                }
                else
                {
                    holder.btn_detail.setVisibility(View.VISIBLE);
                }
                holder.btn_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = (Integer) view.getTag();
                        Log.e("position", "=" + position);


                        Log.e("approve", data.get(position).getInitial_approval());

                        Log.e("version", data.get(position).getVersion_name());
                        // Details open only when the final approval text is exactly "Final
                        // Approved"; any other status only shows a toast.
                        if (data.get(position).getFinal_approval().equals("Final Approved")) {
                            fragment = new My_Pgm_Details();

                            Bundle bundle = new Bundle();
                            // Clears the saved questions list and the final answer prefs so that
                            // My_Pgm_Details starts without state from a program opened earlier.
                            AppTools.getInstance().savesimpleArrayList(mContext, null, "questions");
                            AppTools.getInstance().saveSharedPref(mContext, "final_ans", "");
                            AppTools.getInstance().saveSharedPref(mContext, "final_ca", "");

                            // The ids go under the keys id_1 to id_6 in this fixed order, together
                            // with the certificate, barcode, pre-readings, the pre, post and
                            // evaluation statuses and the rating.
                            bundle.putString("id_1", data.get(position).getFk_service_category_id());
                            bundle.putString("id_2", data.get(position).getFk_program_id());
                            bundle.putString("id_3", data.get(position).getFk_version_id());
                            bundle.putString("id_4", data.get(position).getVersion_name());
                            bundle.putString("id_5", data.get(position).getParticipant_id());
                            bundle.putString("certificate", data.get(position).getCertificate());
                            bundle.putString("barcodelink", data.get(position).getBarcode());
                            bundle.putString("id_6", data.get(position).getParticipant_enrollment_id());
                            bundle.putStringArrayList("pre_read", data.get(position).getPre_readings());
                            bundle.putString("prestatus", data.get(position).getPre_status());
                            Log.e("pre", "e" + data.get(position).getPre_status());
                            Log.e("post", "e" + data.get(position).getPost_status());

                            bundle.putString("poststatus", data.get(position).getPost_status());
                            bundle.putString("evastatus", data.get(position).getEvalution_status());
                            bundle.putString("rating", data.get(position).getRating());
                            fragment.setArguments(bundle);
                            ((WelcomeScreen) mContext).getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.content_frame, fragment, "detail")
                                    .addToBackStack("detail").commit();
                        } else {
                            Toast.makeText(mContext, "Program not Approved.", Toast.LENGTH_LONG).show();
                        }

                    }
                });
                view.setTag(holder);
            }
            else if(coming_from.equals("elib"))
            {
                holder = new ViewHolder();
                holder.btn_detail = (Button) view.findViewById(R.id.btn_detail);
                holder.txt1 = (TextView) view.findViewById(R.id.txt_file);

                holder.btn_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = (Integer) view.getTag();

                        // As with brochures, null and empty entries both count as having no link.
                        if (file.get(position) == null) {
                            Toast.makeText(mContext, "No link", Toast.LENGTH_SHORT).show();

                        } else if (file.get(position).equals("")) {
                            Toast.makeText(mContext, "No link", Toast.LENGTH_SHORT).show();
                        } else {
                            // Opens the Webview activity with the file entry passed as the "tag"
                            // extra.
                            Intent intent = new Intent(mContext, Webview.class);
                            intent.putExtra("tag", file.get(position));
                            mContext.startActivity(intent);

                        }

                    }
                });
                view.setTag(holder);
            }

        }
        // Binding runs on every call, for new and for recycled views alike, so that a reused row
        // shows the current position's data.
        if(coming_from.equals("new"))
        {
            holder = (ViewHolder) view.getTag();
            // Stores the current position on both buttons. For example, a row view first built for
            // position 0 and later recycled for position 12 gets tag 12 here, so its existing
            // listeners then act on row 12.
            holder.btn_detail.setTag(position);
            holder.btn_download.setTag(position);
            holder.txt1.setText(data.get(position).getService_category_name());
            holder.txt2.setText(data.get(position).getProgram_name());
            holder.txt3.setText(data.get(position).getVersion_name());
            holder.txt4.setText(data.get(position).getVenue());
            holder.txt5.setText(data.get(position).getVersion_start_date());
            // Glide shows app_icon while the version image loads and also when loading fails.
            Glide.with(mContext)
                    .load(data.get(position).getVersion_image())
                    .placeholder(R.drawable.app_icon)
                    .error(R.drawable.app_icon)
                    .centerCrop()
                    .fitCenter()
                    .into(holder.img);
        }
        else if(coming_from.equals("my"))
        {
            holder = (ViewHolder) view.getTag();
            holder.btn_detail.setTag(position);
            // This mode prefixes each value with a label such as "Status : " followed by the final
            // approval text.
            holder.txt1.setText("Service Category : "+data.get(position).getService_category_name());
            holder.txt2.setText("Service Program : "+data.get(position).getProgram_name());
            holder.txt3.setText("Start Date : "+data.get(position).getVersion_start_date());
            holder.txt4.setText("Status : "+data.get(position).getFinal_approval());
            holder.txt5.setText("Version : "+data.get(position).getVersion_name());
        }
        else if(coming_from.equals("elib"))
        {
            holder = (ViewHolder) view.getTag();
            holder.btn_detail.setTag(position);
            // In this mode the row text comes from file, not from data.
            holder.txt1.setText(file.get(position));

        }

        return view;
    }

    //view holder for list rows
    private static class ViewHolder {
        /**
         * Shared by all three modes. Only "new" fills btn_download, txt1 to txt5 and img, "my"
         * fills btn_detail and txt1 to txt5, and "elib" fills only btn_detail and txt1.
         */
        private Button btn_detail;
        private Button btn_download;
        private TextView txt1,txt2,txt3,txt4,txt5;
        private ImageView  img;
    }
}

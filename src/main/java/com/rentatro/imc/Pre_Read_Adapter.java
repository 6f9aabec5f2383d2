/*
 * Turns a list of strings into rows showing "File Name: " and the string, each with a detail
 * button that opens the Webview activity with that string as its "tag" extra.
 */
package com.rentatro.imc;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class Pre_Read_Adapter extends ArrayAdapter<String> {
    private Context mContext;
    private ArrayList<String> data;
    private String coming_from;
    private Fragment fragment;
    private HashMap<String, String> hash;
    private Gson gson;

    public Pre_Read_Adapter(Context mContext, ArrayList<String> data_list) {
        super(mContext, R.layout.new_pgms_item, data_list);
        this.mContext = mContext;
        this.data = data_list;

    }

    private static class ViewHolder {
        private ImageView img;
        private TextView txt1, txt2, txt3, txt4, txt5;
        private Button btn_download, btn_detail;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row, its holder and the button's listener are made only when no recycled row is
        // given; recycled rows reuse all three.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.e_lib_item, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.btn_detail = (Button) convertView.findViewById(R.id.btn_detail);
            viewHolder.txt1 = (TextView) convertView.findViewById(R.id.txt_file);
            viewHolder.btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the button's tag holds the row position
                    int position1 = (Integer) v.getTag();
                        // The "tag" extra carries the whole entry string of the clicked row.
                        Intent i=new Intent(mContext,Webview.class);
                        i.putExtra("tag",data.get(position1).toString());
                    mContext.startActivity(i);
                }
            });
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Set on every bind because a recycled row keeps its first listener; without this, a click
        // would open the entry the row showed when it was made.
        viewHolder.btn_detail.setTag(position);
        viewHolder.txt1.setText("File Name: " + data.get(position).toString());

        return convertView;
    }


}

/*
 * Renders each ListTypeModel as a row holding its question text and a RadioGroup. One RadioButton
 * is built per answer every time the row is bound. The question's version_assessment_id is kept in
 * the text view's tag and each answer id in its button's tag. Code that walks the rows can
 * therefore read which answer was chosen for which question. A ViewHolder caches the two looked-up
 * views per inflated row.
 */
package com.rentatro.imc;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentatro.imc.models.ListTypeModel;

import java.util.ArrayList;
import java.util.HashMap;

public class AssestListAdapter extends ArrayAdapter<ListTypeModel> {


    private ArrayList<ListTypeModel> data;

    private Context mContext;
    private String coming_from;

    private Fragment fragment;
    private Gson gson;
    private HashMap<String, String> hash;

    /**
     * The same list goes to the ArrayAdapter and to data. getView reads data, so the list the
     * caller passes is what the rows show.
     */
    public AssestListAdapter(Context mContext, ArrayList<ListTypeModel> data,String coming_from) {
        super(mContext, R.layout.assests_item, data);
        this.mContext = mContext;
        this.data = data;
        this.coming_from=coming_from;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflating with a null parent means the layout parameters on the root of assests_item
            // are not applied to the row.
            convertView = inflater.inflate(R.layout.assests_item, null);

            holder=new ViewHolder();
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt_ser);
            holder.rgp=(RadioGroup) convertView.findViewById(R.id.rg);

            convertView.setTag(holder);

        }
        holder = (ViewHolder) convertView.getTag();
        // A recycled row drops the buttons and the choice of the question it showed before.
        holder.rgp.clearCheck();
        // A selection is not stored anywhere else, so a choice disappears once its row scrolls off
        // and is rebound.
        holder.rgp.removeAllViews();

        Log.e("size", "=" + data.get(position).getAnswers().size());

        Log.e("assessment_type", "=" + data.get(position).getAssessment_type());


        // one radio button per answer of this question
        if (data.get(position).getAnswers().size() != 0) {

            for (int j = 0; j < data.get(position).getAnswers().size(); j++) {

                RadioButton rbn = new RadioButton(mContext);


                // RadioGroup tracks the checked button by view id. Generated unique ids keep
                // single selection working across buttons created at run time.
                rbn.setId(View.generateViewId());

                // The answer id rides in the tag so the checked button can be mapped back to its
                // answer.
                rbn.setTag(data.get(position).getAnswers().get(j).getVersion_assessment_answer_id());
                Log.e("hello", "=" + data.get(position).getAnswers().get(j).getAnswer().toString());
                rbn.setText(data.get(position).getAnswers().get(j).getAnswer().toString());


                holder.rgp.addView(rbn);

            }
        }



        holder.txt1.setText(data.get(position).getQuestion());

        // Pairs the row with its question id, matching the answer ids stored on the buttons.
        holder.txt1.setTag(data.get(position).getVersion_assessment_id());



        return convertView;
    }

    /**
     * Only txt1 and rgp are filled in by getView.
     */
    private static class ViewHolder{
        private RadioButton rbn;

        private ImageView img;
        private TextView txt1;
        private TextView txt2;
        private TextView txt3;
        private TextView txt4;
        private TextView txt5;
        private Button btn_detail;
        private Button btn_save;
        private RadioGroup rgp;

    }
}

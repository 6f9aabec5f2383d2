/*
 * Response wrapper holding a list of ListTypeModel rows in the field data, exposed as
 * getList/setList, plus a public int isanswer that stays 0 unless set.
 */
package com.rentatro.imc.models;

import java.util.ArrayList;

public class ListModel extends BaseResponceModel{
    public int getIsanswer() {
        return isanswer;
    }

    public void setIsanswer(int isanswer) {
        this.isanswer = isanswer;
    }
    ArrayList<ListTypeModel> data;

    public ArrayList<ListTypeModel> getList() {
        return data;
    }

    public void setList(ArrayList<ListTypeModel> data) {
        this.data = data;
    }

    public int isanswer;
}

/*
 * Response wrapper with a list of Speaker_ListTypeModel rows in the field data, exposed as
 * getList/setList, plus a public int isanswer that defaults to 0.
 */
package com.rentatro.imc.models;

import java.util.ArrayList;

public class Speaker_ListModel extends BaseResponceModel{
    public int getIsanswer() {
        return isanswer;
    }

    public void setIsanswer(int isanswer) {
        this.isanswer = isanswer;
    }
    ArrayList<Speaker_ListTypeModel> data;

    public ArrayList<Speaker_ListTypeModel> getList() {
        return data;
    }

    public void setList(ArrayList<Speaker_ListTypeModel> data) {
        this.data = data;
    }

    public int isanswer;
}

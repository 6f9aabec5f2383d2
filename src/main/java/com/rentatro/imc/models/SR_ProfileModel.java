/*
 * Response wrapper keeping one ProfileTypeModel in the field data, accessed through getList and
 * setList.
 */
package com.rentatro.imc.models;

public class SR_ProfileModel extends BaseResponceModel {
    ProfileTypeModel data;

    public ProfileTypeModel getList() {
        return data;
    }

    public void setList(ProfileTypeModel data) {
        this.data = data;
    }
}

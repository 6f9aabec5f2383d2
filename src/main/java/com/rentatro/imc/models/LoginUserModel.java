/*
 * Response wrapper keeping one LoginModel in the field data, accessed through getUser and setUser.
 */
package com.rentatro.imc.models;

public class LoginUserModel extends BaseResponceModel {

    LoginModel data;

    public LoginModel getUser() {
        return data;
    }
    public void setUser(LoginModel user) {
        this.data = user;
    }


}

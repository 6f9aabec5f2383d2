package com.rentatro.imc.models;

/**
 * The data of LoginUserModel: the signed-in user, or the success text of a save.
 */
public class LoginModel {
    private String user_id, username, login_code, success;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getLogin_code() {
        return login_code;
    }

    public String getSuccess() {
        return success;
    }
}

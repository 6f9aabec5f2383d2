package com.rentatro.imc.models;

/**
 * What every server answer is parsed into with Gson: the error flag, the message the user reads
 * and the status. The other models extend it and add their own data.
 */
public class BaseResponceModel {
    private boolean error;
    private String message;
    private String status;
    private int resCode;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public int getResCode() {
        return resCode;
    }
}

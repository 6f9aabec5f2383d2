package com.rentatro.imc.models;

/**
 * A failed request as NetworkHandler hands it to onError: the message to show and the status code.
 */
public class ErrorModel {
    private String message;
    private String error;
    private int resCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }
}

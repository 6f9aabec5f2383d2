package com.rentatro.imc;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog every screen shows while a request runs and dismisses on its answer.
 */
public class MyCustomProgressDialog extends ProgressDialog {

    private MyCustomProgressDialog(Context context) {
        super(context);
    }

    public static ProgressDialog ctor(Context context) {
        MyCustomProgressDialog dialog = new MyCustomProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        return dialog;
    }
}

package com.rentatro.imc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The alert dialogs the screens show: a message with one button, with two buttons, or with one
 * button that goes back to WelcomeScreen.
 */
public class CustomDialog {
    private Context context;

    public CustomDialog(Context context) {
        this.context = context;
    }

    public void ShowDialog(String title, String message, String button) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, null).show();
    }

    /**
     * Both buttons only close the dialog; the tag names what it was shown for.
     */
    public void ShowDialog(String title, String message, String cancel, String ok, String tag) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(cancel, null).setPositiveButton(ok, null).show();
    }

    /**
     * Shown after a save: its button opens WelcomeScreen.
     */
    public void ShowDialog_gotowelcome(String title, String message, String button, final Activity activity) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, WelcomeScreen.class));
                    }
                }).show();
    }
}

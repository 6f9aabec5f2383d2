package com.rentatro.imc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends Phone {

    @Test
    public void traineeSignsInAndReachesWelcomeScreen() {
        WelcomeScreen home = signIn(TRAINEE, 0);
        // user_type is stored as "1" although signIn picked spinner position 0, so the stored
        // value is not the spinner position.
        assertEquals("yes", AppTools.getInstance().loadSharedPref(home, "isLogin"));
        assertEquals("1", AppTools.getInstance().loadSharedPref(home, "user_type"));
        assertEquals("trainee1", AppTools.getInstance().loadSharedPref(home, "username"));
        // Only non-empty is checked, because the code's value comes from the server.
        assertFalse(AppTools.getInstance().loadSharedPref(home, "login_code").isEmpty());
        // After sign-in, WelcomeScreen's content frame holds My_Programs_List.
        assertTrue(shown(home) instanceof My_Programs_List);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login login = open(Login.class, null);
        type(login, R.id.edt_username, "trainee1");
        type(login, R.id.edt_password, "wrong");
        tap(login.findViewById(R.id.btn_login));
        assertEquals("Invalid username, password or user type.", alert());
        // No next activity: a refused login stays on Login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineLoginShowsTheNetworkDialogAndSendsNothing() {
        online(false);
        Login login = open(Login.class, null);
        type(login, R.id.edt_username, "trainee1");
        type(login, R.id.edt_password, "train123");
        // performClick rather than tap, because nothing should be sent offline; the loop then
        // proves no progress dialog was ever shown.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please turn on Wi-Fi or Mobile data", alert());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog);
        }
    }

    @Test
    public void forgotPasswordSendsARegisteredEmail() {
        Login login = open(Login.class, null);
        login.findViewById(R.id.btn_forget).performClick();
        Dialog forget = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) forget.findViewById(R.id.edt_email)).setText("trainee1@academy.test");
        // tap waits for the reset request's progress dialog to close before the alert is read.
        tap(forget.findViewById(R.id.btn_ok));
        assertEquals("Password reset instructions have been sent to trainee1@academy.test.", alert());
    }

    @Test
    public void forgotPasswordWithAnEmptyFieldAsksForAnEmail() {
        Login login = open(Login.class, null);
        login.findViewById(R.id.btn_forget).performClick();
        // An empty field is reported by a toast, not an alert, and no request is awaited.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals("Enter a valid email id.", ShadowToast.getTextOfLatestToast());
    }
}

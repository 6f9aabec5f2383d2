/*
 * Checks the signed-in home screen's side menu and the hand-over from Splash. The menu tests open
 * each page by its menu position and read its first row or its fields. One test stops the academy
 * server to see the failure alert, and log-out is checked both by Login opening and by a later
 * Splash choosing Login. The Splash tests wait out its timer through splashHandsOver and read
 * which screen it asked to start.
 */
package com.rentatro.imc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import academy.AcademyServer;

public class WelcomeScreenTest extends Phone {

    @Test
    public void menuOpensNewProgramsMyProgramsAndProfile() {
        WelcomeScreen home = signIn(TRAINEE, 0);
        menu(home, 0);
        assertTrue(shown(home) instanceof New_Programs_List);
        assertEquals("New Programs", text(home, R.id.title));
        assertTrue(rowText(row(shown(home).getView(), 0), R.id.txt_version).length() > 0);

        menu(home, 1);
        assertTrue(shown(home) instanceof My_Programs_List);
        assertTrue(rowText(row(shown(home).getView(), 0), R.id.status).startsWith("Status : "));

        // Clearing the logs means only what Profile logs is searched for the session's login code.
        ShadowLog.clear();
        menu(home, 2);
        assertTrue(shown(home) instanceof Profile);
        String code = AppTools.getInstance().loadSharedPref(home, "login_code");
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(code)));
        assertEquals("First Name: Sara", text(home, R.id.edt_fname));
        assertEquals("Email: trainee1@academy.test", text(home, R.id.edt_email));
        assertEquals("Current Employer: City General Hospital", text(home, R.id.edt_employer));
    }

    @Test
    public void newProgramsWithTheServerStoppedAlertsWithTitleAndOk() {
        WelcomeScreen home = signIn(TRAINEE, 0);
        // The server's port comes from the academy.port system property, so stopping it makes the
        // New Programs request fail.
        AcademyServer.stop(Integer.getInteger("academy.port"));
        menu(home, 0);
        AlertDialog alert = latestAlert();
        assertEquals("Alert", shadowOf(alert).getTitle().toString());
        assertEquals(View.VISIBLE, alert.getButton(Dialog.BUTTON_POSITIVE).getVisibility());
        assertEquals("OK", alert.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void logOutLeadsToLoginAndSplashThenToo() {
        WelcomeScreen home = signIn(TRAINEE, 0);
        menu(home, 3);
        started(home, Login.class);
        assertEquals("no", AppTools.getInstance().loadSharedPref(home, "isLogin"));
        // A Splash opened after log-out must also choose Login.
        assertEquals(Login.class.getName(), splashHandsOver().getComponent().getClassName());
    }

    @Test
    public void splashSendsASignedInUserToWelcomeScreen() {
        signIn(TRAINEE, 0);
        assertEquals(WelcomeScreen.class.getName(), splashHandsOver().getComponent().getClassName());
    }

    @Test
    public void aSplashLeftBeforeItsTimerOpensNothing() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Splash is left before its timer fires, and the four-second wait must outlast that timer;
        // no screen may start afterwards.
        splash.onBackPressed();
        long end = System.currentTimeMillis() + 4000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashSendsANewUserToLogin() {
        assertEquals(Login.class.getName(), splashHandsOver().getComponent().getClassName());
    }

    /** Opens Splash and waits out its timer; returns the screen it asked for. */
    private static Intent splashHandsOver() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled; the wait ends on the first
        // screen Splash asks for.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Splash must finish itself when it hands over.
        assertTrue(splash.isFinishing());
        return next[0];
    }
}

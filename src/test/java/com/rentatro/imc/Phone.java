package com.rentatro.imc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentatro.imc.models.ListTypeModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import academy.AcademyServer;

/**
 * What the phone does for the tests: the academy server stand-in with fresh data, the device
 * online, the main looper idled until the app has handled the server's answer, and a user's taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {
    static final String[] TRAINEE = {"trainee1", "train123"}, SPEAKER = {"speaker1", "speak123"}, SPONSOR = {"sponsor1", "spons123"};

    @Before
    public void freshServerOnlineDevice() {
        AcademyServer.start(Integer.getInteger("academy.port"));
        online(true);
    }

    static void online(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /** Idles the main looper, as the phone's clock runs, until done holds. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no progress dialog shows: the screen's requests have been answered. */
    static void answered() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Clicks a view, then waits for the answer to any request it sent. */
    static void tap(View view) {
        view.performClick();
        answered();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void choose(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        waitFor(() -> ((Spinner) activity.findViewById(spinner)).getSelectedItemPosition() == position);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        answered();
        return activity;
    }

    /** The screen the activity asked for last, which must be the given one. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Signs in from the Login screen (user type 0 trainee, 1 speaker, 2 sponsor) and opens WelcomeScreen. */
    static WelcomeScreen signIn(String[] account, int userType) {
        Login login = open(Login.class, null);
        choose(login, R.id.sp_recp, userType);
        type(login, R.id.edt_username, account[0]);
        type(login, R.id.edt_password, account[1]);
        tap(login.findViewById(R.id.btn_login));
        return open(WelcomeScreen.class, started(login, WelcomeScreen.class));
    }

    /** The details screen of the first program in the signed-in user's My Programs. */
    static WelcomeScreen program(String[] account, int userType) {
        WelcomeScreen home = signIn(account, userType);
        tap(row(shown(home).getView(), 0).findViewById(R.id.btn_detail));
        assertTrue(shown(home) instanceof My_Pgm_Details);
        return home;
    }

    static Fragment shown(WelcomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void menu(WelcomeScreen home, int item) {
        home.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
        answered();
    }

    /** The row at position as the list shows it. */
    static View row(View screen, int position) {
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > position);
        return list.getChildAt(position);
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Models as the server's JSON gives them. */
    static ArrayList<ListTypeModel> models(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<ListTypeModel>>() {}.getType());
    }

    /** The latest alert (not a progress dialog) shown. */
    static AlertDialog latestAlert() {
        AlertDialog alert = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                alert = (AlertDialog) dialog;
            }
        }
        assertNotNull("no alert shows", alert);
        return alert;
    }

    static String alert() {
        return shadowOf(latestAlert()).getMessage().toString();
    }

    /** Taps a save while the server is down, which fails, then again once it is back with its data. */
    static void tapAfterAnOutage(View save) {
        AcademyServer.stop(Integer.getInteger("academy.port"));
        tap(save);
        assertEquals("Time Out! Please try again later or check network connectivity.", alert());
        AcademyServer.resume(Integer.getInteger("academy.port"));
        tap(save);
    }

    static void alertOk() {
        tap(latestAlert().getButton(Dialog.BUTTON_POSITIVE));
    }
}

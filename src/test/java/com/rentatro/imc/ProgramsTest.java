/*
 * Walks the program screens shown in WelcomeScreen's content frame. It covers the new-programs
 * list with brochure download and details, the apply and approval flows back to My Programs, and
 * the status rules on My Programs. It also covers the e-library, pre-reading, certificate and
 * barcode of a program's details, and the Webview screen itself. Screens are reached through
 * Phone's signIn, menu and program helpers. Each is checked by the fragment in the frame or by the
 * intent the activity started. Documents open in Webview, and its last loaded URL shows whether a
 * link went through the viewer prefix.
 */
package com.rentatro.imc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentatro.imc.models.ListTypeModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ProgramsTest extends Phone {
    /**
     * Prefix expected before document URLs; tests compare against it followed by the file's URL.
     */
    private static final String VIEWER = "https://drive.google.com/viewerng/viewer?embedded=true&url=";

    /**
     * Opens Webview with the intent (open waits for any progress dialog) and returns the URL its
     * WebView last loaded.
     */
    private static String webviewUrl(Intent intent) {
        Webview webview = open(Webview.class, intent);
        return shadowOf((WebView) webview.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void newProgramsListOpenVersionsDownloadAndDetails() {
        WelcomeScreen home = signIn(TRAINEE, 0);
        menu(home, 0);
        View row = row(shown(home).getView(), 0);
        assertEquals("Leading Clinical Teams - Autumn", rowText(row, R.id.txt_version));
        ListView list = shown(home).getView().findViewById(R.id.listView);
        assertEquals(1, list.getCount());

        // The phone has a browser for the brochure link.
        String brochure = ((ListTypeModel) list.getItemAtPosition(0)).getBrochure_file();
        // Must match the exact intent the download button starts, action and brochure URI, so it
        // resolves in Robolectric's package manager.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(brochure)), browser);
        row.findViewById(R.id.btn_download).performClick();
        // A plain click suffices, since starting a viewer sends no request.
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(brochure, viewer.getDataString());

        tap(row.findViewById(R.id.btn_detail));
        assertTrue(shown(home) instanceof Pgm_Details);
        // A length over 20 only shows the description was filled from the server, without fixing
        // its text.
        assertTrue(text(home, R.id.txt_desc).length() > 20);
    }

    @Test
    public void applyLeadsThroughTheRequestFormToMyPrograms() {
        WelcomeScreen home = signIn(TRAINEE, 0);
        menu(home, 0);
        tap(row(shown(home).getView(), 0).findViewById(R.id.btn_detail));
        // Apply opens Pre_Req_Form, whose btn_details leads back to My_Programs_List.
        tap(home.findViewById(R.id.btn_apply));
        assertTrue(shown(home) instanceof Pre_Req_Form);
        tap(home.findViewById(R.id.btn_details));
        assertTrue(shown(home) instanceof My_Programs_List);
    }

    @Test
    public void approvalDetailsLeadThroughTheSecondStepToMyPrograms() {
        WelcomeScreen home = signIn(TRAINEE, 0);
        // Approval_Details is put straight into content_frame with a "program" argument, and
        // answered waits for any request it sends.
        Approval_Details approval = new Approval_Details();
        Bundle program = new Bundle();
        program.putString("program", "Clinical Skills");
        approval.setArguments(program);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, approval).commit();
        answered();
        tap(home.findViewById(R.id.btn_details));
        assertTrue(shown(home) instanceof Approval_Details2);
        // The second step shows the program name passed to the first one.
        assertEquals("Clinical Skills", text(home, R.id.txt_title));
        tap(home.findViewById(R.id.btn_details));
        assertTrue(shown(home) instanceof My_Programs_List);
    }

    @Test
    public void myProgramsShowStatusAndOpenOnlyApprovedOnes() {
        WelcomeScreen home = signIn(TRAINEE, 0);
        View pending = row(shown(home).getView(), 1);
        assertEquals("Status : Pending Approval", rowText(pending, R.id.status));
        // A pending row only shows a toast and stays on the list.
        pending.findViewById(R.id.btn_detail).performClick();
        assertEquals("Program not Approved.", ShadowToast.getTextOfLatestToast());

        View approved = row(shown(home).getView(), 0);
        assertEquals("Status : Final Approved", rowText(approved, R.id.status));
        tap(approved.findViewById(R.id.btn_detail));
        assertTrue(shown(home) instanceof My_Pgm_Details);
        assertEquals("Program Details", text(home, R.id.title));
    }

    @Test
    public void aSponsorSeesItsProgramsWithoutDetails() {
        // Spinner position 2 signs in as sponsor, whose rows hide the detail button.
        WelcomeScreen home = signIn(SPONSOR, 2);
        View row = row(shown(home).getView(), 0);
        assertEquals("Status : Final Approved", rowText(row, R.id.status));
        assertEquals(View.GONE, row.findViewById(R.id.btn_detail).getVisibility());
    }

    @Test
    public void eLibraryListsFilesAndLinksAndOpensOne() {
        WelcomeScreen home = program(TRAINEE, 0);
        tap(home.findViewById(R.id.btn_elib));
        assertTrue(shown(home) instanceof E_Library);
        ListView list = shown(home).getView().findViewById(R.id.listView);
        View first = row(shown(home).getView(), 0);
        // Row 0 shows an external link unchanged, while row 2 shows a URL on the local server.
        assertEquals(3, list.getCount());
        assertEquals("https://www.portal.example/uploads/library_files/handbook.pdf", rowText(first, R.id.txt_file));
        assertTrue(rowText(row(shown(home).getView(), 2), R.id.txt_file).startsWith("http://127.0.0.1"));

        first.findViewById(R.id.btn_detail).performClick();
        // Opening a library file goes to Webview through the viewer prefix.
        assertEquals(VIEWER + "https://www.portal.example/uploads/library_files/handbook.pdf", webviewUrl(started(home, Webview.class)));
    }

    @Test
    public void preReadingCertificateAndBarcodeShow() {
        WelcomeScreen home = program(TRAINEE, 0);
        ImageView barcode = home.findViewById(R.id.imgbarcode);
        // Once details load, the barcode image is shown with a drawable.
        assertEquals(View.VISIBLE, barcode.getVisibility());
        assertNotNull(barcode.getDrawable());

        home.findViewById(R.id.txt_certificate).performClick();
        // The certificate opens through the viewer, from the local server.
        assertTrue(webviewUrl(started(home, Webview.class)).startsWith(VIEWER + "http://127.0.0.1"));

        tap(home.findViewById(R.id.btn_pre_read));
        assertTrue(shown(home) instanceof Pre_Read);
        View reading = row(shown(home).getView(), 0);
        assertTrue(rowText(reading, R.id.txt_file).startsWith("File Name: "));
        reading.findViewById(R.id.btn_detail).performClick();
        // Only checks that the local host appears in the URL, not whether the viewer prefix is
        // used.
        assertTrue(webviewUrl(started(home, Webview.class)).contains("127.0.0.1"));
    }

    @Test
    public void webviewOpensALinkAPdfThroughTheViewerAndTheDefaultDocument() {
        // A plain link loads as given, a .pdf link goes through the viewer, and with no "tag"
        // extra a default address goes through the viewer.
        assertEquals("http://127.0.0.1/uploads/intro", webviewUrl(new Intent().putExtra("tag", "http://127.0.0.1/uploads/intro")));
        assertEquals(VIEWER + "http://127.0.0.1/uploads/a.pdf", webviewUrl(new Intent().putExtra("tag", "http://127.0.0.1/uploads/a.pdf")));
        assertEquals(VIEWER + "https://training.example", webviewUrl(new Intent()));

        // Turned, the viewer shows the same page again.
        Webview turned = Robolectric.buildActivity(Webview.class, new Intent().putExtra("tag", "http://127.0.0.1/uploads/intro")).setup().recreate().get();
        // recreate() destroys and rebuilds the activity, as turning the phone does, and the new
        // WebView must load the intent's URL again.
        assertEquals("http://127.0.0.1/uploads/intro", shadowOf((WebView) turned.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void theLibraryAdapterShowsAMyProgramsRow() {
        // Built directly from one Gson-parsed model with "my" as the last argument, yielding a row
        // with srv_pgm and status texts.
        View row = new E_LibraryAdapter(RuntimeEnvironment.getApplication(),
                models("[{'program_name': 'Clinical Skills', 'final_approval': 'Final Approved'}]"), new ArrayList<>(List.of("")), "my")
                .getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // Both labels are put before the model's field values.
        assertEquals("Service Program : Clinical Skills", rowText(row, R.id.srv_pgm));
        assertEquals("Status : Final Approved", rowText(row, R.id.status));
    }
}

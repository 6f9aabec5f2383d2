/*
 * Drives the Sign Up screen under Robolectric, reached through Login's sign-up button, and checks
 * its lists, the fields its choices reveal, the order of its form checks, a successful
 * registration and a refused one. Each test starts from signUp(), which waits until the lists have
 * loaded so choices made afterwards have something to select. fill() then types a complete form
 * whose only variable is the user name; the email is built from that name too. Results are read
 * from field errors, toasts and alerts. A started screen shows that submission got through, and no
 * started screen shows that it stopped.
 */
package com.rentatro.imc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends Phone {

    /** Opens Sign Up from Login's button and waits for its professions and nationalities. */
    private static SignUp signUp() {
        Login login = open(Login.class, null);
        login.findViewById(R.id.btn_signup).performClick();
        SignUp signUp = open(SignUp.class, started(login, SignUp.class));
        // More than one entry means at least one nationality follows the prompt row, so fill() can
        // choose position 2.
        waitFor(() -> ((Spinner) signUp.findViewById(R.id.nationality)).getCount() > 1);
        return signUp;
    }

    /**
     * Chooses nationality 2 but leaves the profession at its prompt and the IMC choice untouched,
     * so tests that must get past the profession check choose one themselves.
     */
    private static void fill(Activity screen, String username) {
        type(screen, R.id.edt_name, "Nadia");
        type(screen, R.id.edt_username, username);
        type(screen, R.id.edt_email, username + "@academy.test");
        type(screen, R.id.edt_phone, "512345678");
        type(screen, R.id.edt_password, "secret1");
        type(screen, R.id.edt_iqama, "2456789012");
        choose(screen, R.id.nationality, 2);
    }

    private static String error(Activity screen, int id) {
        // Gives null rather than text when the field has no error set.
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void listsLoadAndTheChoicesShowTheirFields() {
        SignUp screen = signUp();
        Spinner professions = screen.findViewById(R.id.sp_pofession);
        assertEquals("Select Profession", professions.getItemAtPosition(0));
        // Six entries: the prompt at 0 plus five professions. The fifth, at position 5, is the
        // Other choice used below.
        assertEquals(6, professions.getCount());
        assertEquals("Select Nationality", ((Spinner) screen.findViewById(R.id.nationality)).getItemAtPosition(0));

        // Position 5 must reveal the free-text field edt_other, and moving back to position 1 must
        // hide it again.
        choose(screen, R.id.sp_pofession, 5);
        assertEquals("Other, please specify", professions.getSelectedItem());
        assertEquals(View.VISIBLE, shown(screen, R.id.edt_other));
        choose(screen, R.id.sp_pofession, 1);
        assertEquals(View.GONE, shown(screen, R.id.edt_other));

        // The IMC choice shows the IMC id field and asks for an IMC email in edt_info. The non-IMC
        // choice hides the id field and reuses the same edt_info for the institute name.
        screen.findViewById(R.id.rb_imc).performClick();
        assertEquals(View.VISIBLE, shown(screen, R.id.imc_id));
        assertEquals("Enter IMC Email", ((EditText) screen.findViewById(R.id.edt_info)).getHint());
        screen.findViewById(R.id.rb_non_imc).performClick();
        assertEquals(View.GONE, shown(screen, R.id.imc_id));
        assertEquals(View.VISIBLE, shown(screen, R.id.edt_info));
        assertEquals("Enter Institute Name", ((EditText) screen.findViewById(R.id.edt_info)).getHint());
    }

    @Test
    public void formChecksStopWithTheirMessages() {
        SignUp screen = signUp();
        View submit = screen.findViewById(R.id.btn_submit);
        // Each later step repairs only the field that failed before, so the messages prove the
        // check order: blank name, email form, phone length, phone characters, profession, other
        // profession, then the info field.
        submit.performClick();
        assertEquals("This field can not be blank", error(screen, R.id.edt_name));

        fill(screen, "nadia");
        // An address with no dot after its @ must be refused.
        type(screen, R.id.edt_email, "nadia@academy");
        submit.performClick();
        assertEquals("Enter correct email address.", error(screen, R.id.edt_email));

        type(screen, R.id.edt_email, "nadia@academy.test");
        // Five digits fail the nine-digit length rule before any character check runs.
        type(screen, R.id.edt_phone, "51234");
        submit.performClick();
        assertEquals("Contact Number should be 9 digits.", error(screen, R.id.edt_phone));

        // Nine characters long, so only the special-character check can catch it.
        type(screen, R.id.edt_phone, "5123+4567");
        submit.performClick();
        assertEquals("Contact Number shouldn't contain special character.", error(screen, R.id.edt_phone));

        type(screen, R.id.edt_phone, "512345678");
        submit.performClick();
        // A missing profession is reported by a toast rather than on a field.
        assertEquals("Please select profession.", ShadowToast.getTextOfLatestToast());

        choose(screen, R.id.sp_pofession, 5);
        submit.performClick();
        assertEquals("This field can not be blank , please enter a profession.", error(screen, R.id.edt_other));

        // Profession 1 passes the Other check, and the non-IMC choice with an empty edt_info
        // leaves the info field as the last check to fail.
        choose(screen, R.id.sp_pofession, 1);
        screen.findViewById(R.id.rb_non_imc).performClick();
        submit.performClick();
        assertEquals("This field can not be blank", error(screen, R.id.edt_info));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aGoodFormCreatesTheAccountAndSignsIn() {
        SignUp screen = signUp();
        fill(screen, "nadia");
        // The capital letter, digit and hyphen in the domain must all be accepted.
        type(screen, R.id.edt_email, "nadia@Clinic-2.test");
        choose(screen, R.id.sp_pofession, 1);
        screen.findViewById(R.id.rb_imc).performClick();
        type(screen, R.id.imc_id, "IMC-77");
        type(screen, R.id.edt_info, "nadia@imc.test");
        tap(screen.findViewById(R.id.btn_submit));
        // Registration signs the user in at once. AcademyData.signup answers with a login code for
        // every user type except 3, which lets the app store isLogin "yes" and land on
        // WelcomeScreen.
        started(screen, WelcomeScreen.class);
        assertEquals("yes", AppTools.getInstance().loadSharedPref(screen, "isLogin"));
        assertEquals("1", AppTools.getInstance().loadSharedPref(screen, "user_type"));
        assertEquals("nadia", AppTools.getInstance().loadSharedPref(screen, "username"));
    }

    @Test
    public void aTakenUserNameShowsTheServersMessage() {
        SignUp screen = signUp();
        fill(screen, "trainee1");
        choose(screen, R.id.sp_pofession, 1);
        tap(screen.findViewById(R.id.btn_submit));
        // AcademyData.signup refuses a user name that matches an existing one ignoring case, and
        // the app shows the server's own text in an alert.
        assertEquals("User name already taken.", alert());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

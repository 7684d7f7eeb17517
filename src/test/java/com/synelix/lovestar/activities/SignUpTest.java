/*
 * Drives the sign-up screen under Robolectric and checks what each click on the sign-in button
 * leads to. The static helpers type into fields, tick the terms box and choose a birthday through
 * the date dialog. Each test then clicks and checks either the toast text or the intent of the
 * next screen. One test walks the validation messages in the order the screen reports them,
 * filling one more field per step. Two follow a successful sign-up: by mobile to the OTP screen,
 * or with a social profile set beforehand on LoginActivity straight to HomeActivity. The last
 * follows the terms link.
 */
package com.synelix.lovestar.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quickblox.core.LocalServer;
import com.synelix.lovestar.App;
import com.synelix.lovestar.AppTestBase;
import com.synelix.lovestar.HomeActivity;
import com.synelix.lovestar.R;
import com.synelix.lovestar.pojo.SignUpBean;
import com.synelix.lovestar.utils.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up by mobile, reading the terms and the order of sign-up's checks. */
public class SignUpTest extends AppTestBase {

    /**
     * The view under id must be a TextView or a subclass, or the cast throws ClassCastException;
     * the country field is filled the same way.
     */
    static void type(android.app.Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Picks a date of birth the given number of years and days before today in the screen's date picker. */
    static void pickBirthday(SignUpActivity screen, int yearsAgo, int daysAgo) {
        // The click must come first: it opens the dialog that getLatestDialog returns below.
        screen.findViewById(R.id.tv_dob).performClick();
        Calendar date = Calendar.getInstance();
        // Calendar.add carries over into months and years, so a negative daysAgo moves the date
        // forward. For example, yearsAgo 18 and daysAgo -1 give the day after today's date 18
        // years back, a person one day short of 18.
        date.add(Calendar.YEAR, -yearsAgo);
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so it passes through unchanged.
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK click left queued on the main looper before the caller goes on to check
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills every field of the form validly except the date of birth. */
    static void fillForm(SignUpActivity screen, String name, String mobile) {
        type(screen, R.id.etName, name);
        type(screen, R.id.spinCountry, "+49");
        type(screen, R.id.etMob, mobile);
        // Eight characters, inside the bounds the ordering test finds: 5 and 17 characters are
        // refused, 6 is accepted.
        type(screen, R.id.etPassword, "secret12");
        type(screen, R.id.etConfPassword, "secret12");
        ((CheckBox) screen.findViewById(R.id.cb_terms)).setChecked(true);
    }

    @Test
    public void signUpByMobileCreatesAccountAndChatUserThenAsksForOtp() throws Exception {
        // The location is set before the screen starts; otherwise the click stops at
        // message_location_not_found, as the ordering test shows.
        setLocation(52.52, 13.40);
        SignUpActivity screen = start(SignUpActivity.class);
        fillForm(screen, "Mia Stone", "5551234");
        screen.findViewById(R.id.rb_female).performClick();
        pickBirthday(screen, 25, 3);
        screen.findViewById(R.id.btnSignIn).performClick();

        Intent next = waitForStarted(screen);
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5551234", next.getStringExtra("mobile"));
        assertEquals("+49", next.getStringExtra("code"));
        // Logging in with the typed mobile and password returns the typed name, so the account was
        // stored under those values.
        assertEquals("Mia Stone", api.login("5551234", "secret12", "", "", "android", "", "mobile", "").blockingFirst().loginData.fullName);
        // Looked up under login "1", the same value the social test finds in App.userId after its
        // single sign-up.
        assertEquals("Mia Stone", LocalServer.findByLogin("1").getFullName());
        // The typed password must not appear among the values in the default shared preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getAll().containsValue("secret12"));
    }

    @Test
    public void profileWithMobileSignsUpVerifiedAndGoesHome() throws Exception {
        setLocation(52.52, 13.40);
        SignUpBean profile = new SignUpBean();
        profile.fullName = "Noa Park";
        profile.mobile = "5556666";
        profile.uid = "g-9";
        profile.loginType = "google";
        // Set before the screen starts, together with the "login" extra below, so that the screen
        // takes the social sign-up path.
        LoginActivity.socialProfileBean = profile;
        SignUpActivity screen = start(SignUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class).putExtra("login", true));
        fillForm(screen, "Noa Park", "5556666");
        pickBirthday(screen, 30, 0);
        screen.findViewById(R.id.btnSignIn).performClick();

        assertEquals(HomeActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        // No OTP step here: the screen marks the session as logged in and goes home.
        assertTrue(Prefs.getInstance().getLogin());
        assertEquals("1", App.userId);
        assertEquals("Noa Park", LocalServer.findByLogin("1").getFullName());
    }

    @Test
    public void checksComeInOrderFromEmptyToValidForm() {
        SignUpActivity screen = start(SignUpActivity.class);
        // Each row holds the view to type into, the text, and the toast expected after the click.
        // Text stays in place across rows, so each row adds to the ones before it. The first row
        // types nothing and clicks on the empty form.
        Object[][] steps = {
                {0, null, R.string.message_enter_name},
                {R.id.etName, "Mia Stone", R.string.message_enter_mobile},
                {R.id.etMob, "5551234", R.string.message_enter_country_code},
                {R.id.spinCountry, "select", R.string.message_enter_country_code},
                {R.id.spinCountry, "+49", R.string.message_enter_password},
                {R.id.etPassword, "abc12", R.string.message_password_short},
                {R.id.etPassword, "abcdefghijklmnopq", R.string.message_password_short},
                {R.id.etPassword, "abcdef", R.string.message_enter_conf_password},
                {R.id.etConfPassword, "abcdeg", R.string.message_password_mismatch},
                {R.id.etConfPassword, "abcdef", R.string.message_location_not_found},
        };
        for (Object[] step : steps) {
            if (step[1] != null) {
                type(screen, (Integer) step[0], (String) step[1]);
            }
            clickAndExpect(screen, (Integer) step[2]);
        }
        // The user grants the location permission the screen asked for.
        setLocation(52.52, 13.40);
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Request code 205 has to match the code the screen used for its request, or the grant is
        // not handled as its location request.
        screen.onRequestPermissionsResult(205, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        clickAndExpect(screen, R.string.message_enter_date_of_birth);
        // The 18th birthday falls tomorrow, which must still count as under age.
        pickBirthday(screen, 18, -1);
        clickAndExpect(screen, R.string.message_under_age);
        // The 18th birthday is today: old enough, whether or not the birth year was a leap year.
        pickBirthday(screen, 18, 0);
        clickAndExpect(screen, R.string.message_terms);
        ((CheckBox) screen.findViewById(R.id.cb_terms)).setChecked(true);
        ShadowToast.reset();
        // Empties the queue, so that the intent waited for after the click belongs to that click.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the permission requests of the location check
        }
        screen.findViewById(R.id.btnSignIn).performClick();
        assertEquals(OTPActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        // The successful click shows no toast at all, since the count was reset just before it.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static void clickAndExpect(SignUpActivity screen, int message) {
        // Clearing first keeps a toast from an earlier click from satisfying the check. If the
        // click shows no toast, the latest text is null and the assertion fails.
        ShadowToast.reset();
        screen.findViewById(R.id.btnSignIn).performClick();
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termsLinkShowsTheTerms() {
        SignUpActivity screen = start(SignUpActivity.class);
        screen.findViewById(R.id.tvTerms).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        // Robolectric only records the started intent, so the test starts TermsAndConditions with
        // that intent itself.
        TermsAndConditions terms = start(TermsAndConditions.class, next);
        assertEquals(terms.getString(R.string.terms_text), ((TextView) terms.findViewById(R.id.tv_terms)).getText().toString());
        assertEquals(terms.getString(R.string.title_terms_and_conditions), terms.getSupportActionBar().getTitle());
    }
}

/*
 * Drives mobile login and social sign-in through the real screens against the local servers.
 * Mobile login is tried with empty fields, a wrong password and then the right one. Google sign-in
 * is answered by handing a built account back as the sign-in activity's result, so no Google
 * service is reached. The Facebook profile is passed straight to the sign-up screen's listener by
 * reflection. Success means Home started and the login is recorded in the preferences, App.userId
 * and the chat session.
 */
package com.synelix.lovestar.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.quickblox.core.LocalServer;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.synelix.lovestar.App;
import com.synelix.lovestar.AppTestBase;
import com.synelix.lovestar.HomeActivity;
import com.synelix.lovestar.R;
import com.synelix.lovestar.pojo.SignUpBean;
import com.synelix.lovestar.socaillogin.OnSocialLoginListener;
import com.synelix.lovestar.utils.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in by mobile and password, and signing in with Google or Facebook. */
public class LoginTest extends AppTestBase {

    /**
     * Both fields are always set, so blank strings exercise the screen's own empty checks.
     */
    private static void login(LoginActivity screen, String mobile, String password) {
        ((TextView) screen.findViewById(R.id.et_login_mob)).setText(mobile);
        ((TextView) screen.findViewById(R.id.et_login_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    /** Taps the Google button and answers the sign-in activity it starts with the account of that uid. */
    private static void signInWithGoogle(Activity screen, int button, String uid, String name) throws Exception {
        screen.findViewById(button).performClick();
        Intent signIn = shadowOf(screen).getNextStartedActivity();
        // Built through the library's static zaa method from JSON that carries the uid and display
        // name.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + uid + "\",\"displayName\":\"" + name
                + "\",\"email\":\"" + uid + "@example.com\",\"expirationTime\":\"0\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"" + uid + "\"}");
        // Delivers the account to the screen's onActivityResult as though the started sign-in
        // activity returned RESULT_OK.
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    private static void assertWentHome(Activity screen, String id) {
        assertEquals(HomeActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        assertTrue(Prefs.getInstance().getLogin());
        assertEquals(id, App.userId);
        // The chat session's login is the app id.
        assertEquals(id, LocalServer.sessionUser.getLogin());
    }

    @Test
    public void mobileAndPasswordLogIn() throws Exception {
        String id = register("Lena Fox", "5550002", "female", 52.52, 13.40);
        // Clearing the chat session means a non-null sessionUser later can only come from this
        // login.
        LocalServer.sessionUser = null;
        LoginActivity screen = start(LoginActivity.class);
        // With both fields empty, only the mobile message shows, so the mobile check runs before
        // the password check.
        login(screen, "", "");
        assertEquals(screen.getString(R.string.message_enter_mobile), ShadowToast.getTextOfLatestToast());
        login(screen, "5550002", "");
        assertEquals(screen.getString(R.string.message_enter_password), ShadowToast.getTextOfLatestToast());
        // A rejected login is reported asynchronously, hence waitForToast, and must leave the
        // login flag false.
        login(screen, "5550002", "wrong12");
        waitForToast("Wrong mobile number or password");
        assertFalse(Prefs.getInstance().getLogin());
        login(screen, "5550002", "secret12");
        assertWentHome(screen, id);
    }

    @Test
    public void googleKnownUidGoesHomeNewUidFillsAndLocksSignUp() throws Exception {
        // Stores a Google account with uid g-100 directly; it becomes app id 1, which is what the
        // first assertWentHome expects.
        api.signUp("Gus Hill", "", "5550003", "secret12", "52.52", "13.40", "android", "", "google", "g-100", "Germany", "", "Berlin",
                "1", "1990-05-20", "36", "Berlin", "+49", "male").blockingFirst();
        // Creates the chat account whose login is app id "1", the login assertWentHome checks.
        QBUsers.signUpSignInTask(new QBUser("1", "12345678")).perform();
        LocalServer.sessionUser = null;
        LoginActivity screen = start(LoginActivity.class);
        signInWithGoogle(screen, R.id.iv_login_google, "g-100", "Gus Hill");
        assertWentHome(screen, "1");

        setLocation(52.52, 13.40);
        LoginActivity other = start(LoginActivity.class);
        signInWithGoogle(other, R.id.iv_login_google, "g-200", "Gina Gold");
        // An unknown uid leads to sign-up; the started intent carries the Google name, so starting
        // SignUpActivity with it shows the name filled in and locked.
        Intent next = waitForStarted(other);
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        SignUpActivity signUp = start(SignUpActivity.class, next);
        TextView name = signUp.findViewById(R.id.etName);
        assertEquals("Gina Gold", name.getText().toString());
        assertFalse(name.isEnabled());
        // Signing up keeps the uid, so the next Google sign-in finds the account.
        SignUpTest.fillForm(signUp, "Gina Gold", "5550004");
        SignUpTest.pickBirthday(signUp, 30, 0);
        signUp.findViewById(R.id.btnSignIn).performClick();
        assertEquals(OTPActivity.class.getName(), waitForStarted(signUp).getComponent().getClassName());
        // loginSocial finds g-200 with Gina's name, so the uid was stored with the new account.
        assertEquals("Gina Gold", api.loginSocial("g-200", "android", "").blockingFirst().loginData.fullName);
    }

    @Test
    public void facebookOnSignUpFillsAndLocksTheForm() throws Exception {
        SignUpActivity screen = start(SignUpActivity.class);
        screen.findViewById(R.id.fb).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The Graph API is out of reach here; the profile it gives reaches the screen's listener as FacebookManager hands it on.
        SignUpBean profile = new SignUpBean();
        profile.loginType = "facebook";
        profile.uid = "fb-7";
        profile.fullName = "Fay Lund";
        // Reads the private mFacebookManager field and then its listener field, whose class comes
        // from the first field's declared type. Renaming either field makes getDeclaredField throw
        // NoSuchFieldException.
        Field manager = SignUpActivity.class.getDeclaredField("mFacebookManager");
        manager.setAccessible(true);
        Field listener = manager.getType().getDeclaredField("listener");
        listener.setAccessible(true);
        ((OnSocialLoginListener) listener.get(manager.get(screen))).onSocialLogin(profile);
        TextView name = screen.findViewById(R.id.etName);
        assertEquals("Fay Lund", name.getText().toString());
        assertFalse(name.isEnabled());
    }
}

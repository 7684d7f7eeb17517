/*
 * Checks where the welcome screen leads: with no login, each of its two buttons starts its own
 * screen; after a login it starts Home at once and finishes itself.
 */
package com.synelix.lovestar;

import android.content.Intent;

import com.synelix.lovestar.activities.LoginActivity;
import com.synelix.lovestar.activities.SignUpActivity;
import com.synelix.lovestar.activities.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starting the app. */
public class WelcomeTest extends AppTestBase {

    @Test
    public void loggedOutOffersLogInAndSignUp() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        welcome.findViewById(R.id.btn_welcome_login).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // sign-up start.
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        welcome.findViewById(R.id.btn_welcome_signup).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInGoesHome() throws Exception {
        String id = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        loginAs(id, "Anna Lee");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Finishing takes the welcome screen off the back stack under Home.
        assertTrue(welcome.isFinishing());
    }
}

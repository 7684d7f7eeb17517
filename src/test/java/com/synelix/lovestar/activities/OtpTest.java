/*
 * Tests the OTP screen by reading each code from the console line the server prints when it sends
 * one; System.out is swapped out while the action runs. The codes are then typed one digit per
 * box. The first test takes a code from sign-up and another from a resend, then checks that a
 * wrong code fails and the newest code logs in. The second test checks how focus moves between the
 * boxes and that Verify needs all four digits.
 */
package com.synelix.lovestar.activities;

import android.content.Intent;
import android.widget.EditText;

import com.quickblox.core.LocalServer;
import com.synelix.lovestar.App;
import com.synelix.lovestar.AppTestBase;
import com.synelix.lovestar.HomeActivity;
import com.synelix.lovestar.R;
import com.synelix.lovestar.utils.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Verifying and resending the OTP, and the OTP boxes' length rule and focus moves. */
public class OtpTest extends AppTestBase {

    /** Runs the action and returns the OTP that the API stand-in's SMS stand-in prints meanwhile. */
    private static String printedOtp(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once, where waitFor can see it.
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
            waitFor(() -> printed.toString().contains("your OTP is "));
        } finally {
            // Restored in finally, so a failed wait does not swallow later test output.
            System.setOut(out);
        }
        String text = printed.toString();
        // lastIndexOf takes the newest code if several were printed; exactly four characters
        // follow the marker, one per box.
        int at = text.lastIndexOf("your OTP is ") + "your OTP is ".length();
        return text.substring(at, at + 4);
    }

    private static EditText[] boxes(OTPActivity screen) {
        return new EditText[]{screen.findViewById(R.id.etOTP1), screen.findViewById(R.id.etOTP2),
                screen.findViewById(R.id.etOTP3), screen.findViewById(R.id.etOTP4)};
    }

    private static void enter(OTPActivity screen, String otp) {
        EditText[] box = boxes(screen);
        for (int i = 0; i < 4; i++) {
            // otp must have at least four characters, or substring throws.
            box[i].setText(otp.substring(i, i + 1));
        }
        screen.findViewById(R.id.btnVerify).performClick();
    }

    @Test
    public void rightOtpLogsInWrongShowsServerMessageResendMakesNewOne() {
        setLocation(52.52, 13.40);
        SignUpActivity signUp = start(SignUpActivity.class);
        SignUpTest.fillForm(signUp, "Ola Berg", "5557777");
        SignUpTest.pickBirthday(signUp, 30, 0);
        String first = printedOtp(() -> signUp.findViewById(R.id.btnSignIn).performClick());
        OTPActivity screen = start(OTPActivity.class, waitForStarted(signUp));
        // Cleared so that a non-null session afterwards can only come from the verify step.
        LocalServer.sessionUser = null;

        String second = printedOtp(() -> screen.findViewById(R.id.btnResend).performClick());
        // Picks a code that is surely wrong: the first code, unless the resend repeated it. Then
        // it uses 0000, or 1111 if 0000 is the current code. For example, if both codes are 4821,
        // it enters 0000.
        enter(screen, first.equals(second) ? (second.equals("0000") ? "1111" : "0000") : first);
        waitForToast("The OTP is not correct");
        assertTrue(!Prefs.getInstance().getLogin());

        enter(screen, second);
        Intent next = waitForStarted(screen);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Prefs.getInstance().getLogin());
        // The sign-up above made the first account, with app id 1.
        assertEquals("1", App.userId);
        assertEquals("1", LocalServer.sessionUser.getLogin());
    }

    @Test
    public void boxesMoveFocusAndVerifyNeedsFourDigits() {
        OTPActivity screen = start(OTPActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTPActivity.class)
                .putExtra("mobile", "5557777").putExtra("code", "+49"));
        EditText[] box = boxes(screen);
        screen.findViewById(R.id.btnVerify).performClick();
        // All boxes are empty here, so the screen shows message_otp.
        assertEquals(screen.getString(R.string.message_otp), ShadowToast.getTextOfLatestToast());

        box[0].setText("1");
        assertTrue(box[1].hasFocus());
        box[1].setText("2");
        assertTrue(box[2].hasFocus());
        box[2].setText("3");
        assertTrue(box[3].hasFocus());
        box[3].setText("4");
        box[3].setText("");
        // Clearing a box moves focus back one box and puts the cursor after that box's digit, so
        // deleting walks left.
        assertTrue(box[2].hasFocus());
        assertEquals(1, box[2].getSelectionStart());
        box[1].setText("");
        assertTrue(box[0].hasFocus());
        assertEquals(1, box[0].getSelectionStart());
        box[3].setText("4");
        // "1", "", "3", "4" make "134", one digit short.
        screen.findViewById(R.id.btnVerify).performClick();
        assertEquals(screen.getString(R.string.message_otp_Valid), ShadowToast.getTextOfLatestToast());
    }
}

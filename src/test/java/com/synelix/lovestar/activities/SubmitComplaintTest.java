package com.synelix.lovestar.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.synelix.lovestar.AppTestBase;
import com.synelix.lovestar.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Complaining about a user. */
public class SubmitComplaintTest extends AppTestBase {

    @Test
    public void oneReasonAndADescriptionAreStored() throws Exception {
        String me = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        String ben = register("Ben Carter", "5550002", "male", 52.50, 13.41);
        loginAs(me, "Anna Lee");
        SubmitComplaint screen = start(SubmitComplaint.class,
                new Intent(RuntimeEnvironment.getApplication(), SubmitComplaint.class).putExtra("id", ben));
        RecyclerView reasons = screen.findViewById(R.id.rv_complaints);
        waitFor(() -> reasons.getAdapter() != null);
        // Six rows, the number of reasons the server lists.
        assertEquals(6, reasons.getAdapter().getItemCount());
        assertEquals("Fake profile", ((TextView) row(reasons, 0).findViewById(R.id.tv_text)).getText().toString());

        screen.findViewById(R.id.btn_submit).performClick();
        waitForToast("Please choose a reason for your complaint");

        row(reasons, 0).performClick();
        row(reasons, 2).performClick();
        // Picking row 2 unticked row 0, so only one reason can be chosen at a time.
        assertFalse(((CheckBox) row(reasons, 0).findViewById(R.id.cb_checked)).isChecked());
        assertTrue(((CheckBox) row(reasons, 2).findViewById(R.id.cb_checked)).isChecked());
        ((EditText) screen.findViewById(R.id.et_description)).setText("Rude messages at night");
        screen.findViewById(R.id.btn_submit).performClick();
        waitForToast("Your complaint was submitted");
        // After a successful submission the screen closes itself.
        assertTrue(screen.isFinishing());

        // The list is a private static field with no accessor, so the test reads it by reflection;
        // field.get(null) works because the field is static.
        Field field = ApiServer.class.getDeclaredField("complaints");
        field.setAccessible(true);
        List<Map<String, String>> stored = (List<Map<String, String>>) field.get(null);
        assertEquals(1, stored.size());
        assertEquals(me, stored.get(0).get("user_id"));
        assertEquals(ben, stored.get(0).get("complaint_user_id"));
        // Row 2 is the third reason, and the stored value is its text rather than its position.
        assertEquals("Offensive messages", stored.get(0).get("complaint"));
        assertEquals("Rude messages at night", stored.get(0).get("description"));
    }
}

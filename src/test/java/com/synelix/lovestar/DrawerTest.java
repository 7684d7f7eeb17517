/*
 * Visits eight drawer screens in turn. On each it taps nearby, presses back and taps every drawer
 * entry, then reads what each tap started from Robolectric's queue of started activities.
 * getNextStartedActivity removes the intent it returns, so every check sees only what its own tap
 * started.
 */
package com.synelix.lovestar;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Every drawer screen's entries open their screens; nearby and back lead to Home. */
public class DrawerTest extends AppTestBase {

    /**
     * Paired by index with TARGETS: tapping ENTRIES[i] must open TARGETS[i], so both arrays need
     * the same length and order.
     */
    private static final int[] ENTRIES = {R.id.lin_header, R.id.iv_settings, R.id.lin_boost, R.id.lin_meet,
            R.id.lin_chat, R.id.lin_message, R.id.lin_views, R.id.lin_likes};
    private static final Class<?>[] TARGETS = {MyProfile.class, Settings.class, BoostProfileActivity.class,
            MeetNewPeople.class, AnonymousChatActivity.class, MessagesActivity.class, NewViews.class, LikesActivity.class};

    @Test
    public void everyEntryOpensItsScreenAndBackLeadsHome() throws Exception {
        String me = register("Mia Stone", "5552000", "female", 52.52, 13.40);
        register("Anna Lee", "5552001", "female", 52.53, 13.41);
        loginAs(me, "Mia Stone");
        setLocation(52.52, 13.40);
        Class<?>[] screens = {HomeActivity.class, MyProfile.class, LikesActivity.class, NewViews.class,
                MessagesActivity.class, AnonymousChatActivity.class, MeetNewPeople.class, BoostProfileActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = start((Class<Activity>) screen);
            // Every assertion carries the screen's simple name, so a failure names the screen that
            // broke.
            String where = screen.getSimpleName();
            // Nearby starts nothing; it finishes any screen but Home and leaves Home open.
            activity.findViewById(R.id.lin_nearby).performClick();
            assertNull(where, shadowOf(activity).getNextStartedActivity());
            assertEquals(where, screen != HomeActivity.class, activity.isFinishing());
            if (screen != HomeActivity.class) {
                // Back from any other screen starts Home explicitly.
                activity.onBackPressed();
                assertEquals(where, HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
            for (int i = 0; i < ENTRIES.length; i++) {
                activity.findViewById(ENTRIES[i]).performClick();
                Intent next = shadowOf(activity).getNextStartedActivity();
                // A screen's own entry starts nothing, so there is no intent to compare.
                if (TARGETS[i] == screen) {
                    assertNull(where, next);
                } else {
                    assertEquals(where, TARGETS[i].getName(), next.getComponent().getClassName());
                }
            }
        }
    }
}

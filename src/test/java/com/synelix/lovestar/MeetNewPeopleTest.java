/*
 * Drives the meet-new-people screen, which shows one candidate at a time. The tests cover like,
 * dislike, the image album, the alert when nobody is left, and stepping from the first twenty
 * people to the next one. waitForPerson recognises the person on screen by the name and age text.
 */
package com.synelix.lovestar;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.synelix.lovestar.activities.ImagesOnly;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Meet new people, and its paging over the server's shrinking list. */
public class MeetNewPeopleTest extends AppTestBase {

    /**
     * Counts whole years since the birth date, so it rises by one on each anniversary. Every
     * registered user is expected to show this age.
     */
    private static final int AGE = Period.between(LocalDate.of(1990, 5, 20), LocalDate.now()).getYears();

    private static void waitForPerson(MeetNewPeople meet, String name) {
        TextView shown = meet.findViewById(R.id.tv_name_age);
        waitFor(() -> shown.getText().toString().equals(name + ", " + AGE));
    }

    @Test
    public void showsOneAtATimeLikeAndDislikeMoveOnThenNoneLeft() throws Exception {
        String me = register("Mia Stone", "5553000", "female", 52.52, 13.40);
        String anna = register("Anna Lee", "5553001", "female", 52.53, 13.41);
        register("Bert Kahn", "5553002", "male", 53.55, 9.99);
        // Two uploads for Anna, so the screen's image count reads 2.
        for (int i = 0; i < 2; i++) {
            upload(anna, "a.jpg", new byte[]{1, 2, 3}, "0");
        }
        loginAs(me, "Mia Stone");
        MeetNewPeople meet = start(MeetNewPeople.class);
        waitForPerson(meet, "Anna Lee");
        assertEquals("2", ((TextView) meet.findViewById(R.id.tv_images_count)).getText().toString());
        meet.findViewById(R.id.lin_img).performClick();
        // Read straight from the queue, without waiting, once the album tap has run.
        Intent album = shadowOf(meet).getNextStartedActivity();
        assertEquals(ImagesOnly.class.getName(), album.getComponent().getClassName());
        assertEquals(2, album.getStringArrayListExtra("images").size());

        meet.findViewById(R.id.img_like).performClick();
        waitForPerson(meet, "Bert Kahn");
        assertEquals(anna, api.getLikes(me).blockingFirst().likeData.iLike.get(0).id);

        meet.findViewById(R.id.img_dislike).performClick();
        // Polls until an alert exists, then compares its message; String.valueOf also covers a
        // null message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("No profiles matching"));
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        // A like after the list ran out opens no second alert; the latest is still the same one.
        meet.findViewById(R.id.img_like).performClick();
        assertEquals(none, ShadowAlertDialog.getLatestAlertDialog());
        none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(meet::isFinishing);
    }

    @Test
    public void nextPageStartsWithThePersonAfterTheFirstTwenty() throws Exception {
        String me = register("Mia Stone", "5553100", "female", 52.52, 13.40);
        // Person i gets phone 55531 followed by 10+i, e.g. 5553111 for i=1 and 5553131 for i=21.
        // Each sits 0.1 degrees of latitude further north, so distance grows with i.
        for (int i = 1; i <= 21; i++) {
            register("Person " + i, "55531" + (10 + i), "male", 52.52 + i * 0.1, 13.40);
        }
        loginAs(me, "Mia Stone");
        MeetNewPeople meet = start(MeetNewPeople.class);
        // Each dislike moves on; Person 21 only appears after the twentieth, so the next page must
        // start at him.
        for (int i = 1; i <= 20; i++) {
            waitForPerson(meet, "Person " + i);
            meet.findViewById(R.id.img_dislike).performClick();
        }
        waitForPerson(meet, "Person 21");
    }
}

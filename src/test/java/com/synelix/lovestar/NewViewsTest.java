/*
 * Checks the screen that lists who viewed the logged-in user in today, week and month tabs. One
 * registered user views her profile and she views a third user, so each tab must list only the
 * first of them. Tapping the row must open that viewer's card with the extra that names the tab. A
 * second test covers a user nobody has viewed.
 */
package com.synelix.lovestar;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synelix.lovestar.activities.LikedViewedUser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Who viewed me today, this week and this month; a tap opens the viewer's card. */
public class NewViewsTest extends AppTestBase {

    @Test
    public void viewersInEachTabOpenTheirCard() throws Exception {
        String me = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        String ben = register("Ben Carter", "5550002", "male", 52.50, 13.41);
        String cara = register("Cara Diaz", "5550003", "female", 52.51, 13.42);
        // The view she made herself, on the next line, must not show up in her own list.
        api.getOtherUserProfile(ben, me).blockingFirst();
        api.getOtherUserProfile(me, cara).blockingFirst();
        loginAs(me, "Anna Lee");
        NewViews views = start(NewViews.class);

        int[] tabs = {R.id.tv_today, R.id.tv_week, R.id.tv_month};
        String[] extras = {"today_view", "week_view", "month_view"};
        for (int t = 0; t < tabs.length; t++) {
            views.findViewById(tabs[t]).performClick();
            RecyclerView[] list = new RecyclerView[1];
            // The list is looked up again inside the wait after each tab click, since its adapter
            // appears only after loading. The one-element array carries the view out of the
            // lambda.
            waitFor(() -> (list[0] = views.findViewById(R.id.rv_users)) != null && list[0].getAdapter() != null);
            assertEquals(1, list[0].getAdapter().getItemCount());
            View row = row(list[0], 0);
            assertEquals("Ben Carter", ((TextView) row.findViewById(R.id.list_chat_dialog_title)).getText().toString());
            row.performClick();
            Intent card = waitForStarted(views);
            // The card intent names the tab it came from through its extra.
            assertTrue(card.hasExtra(extras[t]));
            LikedViewedUser person = start(LikedViewedUser.class, card);
            assertTrue(((TextView) person.findViewById(R.id.tv_name_age)).getText().toString().startsWith("Ben Carter, "));
        }
    }

    @Test
    public void noViewersShowsTheNotice() throws Exception {
        String me = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        loginAs(me, "Anna Lee");
        NewViews views = start(NewViews.class);
        // With no viewers, the notice shows and the list is hidden.
        waitFor(() -> views.findViewById(R.id.no_views).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, views.findViewById(R.id.rv_users).getVisibility());
    }
}

/*
 * Builds four users with likes and one profile view, logs in as Mia and opens Home. The tests
 * check the nearby grid, Mia's counters, the boosted sidebar with its leading add tile, and the
 * boost screen. Each card opened is checked through the list and position extras its intent
 * carries.
 */
package com.synelix.lovestar;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synelix.lovestar.activities.LikedViewedUser;
import com.synelix.lovestar.adapter.SidebarAdapter;
import com.synelix.lovestar.pojo.BoostUser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Home, the boosted users and the sidebar's add tile with its shifted rows. */
public class HomeTest extends AppTestBase {

    /**
     * Values register returned, set by home() for each test.
     */
    private String me, anna, bert, carl;

    /** Anna is nearest, then Bert, then Carl; Carl has two likes, Anna and I one each; Anna viewed me. */
    private HomeActivity home() throws Exception {
        // Coordinates set the distance order from Mia: Anna next door, then Bert, then Carl.
        me = register("Mia Stone", "5551000", "female", 52.52, 13.40);
        anna = register("Anna Lee", "5551001", "female", 52.53, 13.41);
        bert = register("Bert Kahn", "5551002", "male", 53.55, 9.99);
        carl = register("Carl Dorn", "5551003", "male", 48.14, 11.58);
        // The liker comes first: Anna likes Mia and Carl, Bert likes Carl, Mia likes Anna; Anna's
        // profile fetch counts as her view of Mia.
        api.likeUnlikePeople(anna, me, "like").blockingFirst();
        api.likeUnlikePeople(anna, carl, "like").blockingFirst();
        api.likeUnlikePeople(bert, carl, "like").blockingFirst();
        api.likeUnlikePeople(me, anna, "like").blockingFirst();
        api.getOtherUserProfile(anna, me).blockingFirst();
        loginAs(me, "Mia Stone");
        HomeActivity home = start(HomeActivity.class);
        RecyclerView grid = home.findViewById(R.id.rv_near_by);
        // Three rows: every other user, without Mia herself.
        waitFor(() -> grid.getChildCount() == 3);
        return home;
    }

    private static String name(RecyclerView grid, int row) {
        return ((TextView) grid.getChildAt(row).findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void homeShowsNearbyRankCountersAndOpensACard() throws Exception {
        HomeActivity home = home();
        RecyclerView grid = home.findViewById(R.id.rv_near_by);
        assertEquals("Anna Lee", name(grid, 0));
        assertEquals("Bert Kahn", name(grid, 1));
        assertEquals("Carl Dorn", name(grid, 2));
        // The header shows only the first word of Mia's name.
        assertEquals("Mia", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        // Only Carl has more likes than Mia's one, and the rank shown is 2.
        assertEquals("Rank : 2", ((TextView) home.findViewById(R.id.tvRank)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_like_count)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_view_count)).getText().toString());

        // Tapping row 1 passes the whole three-user nearby list plus index 1, which points at
        // Bert.
        grid.getChildAt(1).performClick();
        Intent card = waitForStarted(home);
        assertEquals(LikedViewedUser.class.getName(), card.getComponent().getClassName());
        ArrayList<BoostUser> list = card.getParcelableArrayListExtra("near_by");
        assertEquals(1, card.getIntExtra("position", -1));
        assertEquals(bert, list.get(1).id);
        assertEquals(3, list.size());
    }

    @Test
    public void sidebarStartsWithTheAddTileAndShiftsTheBoostedUsers() throws Exception {
        HomeActivity home = home();
        RecyclerView side = home.findViewById(R.id.rv_boost_side);
        // Three items: the add tile plus the two boosted users the boost screen lists.
        waitFor(() -> side.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, row(side, 0).findViewById(R.id.iv_add).getVisibility());
        assertEquals(View.GONE, row(side, 1).findViewById(R.id.iv_add).getVisibility());
        assertEquals(View.GONE, row(side, 2).findViewById(R.id.iv_add).getVisibility());

        List<String> tapped = new ArrayList<>();
        ((SidebarAdapter) side.getAdapter()).setListener(bean -> tapped.add(bean.id));
        row(side, 0).performClick();
        row(side, 1).performClick();
        row(side, 2).performClick();
        // The add tile at row 0 reports nothing; rows 1 and 2 report Carl and Anna, each one place
        // lower than in the boost list.
        assertEquals(2, tapped.size());
        assertEquals(carl, tapped.get(0));
        assertEquals(anna, tapped.get(1));
    }

    @Test
    public void boostScreenListsTheBoostedUsersAndOpensTheirCard() throws Exception {
        home();
        BoostProfileActivity boost = start(BoostProfileActivity.class);
        RecyclerView grid = boost.findViewById(R.id.rv_boost);
        // The boost screen lists the same two users, without the add tile: Carl first, then Anna.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Carl Dorn", name(grid, 0));
        assertEquals("Anna Lee", name(grid, 1));

        grid.getChildAt(1).performClick();
        Intent card = waitForStarted(boost);
        assertEquals(LikedViewedUser.class.getName(), card.getComponent().getClassName());
        ArrayList<BoostUser> list = card.getParcelableArrayListExtra("near_by");
        // The position extra must index Anna within the list the card receives.
        assertEquals(anna, list.get(card.getIntExtra("position", -1)).id);
    }
}

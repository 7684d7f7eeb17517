package com.synelix.lovestar;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synelix.lovestar.activities.LikedViewedUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Likes, in three tabs, and a tap opens the person's card. */
public class LikesActivityTest extends AppTestBase {

    @Test
    public void likedMeILikeAndMatches() throws Exception {
        String me = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        String ben = register("Ben Carter", "5550002", "male", 52.50, 13.41);
        String cara = register("Cara Diaz", "5550003", "female", 52.51, 13.42);
        String dan = register("Dan Evans", "5550004", "male", 52.53, 13.43);
        // Ben and Dan like Anna, and Anna likes Ben and Cara, so Ben is the only match.
        api.likeUnlikePeople(ben, me, "like").blockingFirst();
        api.likeUnlikePeople(dan, me, "like").blockingFirst();
        api.likeUnlikePeople(me, ben, "like").blockingFirst();
        api.likeUnlikePeople(me, cara, "like").blockingFirst();
        loginAs(me, "Anna Lee");
        LikesActivity likes = start(LikesActivity.class);

        // Waits for iv_cross2 to be gone before checking the other two cross icons.
        waitFor(() -> likes.findViewById(R.id.iv_cross2).getVisibility() == View.GONE);
        assertEquals(View.GONE, likes.findViewById(R.id.iv_cross1).getVisibility());
        assertEquals(View.VISIBLE, likes.findViewById(R.id.iv_cross3).getVisibility());

        likes.findViewById(R.id.tv_i_liked).performClick();
        RecyclerView iLike = list(likes, 2);
        assertEquals("Ben Carter", title(iLike, 0));
        assertEquals("Cara Diaz", title(iLike, 1));
        row(iLike, 1).performClick();
        Intent card = waitForStarted(likes);
        // The card intent carries an extra named after the tab it came from.
        assertTrue(card.hasExtra("i_like"));
        // The card text is the name followed by a comma and the age.
        assertTrue(name(card).startsWith("Cara Diaz, "));

        likes.findViewById(R.id.tv_matches).performClick();
        RecyclerView matches = list(likes, 1);
        assertEquals("Ben Carter", title(matches, 0));
        row(matches, 0).performClick();
        card = waitForStarted(likes);
        assertTrue(card.hasExtra("matches"));
        assertTrue(name(card).startsWith("Ben Carter, "));
    }

    @Test
    public void emptyTabsShowTheirNoticeAndPlayLikesGoesToMeetPeople() throws Exception {
        String me = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        loginAs(me, "Anna Lee");
        LikesActivity likes = start(LikesActivity.class);
        likes.findViewById(R.id.tv_matches).performClick();
        // The notice view may not exist yet, so it is null-checked before its visibility is read.
        waitFor(() -> likes.findViewById(R.id.no_matches) != null && likes.findViewById(R.id.no_matches).getVisibility() == View.VISIBLE);
        // The empty notice replaces the list rather than showing beside it.
        assertEquals(View.GONE, likes.findViewById(R.id.rv_likes).getVisibility());
        likes.findViewById(R.id.tv_i_liked).performClick();
        waitFor(() -> likes.findViewById(R.id.lin_nolike) != null && likes.findViewById(R.id.lin_nolike).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, likes.findViewById(R.id.rv_likes).getVisibility());

        // The play likes button leads to meeting people and finishes the likes screen.
        likes.findViewById(R.id.btn_playlikes).performClick();
        assertEquals(MeetNewPeople.class.getName(), waitForStarted(likes).getComponent().getClassName());
        assertTrue(likes.isFinishing());
    }

    /** A tab left while its list loads takes its loading dialog with it. */
    @Test
    public void leavingATabWhileItLoadsClosesItsDialog() throws Exception {
        String me = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        loginAs(me, "Anna Lee");
        LikesActivity likes = start(LikesActivity.class);
        likes.findViewById(R.id.tv_i_liked).performClick();
        // Runs the pending fragment transaction at once, so this tab's load starts before the next
        // tab replaces it.
        likes.getFragmentManager().executePendingTransactions();
        likes.findViewById(R.id.tv_matches).performClick();
        likes.getFragmentManager().executePendingTransactions();
        waitFor(() -> likes.findViewById(R.id.no_matches) != null && likes.findViewById(R.id.no_matches).getVisibility() == View.VISIBLE);
        // Every dialog shown during both loads must be closed at the end.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** The tab's list once it holds this many people. */
    private static RecyclerView list(LikesActivity likes, int count) {
        // A one-element array lets the polling lambda store the view it found, since a captured
        // local must stay effectively final.
        RecyclerView[] list = new RecyclerView[1];
        // Looks the view up again on each poll, because it may not exist yet or may be replaced
        // when the tab changes.
        waitFor(() -> (list[0] = likes.findViewById(R.id.rv_likes)) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getItemCount() == count);
        return list[0];
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.list_chat_dialog_title)).getText().toString();
    }

    /** The name and age shown on the card the intent opens. */
    private static String name(Intent card) {
        // Starts the card from the given intent and reads its name and age line.
        return ((TextView) start(LikedViewedUser.class, card).findViewById(R.id.tv_name_age)).getText().toString();
    }
}

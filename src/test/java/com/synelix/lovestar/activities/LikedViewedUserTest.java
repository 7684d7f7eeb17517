/*
 * Drives a nearby person's card against the local API and chat servers. Each test registers the
 * users through the api client and logs one in, then opens the card with the nearby list from the
 * home call. Results are read back from the API or from LocalServer's stored chat state, not only
 * from the screen. The screen's calls finish asynchronously, so checks poll with waitFor and
 * waitForToast.
 */
package com.synelix.lovestar.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBPrivacyList;
import com.quickblox.chat.model.QBPrivacyListItem;
import com.quickblox.core.LocalServer;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.synelix.lovestar.AppTestBase;
import com.synelix.lovestar.MessagesActivity;
import com.synelix.lovestar.R;
import com.synelix.lovestar.pojo.BoostUser;
import com.synelix.lovestar.pojo.ILikeBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A nearby person's card, and its like / unlike / block / unblock states. */
public class LikedViewedUserTest extends AppTestBase {

    /**
     * App ids returned by register, set in openBensCard; every test calls it first, and iLike and
     * nearBy read me, so they must run after it.
     */
    private String me, ben;

    /** Anna sees Ben (500 km away, one photo, a status) on her home grid and opens his card as Home does. */
    private LikedViewedUser openBensCard() throws Exception {
        me = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        ben = register("Ben Carter", "5550002", "male", 48.137, 11.575);
        // blockingFirst waits for each call, so the status and photo are stored before the card
        // loads them.
        api.updateStatus(ben, "Out hiking").blockingFirst();
        upload(ben, "ben.png", new byte[]{1, 2, 3}, "1");
        loginAs(me, "Anna Lee");
        // Ben is the only other registered user at this point, so index 0 of the nearby list is
        // his card.
        LikedViewedUser card = open(api.userHome(me).blockingFirst().homeData.nearByUsers);
        // Messaging and blocking need LocalServer.chatUser, which is set asynchronously, so
        // opening a card waits for it.
        waitFor(() -> LocalServer.chatUser != null);
        return card;
    }

    private static LikedViewedUser open(ArrayList<BoostUser> nearBy) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikedViewedUser.class);
        intent.putParcelableArrayListExtra("near_by", nearBy);
        // position is an index into near_by; 0 picks the first user.
        intent.putExtra("position", 0);
        return start(LikedViewedUser.class, intent);
    }

    private static String text(LikedViewedUser card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * performIdentifierAction runs the menu item's handler as a tap would, with no popup shown.
     */
    private static void menu(LikedViewedUser card, int id) {
        ((Toolbar) card.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void cardShowsThePersonAndActsOnThem() throws Exception {
        LikedViewedUser card = openBensCard();
        // Period counts whole years, so the expected age rises only on the birthday itself, and
        // the assertion holds in any year.
        int age = Period.between(LocalDate.parse("1990-05-20"), LocalDate.now()).getYears();
        assertEquals("Ben Carter, " + age, text(card, R.id.tv_name_age));
        // The registered positions are about 504 km apart, shown in whole kilometres.
        assertEquals("504", text(card, R.id.tv_kms));
        assertEquals("Out hiking", text(card, R.id.tv_status));
        assertEquals("1", text(card, R.id.tv_images_count));

        menu(card, R.id.favorites);
        waitFor(() -> api.getFavList(me).blockingFirst().favouriteData.size() == 1);
        assertEquals("Ben Carter", api.getFavList(me).blockingFirst().favouriteData.get(0).fullName);
        // A second add is refused with a toast, and the list keeps one entry.
        menu(card, R.id.favorites);
        waitForToast("Already in your favourites");

        menu(card, R.id.complaint);
        // Each started intent is read after the tap that caused it, so these checks follow the
        // order of the taps.
        Intent complaint = waitForStarted(card);
        assertEquals(SubmitComplaint.class.getName(), complaint.getComponent().getClassName());
        assertEquals(ben, complaint.getStringExtra("id"));

        card.findViewById(R.id.iv_profile).performClick();
        Intent profile = waitForStarted(card);
        assertEquals(OtherUserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals(ben, profile.getStringExtra("id"));

        card.findViewById(R.id.iv_albums).performClick();
        Intent albums = waitForStarted(card);
        assertEquals(Albums.class.getName(), albums.getComponent().getClassName());
        assertEquals(1, albums.getStringArrayListExtra("images").size());
        card.findViewById(R.id.lin_img).performClick();
        assertEquals(ImagesOnly.class.getName(), waitForStarted(card).getComponent().getClassName());

        // Messaging creates a chat dialog on LocalServer and then finishes the card.
        card.findViewById(R.id.iv_message).performClick();
        waitForToast("You can now chat with the user");
        assertEquals(MessagesActivity.class.getName(), waitForStarted(card).getComponent().getClassName());
        assertTrue(card.isFinishing());
        QBChatDialog dialog = LocalServer.dialogs.values().iterator().next();
        // Occupants are chat ids. findByLogin maps Ben's app id, which is also his chat login, to
        // his chat id.
        assertTrue(dialog.getOccupants().contains(LocalServer.findByLogin(ben).getId()));
    }

    @Test
    public void likeUnlikeBlockAndUnblockStates() throws Exception {
        LikedViewedUser card = openBensCard();
        Toolbar toolbar = card.findViewById(R.id.toolbar);
        assertEquals("Block", toolbar.getMenu().findItem(R.id.block).getTitle().toString());
        assertEquals("Add to Favourites", toolbar.getMenu().findItem(R.id.favorites).getTitle().toString());
        assertEquals("Complaint", toolbar.getMenu().findItem(R.id.complaint).getTitle().toString());
        // ARGB fill colours of the like button's background in its two states.
        int liked = 0xFFE91E63, notLiked = 0xFF9E9E9E;
        assertEquals(notLiked, likeColour(card));
        card.findViewById(R.id.iv_like).performClick();
        // The colour changes only after the like call returns, so the test polls.
        waitFor(() -> likeColour(card) == liked);
        assertEquals(ben, iLike().get(0).id);
        card.findViewById(R.id.iv_like).performClick();
        waitFor(() -> likeColour(card) == notLiked);
        assertTrue(iLike().isEmpty());

        // A card opened on someone already liked starts liked, and a tap unlikes.
        api.likeUnlikePeople(me, ben, "like").blockingFirst();
        // The same card opened again reads the liked state from the server's nearby data, so it
        // starts liked.
        LikedViewedUser again = open(api.userHome(me).blockingFirst().homeData.nearByUsers);
        assertEquals(liked, likeColour(again));
        again.findViewById(R.id.iv_like).performClick();
        waitFor(() -> likeColour(again) == notLiked);
        assertTrue(iLike().isEmpty());

        // Block is a toggle: the first tap takes Ben off the nearby list, the second brings him
        // back, and the title returns to "Block".
        menu(card, R.id.block);
        waitFor(() -> !nearBy().contains(ben));
        menu(card, R.id.block);
        waitFor(() -> nearBy().contains(ben));
        assertEquals("Block", toolbar.getMenu().findItem(R.id.block).getTitle().toString());
    }

    /** Blocking names the chat user, whose id is not the app's, in the chat's default list, and keeps earlier blocks. */
    @Test
    public void blocksGoIntoTheDefaultChatListAndAddUp() throws Exception {
        // An extra chat user is created first, so chat ids and app ids no longer line up, and a
        // block by app id would name someone else.
        QBUsers.signUpSignInTask(new QBUser("someone else", "12345678")).perform();
        LikedViewedUser card = openBensCard();
        String carl = register("Carl Hahn", "5550003", "male", 48.14, 11.58);
        menu(card, R.id.block);
        waitFor(() -> chatBlocks().size() == 1);
        // Blocking also makes "public" the default list of the logged-in chat user.
        assertEquals("public", LocalServer.defaultPrivacyLists.get(LocalServer.chatUser.getId()));
        LikedViewedUser carls = open(api.userHome(me).blockingFirst().homeData.nearByUsers);
        menu(carls, R.id.block);
        waitFor(() -> chatBlocks().size() == 2);
        // The order follows the blocks: the second is added after the first and does not replace
        // it.
        assertEquals(Arrays.asList(chatId(ben), chatId(carl)), chatBlocks());
    }

    private static String chatId(String login) throws Exception {
        return String.valueOf(LocalServer.findByLogin(login).getId());
    }

    /** The users named in my stored "public" chat privacy list. */
    private static List<String> chatBlocks() {
        // A user with no stored lists, or with no "public" list, gives an empty result. Each
        // item's getValueForType is a chat id as text, which is why it is compared with chatId.
        QBPrivacyList list = LocalServer.privacyLists.getOrDefault(LocalServer.chatUser.getId(), new HashMap<>()).get("public");
        return list == null ? new ArrayList<>() : list.getItems().stream().map(QBPrivacyListItem::getValueForType).collect(Collectors.toList());
    }

    private static int likeColour(LikedViewedUser card) {
        // getDefaultColor takes the colour for the default state of the background's colour state
        // list.
        return ((GradientDrawable) card.findViewById(R.id.iv_like).getBackground()).getColor().getDefaultColor();
    }

    private List<ILikeBean> iLike() {
        return api.getLikes(me).blockingFirst().likeData.iLike;
    }

    private List<String> nearBy() {
        return api.userHome(me).blockingFirst().homeData.nearByUsers.stream().map(u -> u.id).collect(Collectors.toList());
    }
}

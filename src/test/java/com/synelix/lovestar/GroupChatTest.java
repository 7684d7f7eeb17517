/*
 * Builds two groups on the server, each with a chat dialog and members, then drives the group list
 * screen as Anna. The tests cover tab filters, joining by tapping a row, the location gate and a
 * join the server refuses. group() creates each public dialog on the chat service and then
 * registers it with the app server under the same id and at coordinates. rows() turns the list
 * into "name count" strings for comparison.
 */
package com.synelix.lovestar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.synelix.lovestar.activities.ChatActivity;
import com.synelix.lovestar.pojo.NearbyDataBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group chats, and the location and join rules they rest on. */
public class GroupChatTest extends AppTestBase {

    /**
     * Set by groups(): the value register returned for Anna and the dialog ids of the two groups.
     * Anna's value serves both as the app server id and as the chat login.
     */
    private String anna, far, near;

    /**
     * Far Club lies at Carl's coordinates, away from Anna and Ben, and has three members: Carl,
     * Ben and Anna. Near Club lies at Anna's and Ben's coordinates and has only Ben. Anna's login
     * comes after the creators' sign-ins in group().
     */
    private void groups() throws Exception {
        anna = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        String ben = register("Ben Stone", "5550002", "male", 52.52, 13.40);
        String carl = register("Carl Hahn", "5550003", "male", 48.14, 11.58);
        far = group(carl, "Far Club", 48.14, 11.58);
        api.joinGroup(ben, far).blockingFirst();
        api.joinGroup(anna, far).blockingFirst();
        near = group(ben, "Near Club", 52.52, 13.40);
        loginAs(anna, "Anna Lee");
    }

    @Test
    public void listsByLocationAndJoinsIntoChat() throws Exception {
        groups();
        setLocation(52.52, 13.40);
        AnonymousChatActivity screen = start(AnonymousChatActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_groups);
        waitFor(() -> list.getChildCount() == 2);
        // The default tab lists Far Club first; my chats keeps only the group Anna joined; near
        // chats puts Near Club ahead of Far Club.
        assertEquals(Arrays.asList("Far Club 3", "Near Club 1"), rows(list));
        screen.findViewById(R.id.mychats).performClick();
        waitFor(() -> rows(list).equals(Collections.singletonList("Far Club 3")));
        screen.findViewById(R.id.nearchats).performClick();
        waitFor(() -> rows(list).equals(Arrays.asList("Near Club 1", "Far Club 3")));

        // Row 0 of the near list is Near Club, which Anna has not joined; tapping it must join her
        // and open the chat.
        list.getChildAt(0).findViewById(R.id.iv_background).performClick();
        Intent chat = waitForStarted(screen);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen learns it came from a group, and the dialog it receives already lists
        // Anna's chat user id among its occupants.
        assertEquals("group", chat.getStringExtra("from"));
        QBChatDialog dialog = (QBChatDialog) chat.getSerializableExtra("Dialogs");
        assertEquals(near, dialog.getDialogId());
        assertTrue(dialog.getOccupants().contains(QBUsers.getUserByLogin(anna).perform().getId()));
        // After the join, the server's my-chat list for Anna holds both groups, Near Club first.
        List<String> mine = new ArrayList<>();
        for (NearbyDataBean group : api.getGroupData(anna, "52.52", "13.40").blockingFirst().groupData.myChatData) {
            mine.add(group.groupName);
        }
        assertEquals(Arrays.asList("Near Club", "Far Club"), mine);
    }

    /** No location fix: a tab says so and lists nothing; once location is granted the list loads, and a group I am in opens too. */
    @Test
    public void needsLocationAndOpensMyGroup() throws Exception {
        groups();
        AnonymousChatActivity screen = start(AnonymousChatActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_groups);
        // Tapping my chats without a fix shows the message and leaves the list with no adapter at
        // all.
        screen.findViewById(R.id.mychats).performClick();
        waitForToast(screen.getString(R.string.message_location_not_found));
        assertNull(list.getAdapter());

        setLocation(52.52, 13.40);
        // Granting both permissions with code 205 loads the my chats tab picked earlier, which
        // holds only Far Club.
        screen.onRequestPermissionsResult(205, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> rows(list).equals(Collections.singletonList("Far Club 3")));
        // Drops any intents queued so far, so the intent read next comes from this tap.
        shadowOf(screen).clearNextStartedActivities();
        list.getChildAt(0).findViewById(R.id.iv_background).performClick();
        Intent chat = waitForStarted(screen);
        assertEquals(far, ((QBChatDialog) chat.getSerializableExtra("Dialogs")).getDialogId());
        // Anna was already a member, so opening the group leaves its count at three.
        assertEquals("3", api.getGroupData(anna, "52.52", "13.40").blockingFirst().groupData.myChatData.get(0).totalUser);
    }

    /** A join the server refuses, here for an account deleted meanwhile, shows its message and opens no chat. */
    @Test
    public void refusedJoinShowsTheServerMessage() throws Exception {
        groups();
        setLocation(52.52, 13.40);
        AnonymousChatActivity screen = start(AnonymousChatActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_groups);
        waitFor(() -> list.getChildCount() == 2);
        // Anna's profile is deleted after the list has loaded, so the join request fails on the
        // server.
        api.deleteProfile(anna).blockingFirst();
        // Row 1 in the default order is Near Club, which Anna has not joined.
        list.getChildAt(1).findViewById(R.id.iv_background).performClick();
        waitForToast("User not found");
        // The latest dialog must not be left showing after the error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** A public chat dialog made by that user, and its group on the server; returns the dialog id. */
    private String group(String creator, String name, double latitude, double longitude) throws Exception {
        // Signs in to the chat service as the creator, so that user creates the dialog below.
        QBUsers.signIn(new QBUser(creator, "12345678")).perform();
        QBChatDialog dialog = new QBChatDialog();
        dialog.setName(name);
        dialog.setType(QBDialogType.PUBLIC_GROUP);
        String id = QBRestChatService.createChatDialog(dialog).perform().getDialogId();
        // Registers the group with the app server under the same dialog id. The coordinates go as
        // decimal strings and the last part is null.
        api.createGroup(textPart(creator), textPart(id), textPart(name), textPart(String.valueOf(latitude)), textPart(String.valueOf(longitude)), null)
                .blockingFirst();
        return id;
    }

    /** Each row's name and member count. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Joins each row's name and member texts with a space, e.g. "Far Club 3".
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.member)).getText());
        }
        return rows;
    }
}

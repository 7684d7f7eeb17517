/*
 * Builds two private dialogs and a favourite, then drives the messages screen as Anna. It switches
 * between the all, new, online and favourites views and checks how dialogs are titled and what
 * taps open. The static helpers act as whoever is signed in to the chat service at the time. The
 * order of loginAs, chatAs and these calls therefore decides who creates each dialog and who
 * sends.
 */
package com.synelix.lovestar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.synelix.lovestar.activities.ChatActivity;
import com.synelix.lovestar.activities.OtherUserProfile;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Messages. */
public class MessagesTest extends AppTestBase {

    @Test
    public void signsInListsPrivateDialogsAndFavourites() throws Exception {
        String anna = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        String ben = register("Ben Stone", "5550002", "male", 52.52, 13.40);
        String carl = register("Carl Hahn", "5550003", "male", 52.52, 13.40);
        loginAs(carl, "Carl Hahn");
        // Carl creates his dialog with Anna under the name Anna Lee; Anna later sees it titled
        // Carl Hahn.
        QBChatDialog fromCarl = privateDialog(anna, "Anna Lee");
        // Sending goes over the chat connection, so Carl needs a chat login and not only the REST
        // session.
        chatAs(carl);
        fromCarl.sendMessage(message("Hello Anna"));
        loginAs(anna, "Anna Lee");
        // Anna then creates a second dialog with Ben and marks Ben as a favourite.
        privateDialog(ben, "Ben Stone");
        api.favPeople(anna, ben).blockingFirst();

        MessagesActivity messages = start(MessagesActivity.class);
        ListView dialogs = messages.findViewById(R.id.lstChatDialogs);
        waitFor(() -> dialogs.getChildCount() == 2);
        // Opening the screen logged Anna in to the chat.
        assertEquals(anna, QBChatService.getInstance().getUser().getLogin());
        assertEquals(Arrays.asList("Carl Hahn", "Ben Stone"), titles(dialogs));

        messages.findViewById(R.id.newchat).performClick();
        // The new chats view keeps only the dialog carrying Carl's message.
        waitFor(() -> dialogs.getChildCount() == 1);
        assertEquals(Collections.singletonList("Carl Hahn"), titles(dialogs));
        dialogs.performItemClick(dialogs.getChildAt(0), 0, 0);
        Intent chat = waitForStarted(messages);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(fromCarl.getDialogId(), ((QBChatDialog) chat.getSerializableExtra("Dialogs")).getDialogId());
        // The dialog passed on carries the title Anna sees, not the name it was created with.
        assertEquals("Carl Hahn", ((QBChatDialog) chat.getSerializableExtra("Dialogs")).getName());
        messages.findViewById(R.id.online).performClick();
        waitFor(() -> dialogs.getChildCount() == 2);

        messages.findViewById(R.id.fav).performClick();
        RecyclerView favourites = messages.findViewById(R.id.rv_users);
        waitFor(() -> favourites.getChildCount() == 1);
        // Favourites hide the dialog list and show users in a separate list.
        assertEquals(View.GONE, dialogs.getVisibility());
        assertEquals("Ben Stone", ((TextView) favourites.getChildAt(0).findViewById(R.id.list_chat_dialog_title)).getText().toString());
        favourites.getChildAt(0).performClick();
        Intent profile = waitForStarted(messages);
        assertEquals(OtherUserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals(ben, profile.getStringExtra("id"));
    }

    /** A private dialog of the signed-in user with that user, named as the profile screens name it. */
    static QBChatDialog privateDialog(String withLogin, String name) throws Exception {
        QBChatDialog dialog = new QBChatDialog();
        dialog.setName(name);
        dialog.setType(QBDialogType.PRIVATE);
        // Only the other user is listed as an occupant; whoever is signed in to the REST session
        // creates the dialog.
        dialog.setOccupantsIds(Collections.singletonList(QBUsers.getUserByLogin(withLogin).perform().getId()));
        return QBRestChatService.createChatDialog(dialog).perform();
    }

    /** Logs that user in to the chat, as the chat screens do. */
    static void chatAs(String login) throws Exception {
        // Both callbacks are empty; success is detected by polling the chat user below, so a
        // failed login shows up only as that wait never succeeding.
        QBChatService.getInstance().login(QBUsers.getUserByLogin(login).perform(), new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle params) {
            }

            @Override
            public void onError(QBResponseException e) {
            }
        });
        waitFor(() -> QBChatService.getInstance().getUser() != null && login.equals(QBChatService.getInstance().getUser().getLogin()));
    }

    /**
     * The message is saved to history, so it stays with the dialog after sending.
     */
    static QBChatMessage message(String body) {
        QBChatMessage message = new QBChatMessage();
        message.setBody(body);
        message.setSaveToHistory(true);
        return message;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Collects each visible row's title in display order.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.list_chat_dialog_title)).getText().toString());
        }
        return titles;
    }
}

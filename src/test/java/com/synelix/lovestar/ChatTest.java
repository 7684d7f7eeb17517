/*
 * Drives private chats end to end. Two users are registered, and messages are sent through
 * QuickBlox dialogs while the chat session switches between them with chatAs. The tests then check
 * what each row shows in ChatActivity, or in a ChatMessageAdapter bound by hand. Helpers build
 * image messages, read a dialog's stored bodies, and sample the views shown in each row as strings
 * of 1s and 0s.
 */
package com.synelix.lovestar;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.synelix.lovestar.activities.ChatActivity;
import com.synelix.lovestar.adapter.ChatMessageAdapter;
import com.synelix.lovestar.utils.MediaDataBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.synelix.lovestar.MessagesTest.chatAs;
import static com.synelix.lovestar.MessagesTest.message;
import static com.synelix.lovestar.MessagesTest.privateDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A private chat, and the message rows it rests on. */
public class ChatTest extends AppTestBase {

    @Test
    public void historySendIncomingAndImageDownload() throws Exception {
        // A tall screen lets all four rows be laid out at once; rowAt works only for rows that
        // have a view holder.
        RuntimeEnvironment.setQualifiers("h1600dp");
        String anna = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        String ben = register("Ben Stone", "5550002", "male", 52.52, 13.40);
        loginAs(ben, "Ben Stone");
        // The dialog is set up while Ben is logged in, and it is the one Anna later opens from her
        // list.
        QBChatDialog dialog = privateDialog(anna, "Anna Lee");
        chatAs(ben);
        dialog.sendMessage(message("Hi Anna"));
        loginAs(anna, "Anna Lee");
        MessagesActivity messages = start(MessagesActivity.class);
        ListView dialogs = messages.findViewById(R.id.lstChatDialogs);
        // Waits for Anna's list to show exactly this one dialog before clicking it.
        waitFor(() -> dialogs.getChildCount() == 1);
        dialogs.performItemClick(dialogs.getChildAt(0), 0, 0);
        // The intent that MessagesActivity started is reused, so the chat screen gets the same
        // extras as when the list is tapped.
        ChatActivity chat = start(ChatActivity.class, waitForStarted(messages));
        RecyclerView rows = chat.findViewById(R.id.rv_messages);
        // An incoming row shows the sender's name in message_user and the body in
        // message_content_rcv.
        waitFor(() -> rows.getChildCount() == 1 && "Ben Stone".equals(text(rows, 0, R.id.message_user)));
        assertEquals("Hi Anna", text(rows, 0, R.id.message_content_rcv));

        ((EditText) chat.findViewById(R.id.et_message)).setText("Hello Ben");
        // Anna's own message goes to message_content, the sent side, and bodies below confirms it
        // was also stored after Ben's.
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Hello Ben", text(rows, 1, R.id.message_content));
        assertEquals(Arrays.asList("Hi Anna", "Hello Ben"), bodies(dialog));

        // Ben sends two more messages, and the session then returns to Anna so the open screen
        // receives them as incoming.
        chatAs(ben);
        dialog.sendMessage(message("How are you?"));
        QBChatMessage picture = image("http://localhost:8080/uploads/cat.png");
        dialog.sendMessage(picture);
        chatAs(anna);
        waitFor(() -> rows.getChildCount() == 4 && "Ben Stone".equals(text(rows, 2, R.id.message_user)));
        assertEquals("How are you?", text(rows, 2, R.id.message_content_rcv));
        View row = rowAt(rows, 3);
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_image_rcv).getVisibility());
        View download = row.findViewById(R.id.download_image_rcv);
        assertEquals(View.VISIBLE, download.getVisibility());
        // Tapping download hides the button and queues a DownloadManager request for the
        // attachment's data URL.
        download.performClick();
        assertEquals(View.GONE, download.getVisibility());
        DownloadManager manager = (DownloadManager) chat.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://localhost:8080/uploads/cat.png", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        // The click records the attachment id in the media table with status 0, the same row the
        // next test inserts in advance.
        String id = picture.getAttachments().iterator().next().getId();
        Cursor media = new MediaDataBase(chat).getReadableDatabase().rawQuery("SELECT status FROM media WHERE id = ?", new String[]{id});
        media.moveToFirst();
        assertEquals("0", media.getString(0));
    }

    /** Sent rows show the sender's side, received ones the other; an image replaces the text, and a recorded one offers no download. */
    @Test
    public void rowsFollowSenderAndAttachment() throws Exception {
        RuntimeEnvironment.setQualifiers("h1600dp");
        String anna = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        String ben = register("Ben Stone", "5550002", "male", 52.52, 13.40);
        loginAs(anna, "Anna Lee");
        QBChatDialog dialog = privateDialog(ben, "Ben Stone");
        chatAs(anna);
        // Anna sends these two, so rows 0 and 1 are on the sent side.
        dialog.sendMessage(message("Hi Ben"));
        dialog.sendMessage(image("http://localhost:8080/uploads/mine.png"));
        chatAs(ben);
        QBChatMessage recorded = image("http://localhost:8080/uploads/old.png");
        dialog.sendMessage(recorded);
        dialog.sendMessage(image("http://localhost:8080/uploads/new.png"));
        dialog.sendMessage(message("Bye"));
        chatAs(anna);
        // Recording old.png's attachment id before the screen opens is what leaves row 2 without a
        // download button, while new.png in row 3 keeps one.
        new MediaDataBase(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("insert into media (id, status) values (?, 0)",
                new Object[]{recorded.getAttachments().iterator().next().getId()});

        // Opens the chat without the messages list by putting the dialog under "Dialogs" and
        // "private" under "from".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("Dialogs", dialog);
        intent.putExtra("from", "private");
        RecyclerView rows = start(ChatActivity.class, intent).findViewById(R.id.rv_messages);
        waitFor(() -> rows.getChildCount() == 5 && "Ben Stone".equals(text(rows, 4, R.id.message_user)));
        int[] visible = {R.id.rel_send, R.id.message_content, R.id.rel_image, R.id.rel_rcv, R.id.message_content_rcv,
                R.id.rel_image_rcv, R.id.download_image_rcv};
        assertEquals("Hi Ben", text(rows, 0, R.id.message_content));
        assertEquals("Bye", text(rows, 4, R.id.message_content_rcv));
        // Row 0 "1100000" is a sent text and row 1 "1010000" a sent image with no text. Row 2
        // "0001010" is a received image already recorded, and row 3 "0001011" adds the download
        // button. Row 4 "0001100" is the received text.
        assertEquals(Arrays.asList("1100000", "1010000", "0001010", "0001011", "0001100"), shown(rows, visible));
    }

    /** A row bound again keeps its message; one recycled for an attachment with no data shows nothing of the message before. */
    @Test
    public void reboundAndRecycledRows() throws Exception {
        String anna = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        String ben = register("Ben Stone", "5550002", "male", 52.52, 13.40);
        loginAs(anna, "Anna Lee");
        QBChatDialog dialog = privateDialog(ben, "Ben Stone");
        chatAs(anna);
        dialog.sendMessage(message("Hi Ben"));
        // An attachment of type "file" with no data, the case a recycled row must show empty for.
        QBChatMessage file = message("neelesh");
        file.addAttachment(new QBAttachment("file"));
        dialog.sendMessage(file);
        // Builds the adapter on the stored history so that binding can be driven by hand, without
        // a RecyclerView.
        ChatMessageAdapter adapter = new ChatMessageAdapter(RuntimeEnvironment.getApplication(),
                QBRestChatService.getDialogMessages(dialog, new QBMessageGetBuilder()).perform());
        // One holder is reused for every bind below, which is how recycling is reproduced.
        ChatMessageAdapter.ItemViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        // Binding the same position twice must leave the sent text in place.
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.rel_send).getVisibility());
        assertEquals("Hi Ben", ((TextView) row.itemView.findViewById(R.id.message_content)).getText().toString());
        // Rebinding the holder to the attachment message must hide the text left from row 0.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.message_content).getVisibility());
    }

    /**
     * The body is filler; the rows show the image, so only the "image" type and its data URL
     * matter.
     */
    private static QBChatMessage image(String url) {
        QBChatMessage message = message("neelesh");
        QBAttachment attachment = new QBAttachment("image");
        attachment.setData(url);
        message.addAttachment(attachment);
        return message;
    }

    private static List<String> bodies(QBChatDialog dialog) throws Exception {
        List<String> bodies = new ArrayList<>();
        // Reads the history as stored by the chat service, in the order it returns.
        for (QBChatMessage message : QBRestChatService.getDialogMessages(dialog, new QBMessageGetBuilder()).perform()) {
            bodies.add(message.getBody());
        }
        return bodies;
    }

    /** For each row, 1 or 0 for each of the views shown or not. */
    private static List<String> shown(RecyclerView rows, int[] views) {
        // isShown also needs every ancestor visible, so a view inside a hidden container reads 0
        // even when it is VISIBLE itself.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            StringBuilder flags = new StringBuilder();
            for (int view : views) {
                // Needs every row laid out, which the tall-screen qualifier in the calling test
                // provides.
                flags.append(rowAt(rows, i).findViewById(view).isShown() ? '1' : '0');
            }
            shown.add(flags.toString());
        }
        return shown;
    }

    private static View rowAt(RecyclerView rows, int position) {
        // Assumes the position is laid out; otherwise the holder is null.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView rows, int position, int id) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        // Returning null for a row not yet laid out lets waitFor poll before the row exists.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}

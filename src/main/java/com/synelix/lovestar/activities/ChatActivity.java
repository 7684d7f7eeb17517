/*
 * Opens the one chat dialog passed in the intent, loads up to 500 stored messages over REST, sends
 * typed messages through the dialog, and appends messages other occupants send while the screen is
 * open. A group dialog joins its room before its history loads, and any other dialog loads at
 * once. The message listener is added in onCreate and removed in onActivityDestroy, so it is tied
 * to this screen's lifetime.
 */
package com.synelix.lovestar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.synelix.lovestar.R;
import com.synelix.lovestar.adapter.ChatMessageAdapter;
import com.synelix.lovestar.utils.AppUtility;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import org.jivesoftware.smackx.muc.DiscussionHistory;

import java.util.ArrayList;

/**
 * One chat dialog, private or group ("from"): its history, a box to send a message, and the
 * messages of the other occupants as they arrive.
 */
public class ChatActivity extends BaseActivity {
    Activity mActivity;
    QBChatDialog qbChatDialog;
    RecyclerView rv_messages;
    EditText et_message;
    /**
     * Shared with the adapter. loadMessages replaces its contents and addMessage appends, both in
     * place.
     */
    ArrayList<QBChatMessage> messages = new ArrayList<>();
    ChatMessageAdapter adapter;

    private QBChatDialogMessageListener messageListener = new QBChatDialogMessageListener() {
        @Override
        public void processMessage(String dialogId, QBChatMessage qbChatMessage, Integer senderId) {
            // The chat service may call this off the main thread, so the append is posted to it.
            // Errors reported to processError are ignored.
            mActivity.runOnUiThread(() -> addMessage(qbChatMessage));
        }

        @Override
        public void processError(String dialogId, QBChatException e, QBChatMessage qbChatMessage, Integer senderId) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setUpToolbar(R.string.title_chat);
        mActivity = this;
        qbChatDialog = (QBChatDialog) getIntent().getSerializableExtra("Dialogs");
        // Replaces the title that setUpToolbar set. setUpToolbar needs the content view, so it
        // runs after setContentView.
        getSupportActionBar().setTitle(qbChatDialog.getName());

        rv_messages = findViewById(R.id.rv_messages);
        et_message = findViewById(R.id.et_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // Stacks rows from the bottom, so a short history sits just above the input box.
        layoutManager.setStackFromEnd(true);
        rv_messages.setLayoutManager(layoutManager);
        adapter = new ChatMessageAdapter(mActivity, messages);
        rv_messages.setAdapter(adapter);
        findViewById(R.id.btn_send).setOnClickListener(v -> sendMessage());

        // Registered before the join and the history load, so live messages from the dialog reach
        // addMessage.
        qbChatDialog.addMessageListener(messageListener);
        if ("group".equals(getIntent().getStringExtra("from"))) {
            // The dialog came through the intent as a copy, which has to join the room itself.
            DiscussionHistory discussionHistory = new DiscussionHistory();
            // Zero stanzas means the room sends no history on join. The history comes from
            // loadMessages instead.
            discussionHistory.setMaxStanzas(0);
            qbChatDialog.join(discussionHistory, new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void o, Bundle bundle) {
                    loadMessages();
                }

                @Override
                public void onError(QBResponseException e) {
                    AppUtility.showMessage(mActivity, e.getMessage());
                }
            });
        } else {
            loadMessages();
        }
    }

    private void loadMessages() {
        mProgressDialog.show();
        QBMessageGetBuilder messageGetBuilder = new QBMessageGetBuilder();
        // At most 500 messages of history are fetched.
        messageGetBuilder.setLimit(500);
        QBRestChatService.getDialogMessages(qbChatDialog, messageGetBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatMessage> qbChatMessages, Bundle bundle) {
                mProgressDialog.hide();
                // Replaces rather than appends, so loading again does not duplicate messages.
                messages.clear();
                messages.addAll(qbChatMessages);
                adapter.notifyDataSetChanged();
                // Scrolls to the newest message once the history is in.
                rv_messages.scrollToPosition(messages.size() - 1);
            }

            @Override
            public void onError(QBResponseException e) {
                mProgressDialog.hide();
                AppUtility.showMessage(mActivity, e.getMessage());
            }
        });
    }

    private void sendMessage() {
        String text = et_message.getText().toString().trim();
        // Whitespace-only input trims to empty, and nothing is sent.
        if (AppUtility.isNullOrEmpty(text)) {
            return;
        }
        QBChatMessage chatMessage = new QBChatMessage();
        chatMessage.setBody(text);
        chatMessage.setSenderId(QBChatService.getInstance().getUser().getId());
        chatMessage.setSaveToHistory(true);
        // The date is in seconds since the epoch: currentTimeMillis divided by 1000.
        chatMessage.setDateSent(System.currentTimeMillis() / 1000);
        try {
            qbChatDialog.sendMessage(chatMessage);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
            // On failure, the text stays in the box and nothing is added to the list, so the user
            // can send again.
            return;
        }
        // The sender's own listener does not hear its message, so it is shown here.
        et_message.setText("");
        addMessage(chatMessage);
    }

    private void addMessage(QBChatMessage chatMessage) {
        messages.add(chatMessage);
        // The new row's index is size - 1, so only that one row is inserted instead of the whole
        // list being rebound.
        adapter.notifyItemInserted(messages.size() - 1);
        rv_messages.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Removed here so messages that arrive later are not posted to a destroyed screen.
        qbChatDialog.removeMessageListener(messageListener);
    }
}

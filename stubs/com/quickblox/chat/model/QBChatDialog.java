// Stands in for the QuickBlox SDK class com.quickblox.chat.model.QBChatDialog. The dialogs handed
// out are copies; the service keeps its own, found by dialog id.
package com.quickblox.chat.model;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.core.LocalServer;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBRequest;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smackx.muc.DiscussionHistory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QBChatDialog implements Serializable {

    private String dialogId;
    private String name;
    private QBDialogType type;
    private Integer userId;
    private ArrayList<Integer> occupantsIds = new ArrayList<>();
    private String lastMessage;
    private int unreadMessageCount;

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    /** The creator's user id. */
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public List<Integer> getOccupants() {
        return occupantsIds;
    }

    public void setOccupantsIds(List<Integer> occupantsIds) {
        this.occupantsIds = new ArrayList<>(occupantsIds);
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    /** Messages the user who fetched this dialog has not read yet. */
    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /** The chat user becomes an occupant (the history is not replayed). */
    public void join(DiscussionHistory history, QBEntityCallback<Void> callback) {
        new QBRequest<Void>(() -> {
            QBChatDialog stored = stored();
            if (LocalServer.chatUser == null) {
                throw new QBResponseException("Chat is not connected");
            }
            Integer me = LocalServer.chatUser.getId();
            if (!stored.occupantsIds.contains(me)) {
                stored.occupantsIds.add(me);
            }
            occupantsIds = new ArrayList<>(stored.occupantsIds);
            return null;
        }).performAsync(callback);
    }

    /**
     * Sends as the chat user: the message gets its id, dialog, sender and date (and its attachments
     * ids); saved to history if asked, it becomes the last message and counts as unread for the
     * other occupants. The other occupants' listeners get it on the main thread; the sender's do not.
     */
    public void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        final QBUser me = LocalServer.chatUser;
        if (me == null) {
            throw new SmackException.NotConnectedException();
        }
        QBChatDialog stored = LocalServer.dialogs.get(dialogId);
        if (stored == null) {
            throw new IllegalStateException("Dialog " + dialogId + " not found");
        }
        message.id = LocalServer.nextObjectId();
        message.dialogId = dialogId;
        message.setSenderId(me.getId());
        if (message.dateSent == 0) {
            message.dateSent = System.currentTimeMillis() / 1000;
        }
        for (QBAttachment attachment : message.getAttachments()) {
            if (attachment.id == null) {
                attachment.id = LocalServer.nextAttachmentId();
            }
        }
        if (message.saveToHistory) {
            LocalServer.messages.computeIfAbsent(dialogId, id -> new ArrayList<>()).add(message);
            stored.lastMessage = message.getBody();
            for (Integer occupant : stored.occupantsIds) {
                if (!occupant.equals(me.getId())) {
                    LocalServer.unread.merge(LocalServer.unreadKey(dialogId, occupant), 1, Integer::sum);
                }
            }
        }
        for (LocalServer.Subscription subscription : LocalServer.subscriptions) {
            if (subscription.dialogId.equals(dialogId) && stored.occupantsIds.contains(subscription.ownerId)
                    && !me.getId().equals(subscription.ownerId)) {
                final QBChatDialogMessageListener listener = subscription.listener;
                LocalServer.post(() -> listener.processMessage(message.dialogId, message, me.getId()));
            }
        }
    }

    /** The listener belongs to the chat user of this moment. */
    public void addMessageListener(QBChatDialogMessageListener listener) {
        Integer owner = LocalServer.chatUser == null ? null : LocalServer.chatUser.getId();
        LocalServer.subscriptions.add(new LocalServer.Subscription(dialogId, owner, listener));
    }

    public void removeMessageListener(QBChatDialogMessageListener listener) {
        LocalServer.subscriptions.removeIf(s -> s.listener == listener && s.dialogId.equals(dialogId));
    }

    private QBChatDialog stored() throws QBResponseException {
        QBChatDialog stored = LocalServer.dialogs.get(dialogId);
        if (stored == null) {
            throw new QBResponseException("Dialog " + dialogId + " not found");
        }
        return stored;
    }
}

// Stands in for the QuickBlox SDK class com.quickblox.chat.QBRestChatService.
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.core.LocalServer;
import com.quickblox.core.QBRequest;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Each request reads and writes LocalServer's in-memory maps as the session user from
 * requireSession, instead of calling the QuickBlox REST API.
 */
public class QBRestChatService {

    /** The signed-in user's dialogs of that type. */
    public static QBRequest<ArrayList<QBChatDialog>> getChatDialogs(final QBDialogType type, final QBRequestGetBuilder builder) {
        return new QBRequest<>(() -> {
            QBUser me = LocalServer.requireSession();
            ArrayList<QBChatDialog> dialogs = new ArrayList<>();
            for (QBChatDialog stored : LocalServer.dialogs.values()) {
                // A null type matches only dialogs stored without one, whereas the SDK returns
                // dialogs of every type for null.
                if (stored.getType() == type && stored.getOccupants().contains(me.getId()) && dialogs.size() < builder.getLimit()) {
                    dialogs.add(copyFor(stored, me));
                }
            }
            return dialogs;
        });
    }

    /**
     * The signed-in user creates it as owner and occupant. A private dialog between the same users
     * is not made twice: the existing one comes back.
     */
    public static QBRequest<QBChatDialog> createChatDialog(final QBChatDialog dialog) {
        return new QBRequest<>(() -> {
            QBUser me = LocalServer.requireSession();
            ArrayList<Integer> occupants = new ArrayList<>(dialog.getOccupants());
            if (!occupants.contains(me.getId())) {
                occupants.add(me.getId());
            }
            if (dialog.getType() == QBDialogType.PRIVATE) {
                for (QBChatDialog stored : LocalServer.dialogs.values()) {
                    if (stored.getType() == QBDialogType.PRIVATE && new HashSet<>(stored.getOccupants()).equals(new HashSet<>(occupants))) {
                        return copyFor(stored, me);
                    }
                }
            }
            QBChatDialog stored = new QBChatDialog();
            stored.setDialogId(LocalServer.nextObjectId());
            stored.setName(dialog.getName());
            stored.setType(dialog.getType());
            stored.setUserId(me.getId());
            stored.setOccupantsIds(occupants);
            LocalServer.dialogs.put(stored.getDialogId(), stored);
            return copyFor(stored, me);
        });
    }

    public static QBRequest<QBChatDialog> getChatDialogById(final String dialogId) {
        return new QBRequest<>(() -> copyFor(find(dialogId), LocalServer.requireSession()));
    }

    /** The dialog's saved messages, oldest first; they count as read by the signed-in user. */
    public static QBRequest<ArrayList<QBChatMessage>> getDialogMessages(final QBChatDialog dialog, final QBMessageGetBuilder builder) {
        return new QBRequest<>(() -> {
            QBUser me = LocalServer.requireSession();
            find(dialog.getDialogId());
            LocalServer.unread.remove(LocalServer.unreadKey(dialog.getDialogId(), me.getId()));
            ArrayList<QBChatMessage> messages = LocalServer.messages.getOrDefault(dialog.getDialogId(), new ArrayList<>());
            // Only the builder's limit is applied here; skip and sort settings, which the SDK's
            // builders offer, have no effect.
            return new ArrayList<>(messages.subList(0, Math.min(builder.getLimit(), messages.size())));
        });
    }

    private static QBChatDialog find(String dialogId) throws QBResponseException {
        QBChatDialog stored = LocalServer.dialogs.get(dialogId);
        if (stored == null) {
            throw new QBResponseException("Dialog " + dialogId + " not found");
        }
        return stored;
    }

    /** A private dialog has no name of its own: each side sees the full name of the other occupant. */
    private static QBChatDialog copyFor(QBChatDialog stored, QBUser user) {
        QBChatDialog copy = new QBChatDialog();
        copy.setDialogId(stored.getDialogId());
        copy.setName(stored.getName());
        if (stored.getType() == QBDialogType.PRIVATE) {
            for (Integer occupant : stored.getOccupants()) {
                if (!occupant.equals(user.getId()) && LocalServer.users.containsKey(occupant)) {
                    copy.setName(LocalServer.users.get(occupant).getFullName());
                }
            }
        }
        copy.setType(stored.getType());
        copy.setUserId(stored.getUserId());
        copy.setOccupantsIds(stored.getOccupants());
        copy.setLastMessage(stored.getLastMessage());
        copy.setUnreadMessageCount(LocalServer.unread.getOrDefault(LocalServer.unreadKey(stored.getDialogId(), user.getId()), 0));
        return copy;
    }
}

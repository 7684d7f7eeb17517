// Not a QuickBlox SDK class: the in-process stand-in of the QuickBlox servers (REST API and chat)
// that the SDK stand-ins under com.quickblox talk to. It keeps users, the session, dialogs,
// messages, unread counts, message listeners and privacy lists, and runs callbacks on the main
// thread. reset() empties it (for tests).
package com.quickblox.core;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBPrivacyListListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBPrivacyList;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalServer {

    /** The server side of one request; runs on the main thread when the request is performed. */
    public interface Work<T> {
        T run() throws QBResponseException;
    }

    /** A message listener added to a dialog; it belongs to the chat user of the time it was added. */
    public static final class Subscription {
        public final String dialogId;
        public final Integer ownerId;
        public final QBChatDialogMessageListener listener;

        public Subscription(String dialogId, Integer ownerId, QBChatDialogMessageListener listener) {
            this.dialogId = dialogId;
            this.ownerId = ownerId;
            this.listener = listener;
        }
    }

    public static final Map<Integer, QBUser> users = new LinkedHashMap<>();
    /** Signed in through the REST session (QBAuth.createSession(user), QBUsers.signIn / signUpSignInTask). */
    public static QBUser sessionUser;
    /** Logged in to the chat (QBChatService.login). */
    public static QBUser chatUser;
    public static final Map<String, QBChatDialog> dialogs = new LinkedHashMap<>();
    public static final Map<String, ArrayList<QBChatMessage>> messages = new HashMap<>();
    /** Unread counts under "dialogId/userId". */
    public static final Map<String, Integer> unread = new HashMap<>();
    public static final List<Subscription> subscriptions = new ArrayList<>();
    /** Privacy lists by user id, then by list name; the default list's name by user id. */
    public static final Map<Integer, Map<String, QBPrivacyList>> privacyLists = new HashMap<>();
    public static final Map<Integer, String> defaultPrivacyLists = new HashMap<>();
    public static final List<QBPrivacyListListener> privacyListeners = new ArrayList<>();
    private static int lastUserId, lastObjectId, lastAttachmentId;

    private LocalServer() {
    }

    public static void reset() {
        users.clear();
        sessionUser = null;
        chatUser = null;
        dialogs.clear();
        messages.clear();
        unread.clear();
        subscriptions.clear();
        privacyLists.clear();
        defaultPrivacyLists.clear();
        privacyListeners.clear();
        lastUserId = lastObjectId = lastAttachmentId = 0;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static int nextUserId() {
        return ++lastUserId;
    }

    /** A 24-hex id: seconds since the epoch, then a counter. */
    public static String nextObjectId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++lastObjectId);
    }

    public static String nextAttachmentId() {
        return String.valueOf(++lastAttachmentId);
    }

    public static String unreadKey(String dialogId, Integer userId) {
        return dialogId + "/" + userId;
    }

    public static QBUser findByLogin(String login) throws QBResponseException {
        for (QBUser user : users.values()) {
            if (user.getLogin() != null && user.getLogin().equals(login)) {
                return user;
            }
        }
        throw new QBResponseException("User with login " + login + " not found");
    }

    public static QBUser findById(Integer id) throws QBResponseException {
        QBUser user = users.get(id);
        if (user == null) {
            throw new QBResponseException("User with id " + id + " not found");
        }
        return user;
    }

    public static QBUser requireSession() throws QBResponseException {
        if (sessionUser == null) {
            throw new QBResponseException("Token is required");
        }
        return sessionUser;
    }
}

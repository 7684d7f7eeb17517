// Stands in for the QuickBlox SDK class com.quickblox.chat.QBChatService.
package com.quickblox.chat;

import com.quickblox.core.LocalServer;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBRequest;
import com.quickblox.users.model.QBUser;

public class QBChatService {

    private static final QBChatService instance = new QBChatService();

    private final QBPrivacyListsManager privacyListsManager = new QBPrivacyListsManager();

    public static QBChatService getInstance() {
        return instance;
    }

    /** Logs the user with that login in to the chat. */
    public void login(final QBUser user, QBEntityCallback<Void> callback) {
        new QBRequest<Void>(() -> {
            LocalServer.chatUser = LocalServer.findByLogin(user.getLogin());
            return null;
        }).performAsync(callback);
    }

    /** The user logged in to the chat, or null. */
    public QBUser getUser() {
        return LocalServer.chatUser;
    }

    public QBPrivacyListsManager getPrivacyListsManager() {
        return privacyListsManager;
    }
}

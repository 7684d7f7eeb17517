// Stands in for the QuickBlox SDK class com.quickblox.chat.QBPrivacyListsManager: keeps the chat
// user's privacy lists and default list.
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBPrivacyListListener;
import com.quickblox.chat.model.QBPrivacyList;
import com.quickblox.core.LocalServer;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists live in LocalServer maps per chat user and are never applied: QBChatDialog.sendMessage
 * delivers regardless of them, whereas an XMPP server blocks stanzas by the active or default
 * list.
 */
public class QBPrivacyListsManager {

    QBPrivacyListsManager() {
    }

    public void addPrivacyListListener(QBPrivacyListListener listener) {
        LocalServer.privacyListeners.add(listener);
    }

    /** No list is ever made active here, so there is none to decline. */
    public void declineActiveList() throws SmackException.NotConnectedException, XMPPException.XMPPErrorException,
            SmackException.NoResponseException {
        // Only checks for a chat login; the SDK asks the server to decline the active list.
        me();
    }

    public void declineDefaultList() throws SmackException.NotConnectedException, XMPPException.XMPPErrorException,
            SmackException.NoResponseException {
        LocalServer.defaultPrivacyLists.remove(me());
    }

    public void setPrivacyListAsDefault(String listName) throws SmackException.NotConnectedException,
            XMPPException.XMPPErrorException, SmackException.NoResponseException {
        Integer me = me();
        if (!lists(me).containsKey(listName)) {
            throw new XMPPException.XMPPErrorException(new XMPPError(XMPPError.Condition.item_not_found));
        }
        LocalServer.defaultPrivacyLists.put(me, listName);
    }

    public QBPrivacyList getPrivacyList(String listName) throws SmackException.NotConnectedException,
            XMPPException.XMPPErrorException, SmackException.NoResponseException {
        QBPrivacyList list = lists(me()).get(listName);
        if (list == null) {
            throw new XMPPException.XMPPErrorException(new XMPPError(XMPPError.Condition.item_not_found));
        }
        return list;
    }

    /** Creates or replaces the list; the listeners hear of the update on the main thread. */
    public void setPrivacyList(QBPrivacyList list) throws SmackException.NotConnectedException,
            XMPPException.XMPPErrorException, SmackException.NoResponseException {
        lists(me()).put(list.getName(), list);
        for (QBPrivacyListListener listener : LocalServer.privacyListeners) {
            LocalServer.post(() -> listener.updatedPrivacyList(list.getName()));
        }
    }

    private static Integer me() throws SmackException.NotConnectedException {
        if (LocalServer.chatUser == null) {
            throw new SmackException.NotConnectedException();
        }
        return LocalServer.chatUser.getId();
    }

    private static Map<String, QBPrivacyList> lists(Integer userId) {
        return LocalServer.privacyLists.computeIfAbsent(userId, id -> new HashMap<>());
    }
}

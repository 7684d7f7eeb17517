// Stands in for the QuickBlox SDK class com.quickblox.chat.model.QBChatMessage.
package com.quickblox.chat.model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Unlike the SDK's, it has no custom properties or recipient; id and dialog id come only from
 * QBChatDialog.sendMessage.
 */
public class QBChatMessage {

    String id;
    String dialogId;
    private Integer senderId;
    private String body;
    private final ArrayList<QBAttachment> attachments = new ArrayList<>();
    long dateSent;
    boolean saveToHistory;

    public String getId() {
        return id;
    }

    public String getDialogId() {
        return dialogId;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Collection<QBAttachment> getAttachments() {
        return attachments;
    }

    public void addAttachment(QBAttachment attachment) {
        attachments.add(attachment);
    }

    /** Seconds since the epoch. */
    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public void setSaveToHistory(boolean saveToHistory) {
        this.saveToHistory = saveToHistory;
    }
}

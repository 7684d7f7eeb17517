// Stands in for the QuickBlox SDK class com.quickblox.chat.model.QBAttachment.
package com.quickblox.chat.model;

/**
 * Unlike the SDK's, it has no url, name or size.
 */
public class QBAttachment {

    String id;
    private final String type;
    private String data;

    public QBAttachment(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

// Stands in for the QuickBlox SDK class com.quickblox.chat.exception.QBChatException.
package com.quickblox.chat.exception;

public class QBChatException extends Exception {

    public QBChatException(String message) {
        super(message);
    }
}

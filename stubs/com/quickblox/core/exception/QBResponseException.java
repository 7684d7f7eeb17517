// Stands in for the QuickBlox SDK class com.quickblox.core.exception.QBResponseException.
package com.quickblox.core.exception;

public class QBResponseException extends Exception {

    public QBResponseException(String message) {
        super(message);
    }
}

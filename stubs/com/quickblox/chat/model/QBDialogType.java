// Stands in for the QuickBlox SDK enum com.quickblox.chat.model.QBDialogType.
package com.quickblox.chat.model;

public enum QBDialogType {
    PUBLIC_GROUP, PRIVATE
}

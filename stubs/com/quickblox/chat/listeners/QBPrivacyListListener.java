// Stands in for the QuickBlox SDK interface com.quickblox.chat.listeners.QBPrivacyListListener.
package com.quickblox.chat.listeners;

import com.quickblox.chat.model.QBPrivacyListItem;

import java.util.List;

public interface QBPrivacyListListener {

    void setPrivacyList(String listName, List<QBPrivacyListItem> items);

    void updatedPrivacyList(String listName);
}

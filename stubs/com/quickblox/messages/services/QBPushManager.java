// Stands in for the QuickBlox SDK class com.quickblox.messages.services.QBPushManager. This host
// has no push service, so no subscription is ever made and the listeners are only kept.
package com.quickblox.messages.services;

import java.util.ArrayList;
import java.util.List;

public class QBPushManager {

    private static final QBPushManager instance = new QBPushManager();

    private final List<QBSubscribeListener> listeners = new ArrayList<>();

    public static QBPushManager getInstance() {
        return instance;
    }

    public void addListener(QBSubscribeListener listener) {
        listeners.add(listener);
    }

    public interface QBSubscribeListener {

        void onSubscriptionCreated();

        void onSubscriptionError(Exception e, int resultCode);

        void onSubscriptionDeleted(boolean success);
    }
}

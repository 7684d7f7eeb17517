// Stands in for the QuickBlox SDK class com.quickblox.auth.session.QBSettings: keeps the
// application's credentials and push setting.
package com.quickblox.auth.session;

import android.content.Context;

/**
 * Only stores the credentials and the push flag and ignores the context; the SDK uses them to
 * reach QuickBlox.
 */
public class QBSettings {

    private static final QBSettings instance = new QBSettings();

    private String applicationId;
    private String authorizationKey;
    private String authorizationSecret;
    private String accountKey;
    private boolean enablePushNotification;

    public static QBSettings getInstance() {
        return instance;
    }

    public void init(Context context, String applicationId, String authorizationKey, String authorizationSecret) {
        this.applicationId = applicationId;
        this.authorizationKey = authorizationKey;
        this.authorizationSecret = authorizationSecret;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public void setEnablePushNotification(boolean enablePushNotification) {
        this.enablePushNotification = enablePushNotification;
    }
}

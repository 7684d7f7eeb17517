// Stands in for the QuickBlox SDK class com.quickblox.auth.QBAuth.
package com.quickblox.auth;

import com.quickblox.auth.session.QBSession;
import com.quickblox.core.LocalServer;
import com.quickblox.core.QBRequest;
import com.quickblox.users.model.QBUser;

public class QBAuth {

    /** An application session: nobody is signed in. */
    public static QBRequest<QBSession> createSession() {
        return new QBRequest<>(() -> {
            LocalServer.sessionUser = null;
            return new QBSession(LocalServer.nextObjectId(), null);
        });
    }

    /** A session of the user with that login. */
    public static QBRequest<QBSession> createSession(final QBUser user) {
        return new QBRequest<>(() -> {
            LocalServer.sessionUser = LocalServer.findByLogin(user.getLogin());
            return new QBSession(LocalServer.nextObjectId(), LocalServer.sessionUser.getId());
        });
    }
}

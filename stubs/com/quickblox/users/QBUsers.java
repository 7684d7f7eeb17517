// Stands in for the QuickBlox SDK class com.quickblox.users.QBUsers.
package com.quickblox.users;

import com.quickblox.core.LocalServer;
import com.quickblox.core.QBRequest;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

public class QBUsers {

    /** Creates the user (its login must be free) and signs it in. */
    public static QBRequest<QBUser> signUpSignInTask(final QBUser user) {
        return new QBRequest<>(() -> {
            for (QBUser other : LocalServer.users.values()) {
                if (other.getLogin() != null && other.getLogin().equals(user.getLogin())) {
                    throw new QBResponseException("login has already been taken");
                }
            }
            user.setId(LocalServer.nextUserId());
            LocalServer.users.put(user.getId(), user);
            LocalServer.sessionUser = user;
            return user;
        });
    }

    /** Signs in the user with that login. */
    public static QBRequest<QBUser> signIn(final QBUser user) {
        // Only the login is matched and the password is never checked, unlike the QuickBlox
        // service, which rejects a sign-in with a wrong password.
        return new QBRequest<>(() -> LocalServer.sessionUser = LocalServer.findByLogin(user.getLogin()));
    }

    /** Writes the given full name, phone and custom data (those not null) to the user of that id. */
    public static QBRequest<QBUser> updateUser(final QBUser user) {
        return new QBRequest<>(() -> {
            QBUser stored = LocalServer.findById(user.getId());
            // Only these three fields are written here, while the SDK's update can also change
            // other user fields, such as the email.
            if (user.getFullName() != null) {
                stored.setFullName(user.getFullName());
            }
            if (user.getPhone() != null) {
                stored.setPhone(user.getPhone());
            }
            if (user.getCustomData() != null) {
                stored.setCustomData(user.getCustomData());
            }
            return stored;
        });
    }

    public static QBRequest<Void> deleteUser(final int id) {
        return new QBRequest<>(() -> {
            QBUser user = LocalServer.findById(id);
            LocalServer.users.remove(id);
            if (LocalServer.sessionUser == user) {
                LocalServer.sessionUser = null;
            }
            if (LocalServer.chatUser == user) {
                LocalServer.chatUser = null;
            }
            return null;
        });
    }

    public static QBRequest<QBUser> getUserByLogin(final String login) {
        return new QBRequest<>(() -> LocalServer.findByLogin(login));
    }

    public static QBRequest<QBUser> getUser(final int id) {
        return new QBRequest<>(() -> LocalServer.findById(id));
    }
}

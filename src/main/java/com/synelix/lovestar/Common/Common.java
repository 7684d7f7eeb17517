package com.synelix.lovestar.Common;

import android.text.TextUtils;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat helpers shared by the profile screens.
 */
public class Common {

    /**
     * The full names of the given chat users, joined by ", ", for a new dialog's name. A user
     * the chat service does not know is left out.
     */
    public static String createChatDialogName(List<Integer> occupantIds) {
        List<String> names = new ArrayList<>();
        for (Integer id : occupantIds) {
            try {
                QBUser user = QBUsers.getUser(id).perform();
                names.add(user.getFullName());
            } catch (QBResponseException e) {
                e.printStackTrace();
            }
        }
        return TextUtils.join(", ", names);
    }
}

/*
 * Opens another user's profile by id and checks how sparsely filled sections are summarised. It
 * then tests the favourite button, which adds once and refuses a second time, and the message
 * button, which creates a private chat dialog and moves to the messages screen. The chat check
 * queries the chat service directly to confirm that both users are the dialog's occupants. A
 * second test covers a profile whose owner blocked the viewer.
 */
package com.synelix.lovestar;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.synelix.lovestar.activities.OtherUserProfile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static com.synelix.lovestar.MyProfileTest.rowText;
import static com.synelix.lovestar.MyProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile, their sections, adding them to favourites and starting a chat. */
public class OtherUserProfileTest extends AppTestBase {

    @Test
    public void showsTheirProfileAddsAFavouriteAndStartsAChat() throws Exception {
        String ben = register("Ben Stone", "5550002", "male", 48.14, 11.58);
        // No ages are given, so the summary below has no age part: "Woman for Marriage".
        api.addDatingProfileUser(ben, "Woman", "", "", "", "Chef and runner", "Marriage").blockingFirst();
        api.addPersonalProfileUser(ben, "185", "", "", "", "", "", "", "Tattoos", "Divorced", "", "", "", "", "", "", "", "")
                .blockingFirst();
        api.addSelfPortraitProfileUser(ben, "", "Alien", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "")
                .blockingFirst();
        String anna = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        loginAs(anna, "Anna Lee");
        // Set after login but before the screen starts, so the geocoder answers with it. The place
        // line keeps only the first and last parts.
        place = new String[]{"Munich", "Bavaria", "Germany"};

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserProfile.class).putExtra("id", ben);
        OtherUserProfile profile = start(OtherUserProfile.class, intent);
        waitFor(() -> text(profile, R.id.textView9).length() > 0);
        int age = Period.between(LocalDate.of(1990, 5, 20), LocalDate.now()).getYears();
        assertEquals("Ben Stone, " + age, text(profile, R.id.textView9));
        waitFor(() -> text(profile, R.id.tv_place).equals("Munich, Germany"));
        assertFalse(lookedUpOnMainThread);
        // No uploads gives "0 Photos".
        assertEquals("0 Photos", text(profile, R.id.textView10));
        assertEquals("Woman for Marriage", text(profile, R.id.tv_dating_describe));
        assertEquals("Chef and runner", text(profile, R.id.tv_about_me));
        assertEquals(View.GONE, profile.findViewById(R.id.lin_lookingfor).getVisibility());
        // Only height and body-has are set, so the appearance line is "185 cm, Tattoos".
        assertEquals("185 cm, Tattoos", text(profile, R.id.tv_appearance));
        assertEquals("Divorced", text(profile, R.id.tv_relation));
        // An unset occupation hides its label too.
        assertEquals(View.GONE, profile.findViewById(R.id.tv_occupation_le).getVisibility());
        RecyclerView portrait = profile.findViewById(R.id.rv_self_portrait);
        assertEquals(1, portrait.getAdapter().getItemCount());
        assertEquals("Your favourite Movie Alien", rowText(portrait, 0));

        profile.findViewById(R.id.iv_fav).performClick();
        waitFor(() -> api.getFavList(anna).blockingFirst().favouriteData.size() == 1);
        assertEquals(ben, api.getFavList(anna).blockingFirst().favouriteData.get(0).id);
        // A second tap on the favourite button must not add a duplicate; it only shows a toast.
        profile.findViewById(R.id.iv_fav).performClick();
        waitForToast("Already in your favourites");

        profile.findViewById(R.id.iv_msg).performClick();
        waitForToast("You can now chat with the user");
        assertEquals(MessagesActivity.class.getName(), waitForStarted(profile).getComponent().getClassName());
        // Starting the chat also closes the profile.
        assertTrue(profile.isFinishing());
        // Exactly one private dialog must exist, and its occupants must be the chat users behind
        // both logins, in any order.
        ArrayList<QBChatDialog> dialogs = QBRestChatService.getChatDialogs(QBDialogType.PRIVATE, new QBRequestGetBuilder()).perform();
        assertEquals(1, dialogs.size());
        assertEquals(new HashSet<>(Arrays.asList(QBUsers.getUserByLogin(ben).perform().getId(), QBUsers.getUserByLogin(anna).perform().getId())),
                new HashSet<>(dialogs.get(0).getOccupants()));
    }

    @Test
    public void aProfileThatBlockedMeShowsTheServerMessageAndCloses() throws Exception {
        String ben = register("Ben Stone", "5550002", "male", 48.14, 11.58);
        String anna = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        // The viewed user blocks the viewer before the viewer opens the profile.
        api.blockUser(ben, anna).blockingFirst();
        loginAs(anna, "Anna Lee");
        OtherUserProfile profile = start(OtherUserProfile.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherUserProfile.class).putExtra("id", ben));
        waitForToast("This profile is not available");
        assertTrue(profile.isFinishing());
        // The screen closes on the server's refusal before the name line is ever filled.
        assertEquals("", text(profile, R.id.textView9));
    }
}

/*
 * Drives the group creation screen against the server, through its views and callbacks. Each test
 * registers and logs in one user, opens CreateGroup, fills it in and taps create. It then checks
 * two records of the result: the chat service's public dialogs and the app server's group data,
 * which must agree on the dialog id. Two tests set the location before the screen starts. The
 * refusal test starts without one and grants it later through the permission callback.
 */
package com.synelix.lovestar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.synelix.lovestar.activities.CreateGroup;
import com.synelix.lovestar.pojo.PopularDataBean;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a group, and the checks before it is made. */
public class CreateGroupTest extends AppTestBase {

    /**
     * The full success path: pick a background, name the group, create it, then see it in the
     * group list with its creator as the only member.
     */
    @Test
    public void nameAndPictureMakeAGroupTheListShows() throws Exception {
        String anna = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        loginAs(anna, "Anna Lee");
        setLocation(52.52, 13.40);
        CreateGroup create = start(CreateGroup.class);
        // Two taps on the custom control; the assertion below expects the second background,
        // bg_two, in the image view.
        create.findViewById(R.id.custom).performClick();
        create.findViewById(R.id.custom).performClick();
        assertEquals(R.drawable.bg_two, shadowOf(((ImageView) create.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId());
        ((EditText) create.findViewById(R.id.et_name)).setText("Night Owls");
        // The counter reads remaining characters over the limit: the 10 characters of Night Owls
        // leave 118 of 128.
        assertEquals("118/128", ((TextView) create.findViewById(R.id.tv_limit)).getText().toString());
        create.findViewById(R.id.btnCreate).performClick();

        // Creating starts the group list screen and finishes this one.
        Intent back = waitForStarted(create);
        assertEquals(AnonymousChatActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(create.isFinishing());
        // The first public group dialog is expected to be the new one, since this user's session
        // holds no other.
        List<QBChatDialog> dialogs = QBRestChatService.getChatDialogs(QBDialogType.PUBLIC_GROUP, new QBRequestGetBuilder()).perform();
        assertEquals("Night Owls", dialogs.get(0).getName());
        // The app server's record must carry the same chat dialog id and a non-empty image, even
        // though only a background was picked.
        PopularDataBean group = api.getGroupData(anna, "52.52", "13.40").blockingFirst().groupData.popularData.get(0);
        assertEquals(dialogs.get(0).getDialogId(), group.groupId);
        assertFalse(group.image.isEmpty());

        // The list screen is started from the intent creation produced, so any extras it carries
        // reach it.
        AnonymousChatActivity groups = start(AnonymousChatActivity.class, back);
        RecyclerView list = groups.findViewById(R.id.rv_groups);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Night Owls", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.member)).getText().toString());
    }

    /** A cropped photo, once chosen, is the group's picture instead of a background. */
    @Test
    public void croppedPhotoIsThePicture() throws Exception {
        String anna = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        loginAs(anna, "Anna Lee");
        setLocation(52.52, 13.40);
        CreateGroup create = start(CreateGroup.class);
        // Known bytes are written to the cache directory so the uploaded picture can be compared
        // byte for byte later.
        File photo = new File(create.getCacheDir(), "cropped.jpg");
        byte[] bytes = "a cropped photo".getBytes();
        Files.write(photo.toPath(), bytes);
        // Hands the file's path to the screen through onActivityResult, with request code 204 and
        // RESULT_OK.
        create.onActivityResult(204, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        ((EditText) create.findViewById(R.id.et_name)).setText("Night Owls");
        create.findViewById(R.id.btnCreate).performClick();
        waitForStarted(create);
        String image = api.getGroupData(anna, "52.52", "13.40").blockingFirst().groupData.popularData.get(0).image;
        // Downloads the image URL the server stored and expects exactly the bytes written above.
        assertArrayEquals(bytes, new OkHttpClient().newCall(new Request.Builder().url(image).build()).execute().body().bytes());
    }

    /** Without a location fix the group is refused; with one, an empty name gets the server's message and the screen stays. */
    @Test
    public void refusesWithoutLocationOrName() throws Exception {
        String anna = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        loginAs(anna, "Anna Lee");
        // No setLocation yet, so the first tap happens without a fix.
        CreateGroup create = start(CreateGroup.class);
        create.findViewById(R.id.btnCreate).performClick();
        waitForToast(create.getString(R.string.message_location_not_found));

        setLocation(52.52, 13.40);
        // Both location permissions are granted through the callback with request code 205, after
        // the location was set just above.
        create.onRequestPermissionsResult(205, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        create.findViewById(R.id.btnCreate).performClick();
        waitForToast("A group needs a name and a chat");
        assertFalse(create.isFinishing());
        // Nothing was stored: the user's group data holds no popular groups.
        assertTrue(api.getGroupData(anna, "52.52", "13.40").blockingFirst().groupData.popularData.isEmpty());
    }
}

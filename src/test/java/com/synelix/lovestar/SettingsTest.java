/*
 * Each test registers and logs in a user, writes her settings to the server with addSettings,
 * starts Settings and waits until the name field shows the saved name. The state string gives one
 * digit per notification or chat flag, in the order the arguments list them. Tests then click
 * icons, buttons and confirmation dialogs, or turn the NumberPickers with synthetic touches. They
 * read the outcome back from the server through saved(), or from Prefs and the local chat server.
 */
package com.synelix.lovestar;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quickblox.core.LocalServer;
import com.synelix.lovestar.activities.WelcomeActivity;
import com.synelix.lovestar.pojo.SettingDataBean;
import com.synelix.lovestar.utils.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings, log out, delete the account; then the rules of the time window and online hours. */
public class SettingsTest extends AppTestBase {

    /**
     * Id of the user registered by open; saved() reads her settings under it.
     */
    private String id;

    /** A logged-in user whose saved settings are the given notification / chat states, time window and online hours. */
    private Settings open(String states, String from, String to, String online) throws Exception {
        id = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        loginAs(id, "Anna Lee");
        // split("") yields one string per character, e.g. "0011200110" gives ten digits; fewer
        // than ten characters would fail at s[9].
        String[] s = states.split("");
        api.addSettings(id, "Anna Lee", "female", "Berlin", "1990-05-20", "36", "52.52", "13.40", s[0], s[1], s[2], s[3],
                s[4], s[5], s[6], s[7], s[8], s[9], from, to, online, "0").blockingFirst();
        Settings settings = start(Settings.class);
        // The settings arrive asynchronously; the saved name showing means the rest of the form
        // has loaded too.
        waitFor(() -> text(settings, R.id.et_name).equals("Anna Lee"));
        return settings;
    }

    private static String text(Settings settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private SettingDataBean saved() {
        // Reads the server copy fresh on each call.
        return api.getSettings(id).blockingFirst().settingDataBean;
    }

    /** Taps the picker's lower (next value) or upper (previous value) row; the host draws no frames, so they are run here. */
    private static void tap(NumberPicker picker, boolean next, int times) {
        for (int i = 0; i < times; i++) {
            // 5 px from the bottom edge is the row after the current value, 5 px from the top the
            // row before it.
            float y = next ? picker.getHeight() - 5 : 5;
            long now = SystemClock.uptimeMillis();
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
            // Down and up 10 ms apart count as a tap, not a drag.
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, y, 0));
            // 25 steps of 20 ms advance the clock by 500 ms in total, letting the picker's scroll
            // finish so the value changes and its listener runs.
            for (int frame = 0; frame < 25; frame++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                picker.computeScroll();
            }
        }
    }

    /** Clicks the view, then the given button of the confirmation dialog it opens. */
    private static void confirm(Settings settings, int opener, int button) {
        settings.findViewById(opener).performClick();
        // The latest dialog is the one the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    @Test
    public void loadsAndSavesEverySetting() throws Exception {
        // message, likes, views: notification then chat; new chats, chat messages: notification; new faces, news: chat
        Settings settings = open("0011200110", "08:00:00", "20:00:00", "5 hours");
        // Checks that the saved gender, birth date, location, time window and online hours are
        // loaded into the form.
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_female)).isChecked());
        assertEquals("1990-05-20", text(settings, R.id.tv_dob));
        assertEquals("Berlin", text(settings, R.id.autocomplete));
        assertEquals("08:00 - 20:00", text(settings, R.id.tv_time_receive));
        assertEquals("5 hours", text(settings, R.id.tv_visible_time));

        ((TextView) settings.findViewById(R.id.et_name)).setText("");
        settings.findViewById(R.id.btnSave).performClick();
        waitForToast("Kindly enter the name");
        ((TextView) settings.findViewById(R.id.et_name)).setText("Anna Smith");
        ((TextView) settings.findViewById(R.id.autocomplete)).setText("");
        settings.findViewById(R.id.btnSave).performClick();
        waitForToast("Kindly enter the location");
        assertEquals("Anna Lee", saved().fullName);

        ((TextView) settings.findViewById(R.id.autocomplete)).setText("Hamburg");
        settings.findViewById(R.id.rb_male).performClick();
        // One click on each flag icon moves its state one step.
        for (int icon : new int[]{R.id.msg_notify, R.id.msg_chat, R.id.like_notify, R.id.like_chat, R.id.view_notify,
                R.id.view_chat, R.id.newchat_notify, R.id.chatmsg_notify, R.id.newface_chat, R.id.news_chat}) {
            settings.findViewById(icon).performClick();
        }
        settings.findViewById(R.id.btnSave).performClick();
        // A successful save moves on to the home screen.
        assertEquals(HomeActivity.class.getName(), waitForStarted(settings).getComponent().getClassName());

        // For example, the likes pair goes 1 -> 2 and 1 -> 0, and the views notification wraps
        // from 2 back to 0.
        SettingDataBean s = saved();
        assertEquals("Anna Smith|male|Hamburg|1990-05-20", s.fullName + "|" + s.gender + "|" + s.myLocation + "|" + s.dob);
        // each state moved one step: notifications 0 -> 1 -> 2 -> 0, chat flags 0 <-> 1
        assertEquals("1120011201", s.messageNotification + s.messageChat + s.likesNotification + s.likesChat
                + s.viewsNotification + s.viewsChat + s.newChatsNotification + s.chatMsgNotification + s.newFacesChat + s.newsChat);
        // The time window and online hours are saved unchanged in their stored forms.
        assertEquals("08:00:00 20:00:00 5 hours", s.receviedTime1 + " " + s.receviedTime2 + " " + s.onlineStatus);
        // The new full name is also written to the chat user stored under the Prefs chat id.
        assertEquals("Anna Smith", LocalServer.findById(Prefs.getInstance().getQBUserId()).getFullName());
    }

    @Test
    public void logOutAfterConfirming() throws Exception {
        // Answering No closes the dialog and keeps the login; answering Yes goes to the welcome
        // screen, clears the login and user id, and closes Settings.
        Settings settings = open("2121212211", "00:00:00", "23:00:00", "");
        confirm(settings, R.id.btnLogout, R.id.btnNo);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Prefs.getInstance().getLogin());

        confirm(settings, R.id.btnLogout, R.id.btnYes);
        assertEquals(WelcomeActivity.class.getName(), waitForStarted(settings).getComponent().getClassName());
        assertFalse(Prefs.getInstance().getLogin());
        assertEquals("", Prefs.getInstance().getUserId());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void deleteAccountAfterConfirming() throws Exception {
        Settings settings = open("2121212211", "00:00:00", "23:00:00", "");
        // The chat id is read before deletion, because deleting clears the login state in Prefs.
        int chatUser = Prefs.getInstance().getQBUserId();
        confirm(settings, R.id.del_profile, R.id.btnYes);
        assertEquals(WelcomeActivity.class.getName(), waitForStarted(settings).getComponent().getClassName());
        assertFalse(Prefs.getInstance().getLogin());
        // After deletion the settings lookup reports this error code, and the chat user is gone
        // from the local chat server.
        assertEquals(104, api.getSettings(id).blockingFirst().errorCode);
        assertFalse(LocalServer.users.containsKey(chatUser));
    }

    @Test
    public void timeWindowAndOnlineHours() throws Exception {
        // Checks the picker ranges, 0 to 23 for the window ends and 1 to 24 for online hours, then
        // turns the pickers through wrap-around and crossing cases.
        Settings settings = open("2121212211", "01:00:00", "02:00:00", "24 hours");
        NumberPicker from = settings.findViewById(R.id.from_num);
        NumberPicker to = settings.findViewById(R.id.to_num);
        NumberPicker online = settings.findViewById(R.id.num_online);
        assertEquals("0-23 0-23 1-24", from.getMinValue() + "-" + from.getMaxValue() + " " + to.getMinValue() + "-"
                + to.getMaxValue() + " " + online.getMinValue() + "-" + online.getMaxValue());
        assertEquals("1-2 01:00 - 02:00", from.getValue() + "-" + to.getValue() + " " + text(settings, R.id.tv_time_receive));
        assertEquals(24, online.getValue());

        // These clicks bring up the pickers; the wait then makes sure they have been laid out
        // before being touched.
        settings.findViewById(R.id.iv_num_down).performClick();
        settings.findViewById(R.id.iv_time_down).performClick();
        waitFor(() -> from.getHeight() > 0 && online.getHeight() > 0);
        // the end moved before the start takes the start with it; below 0 it wraps to 23
        tap(to, false, 2);
        // Trace: the end goes 2 -> 1, which equals the start, and then 1 -> 0, which is below the
        // start of 1, so the start follows it to 0. Turned labels show hours without a leading
        // zero.
        assertEquals("0:00 - 0:00", text(settings, R.id.tv_time_receive));
        tap(to, false, 1);
        assertEquals("0:00 - 23:00", text(settings, R.id.tv_time_receive));
        // the start wraps too, and moved past the end takes the end with it
        tap(from, false, 1);
        // The start wraps from 0 to 23, which equals the end, so the end stays at 23.
        assertEquals("23:00 - 23:00", text(settings, R.id.tv_time_receive));
        tap(from, true, 6);
        // Six forward taps take the start from 23 around to 5.
        assertEquals("5:00 - 23:00", text(settings, R.id.tv_time_receive));
        tap(online, true, 1);
        // Online hours wrap from 24 to 1.
        assertEquals("1 hours", text(settings, R.id.tv_visible_time));

        settings.findViewById(R.id.btnSave).performClick();
        waitForStarted(settings);
        // The server stores zero-padded times with seconds, and reopening the screen shows them
        // padded again, as "05:00 - 23:00".
        assertEquals("05:00:00 23:00:00 1 hours", saved().receviedTime1 + " " + saved().receviedTime2 + " " + saved().onlineStatus);
        Settings again = start(Settings.class);
        waitFor(() -> text(again, R.id.tv_visible_time).equals("1 hours"));
        assertEquals("05:00 - 23:00", text(again, R.id.tv_time_receive));
        assertEquals("5-23-1", ((NumberPicker) again.findViewById(R.id.from_num)).getValue() + "-"
                + ((NumberPicker) again.findViewById(R.id.to_num)).getValue() + "-"
                + ((NumberPicker) again.findViewById(R.id.num_online)).getValue());
    }
}

/*
 * Drives the own-profile screen and every screen it opens under Robolectric. Each test first calls
 * openMyProfile, which registers a user, seeds the server with photos, the three profile sections
 * and a status, and waits for MyProfile to show them. A test then clicks a link, starts the next
 * screen from the intent the previous one recorded, and answers the profile with receiveResult.
 * Several tests write straight into the static MyProfile.datingProfileBean and personalInfoBean
 * and then return from an editor, which makes the screen redraw from those beans. The static
 * helpers text and rowText are also imported by OtherUserProfileTest.
 */
package com.synelix.lovestar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.synelix.lovestar.activities.Albums;
import com.synelix.lovestar.activities.CropperActivity;
import com.synelix.lovestar.activities.DatingProfile;
import com.synelix.lovestar.activities.ImagesOnly;
import com.synelix.lovestar.activities.PersonalProfile;
import com.synelix.lovestar.activities.SelfPortraitProfile;
import com.synelix.lovestar.pojo.DatingProfileBean;
import com.synelix.lovestar.pojo.PersonalInfoBean;
import com.synelix.lovestar.pojo.SelfPortraitBean;
import com.synelix.lovestar.pojo.UserInfoBean;
import com.synelix.lovestar.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.time.Year;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My profile, my status, my photos, the three profile editors, the album and its full-screen pager; the
 * dating and personal summaries My profile composes.
 */
public class MyProfileTest extends AppTestBase {

    /**
     * Id returned by register for the current test's user; myInfo and every saved-value check read
     * the server under it, so openMyProfile must have run first.
     */
    private String me;

    /**
     * Same setup as below, with no uploaded photos.
     */
    private MyProfile openMyProfile() throws Exception {
        return openMyProfile(0);
    }

    /**
     * Registers, uploads, logs in, fills the sections, then starts the screen. The sections are
     * written before MyProfile starts, so its first load already carries them. Waiting for the
     * name-and-age line to have text means the profile data has arrived before any assertion runs.
     */
    private MyProfile openMyProfile(int photos) throws Exception {
        me = register("Anna Lee", "5550001", "female", 52.52, 13.40);
        for (int i = 0; i < photos; i++) {
            // Each pass rewrites the same cache file with a fresh generated JPEG and uploads its
            // bytes, so photos = 2 sends two separate images.
            upload(me, "p.jpg", Files.readAllBytes(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg")).toPath()), "0");
        }
        loginAs(me, "Anna Lee");
        api.addDatingProfileUser(me, "Man", "30", "40", "Someone kind", "I love hiking", "Friendship").blockingFirst();
        // Empty strings leave fields unset; showsMyProfile relies on the car being one of them,
        // because it expects the car row hidden.
        api.addPersonalProfileUser(me, "170", "60", "Slim", "Blue", "", "", "", "Tattoos", "Single", "", "", "Never", "",
                "", "", "", "Nurse").blockingFirst();
        // Only the first and last answers are set, which is why the portrait list shows exactly
        // two rows.
        api.addSelfPortraitProfileUser(me, "Jazz", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "Never")
                .blockingFirst();
        api.updateStatus(me, "Out hiking").blockingFirst();
        // The screen loads from the server asynchronously, hence the wait on the first line it
        // fills.
        MyProfile profile = start(MyProfile.class);
        waitFor(() -> text(profile, R.id.textView9).length() > 0);
        return profile;
    }

    /**
     * Checks every section of a profile with one photo. The expected age counts whole years up to
     * today, so the test stays right as the calendar moves.
     */
    @Test
    public void showsMyProfile() throws Exception {
        MyProfile profile = openMyProfile(1);
        int age = Period.between(LocalDate.of(1990, 5, 20), LocalDate.now()).getYears();
        assertEquals("Anna Lee, " + age, text(profile, R.id.textView9));
        assertEquals("Anna", text(profile, R.id.tv_name));
        // The place line fills later from the geocoder; lookedUpOnMainThread then shows that the
        // lookup did not run on the main thread.
        waitFor(() -> text(profile, R.id.tv_place).equals("Berlin, Germany"));
        assertFalse(lookedUpOnMainThread);
        assertEquals("Out hiking", text(profile, R.id.et_status));
        assertEquals("1 Photos", text(profile, R.id.textView10));
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.rv_images)).getAdapter().getItemCount());
        // The first image on the server also becomes the picture stored in Prefs.
        assertEquals(api.getUserProfile(me).blockingFirst().profileData.userImages.get(0), Prefs.getInstance().getImage());
        // The two spaces after the gender come from the joining rule: the gender part ends in a
        // space and the age part starts with one, e.g. "Man " + " between 30 and 40 years old " +
        // "for Friendship".
        assertEquals("Man  between 30 and 40 years old for Friendship", text(profile, R.id.tv_dating_describe));
        assertEquals("I love hiking", text(profile, R.id.tv_about_me));
        assertEquals("Someone kind", text(profile, R.id.tv_lookingfor));
        // Set personal fields are joined with ", ", and height and weight get their units, e.g.
        // 170 becomes "170 cm".
        assertEquals("170 cm, 60 kg, Slim, Blue, Tattoos", text(profile, R.id.tv_appearance));
        assertEquals("Single", text(profile, R.id.tv_relation));
        assertEquals("Nurse", text(profile, R.id.tv_occupation));
        // An unset car hides its row.
        assertEquals(View.GONE, profile.findViewById(R.id.tv_car).getVisibility());
        RecyclerView portrait = profile.findViewById(R.id.rv_self_portrait);
        // Each portrait row is the question label followed by the answer; only answered questions
        // get a row.
        assertEquals(2, portrait.getAdapter().getItemCount());
        assertEquals("Your favourite Music Jazz", rowText(portrait, 0));
        assertEquals("What do you feel about swearing Never", rowText(portrait, 1));
    }

    /** A place the geocoder finds no address for stays empty, and the rest of the profile shows. */
    @Test
    public void placeWithoutAddressLeavesTheRestOfTheProfile() throws Exception {
        // With no place for the geocoder to return, the place line must stay empty while the
        // screen keeps running and the other sections still fill.
        place = null;
        MyProfile profile = openMyProfile();
        assertFalse(profile.isFinishing());
        assertEquals("I love hiking", text(profile, R.id.tv_about_me));
        assertEquals("", text(profile, R.id.tv_place));
    }

    /**
     * Follows the all-pictures link to the album, taps the second picture, and checks that the
     * full-screen pager holds both pictures.
     */
    @Test
    public void albumAndFullScreenPictures() throws Exception {
        MyProfile profile = openMyProfile(2);
        assertEquals("2 Photos", text(profile, R.id.textView10));
        profile.findViewById(R.id.all_pics).performClick();
        Albums albums = start(Albums.class, shadowOf(profile).getNextStartedActivity());
        assertEquals("Photos(2)", text(albums, R.id.img_count));
        RecyclerView list = albums.findViewById(R.id.rv_images);
        assertEquals(2, list.getAdapter().getItemCount());
        // Without a layout pass the RecyclerView has bound no holders, and
        // findViewHolderForAdapterPosition would return null.
        layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_single_image).performClick();
        ImagesOnly pictures = start(ImagesOnly.class, shadowOf(albums).getNextStartedActivity());
        ViewPager pager = pictures.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The counters are compared as a set because the order of a ViewPager's children need not
        // follow page order.
        Set<String> counters = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            counters.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_count)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("1/2", "2/2")), counters);
    }

    /**
     * The status is saved when the focused field loses the user's attention. Here that is a touch
     * on the scroll view, and the test waits until the server holds the new text.
     */
    @Test
    public void leavingTheStatusFieldSavesIt() throws Exception {
        MyProfile profile = openMyProfile();
        EditText status = profile.findViewById(R.id.et_status);
        status.requestFocus();
        status.setText("Coffee first");
        View scroll = profile.findViewById(R.id.scrollView);
        // The scroll view's touch listener is called directly with an ACTION_DOWN at (5, 5),
        // rather than through touch dispatch.
        shadowOf(scroll).getOnTouchListener().onTouch(scroll, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor(() -> "Coffee first".equals(myInfo().userStatus));
    }

    /**
     * Covers both picture sources. The add icon with the gallery entry goes through ACTION_PICK,
     * the cropper and an upload to reach one photo. The profile picture with the camera entry goes
     * the same way to reach two. The newest upload becomes the user's image.
     */
    @Test
    public void addsAPhotoThenReplacesMyPicture() throws Exception {
        MyProfile profile = openMyProfile();
        File beach = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg"));
        profile.findViewById(R.id.iv_profileadd).performClick();
        choose(1);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result carries the picked file as a file Uri; the cropper request checked in
        // crop must name the same path.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(beach)));
        crop(profile, beach);
        waitFor(() -> text(profile, R.id.textView10).equals("1 Photos"));
        String first = myInfo().image;

        profile.findViewById(R.id.iv_profile).performClick();
        choose(0);
        Intent camera = shadowOf(profile).getNextStartedActivity();
        // The camera result carries no data, so the screen has to read the file it created in its
        // external Pictures directory before launching the camera. The test writes a real JPEG
        // into the first file there so the cropper can open it.
        File shot = picture(profile.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0]);
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        crop(profile, shot);
        waitFor(() -> text(profile, R.id.textView10).equals("2 Photos"));
        String second = myInfo().image;
        // The replacing picture is the second entry of the image list, and both the server and
        // Prefs now name it as the user's image.
        assertEquals(api.getUserProfile(me).blockingFirst().profileData.userImages.get(1), second);
        assertNotEquals(first, second);
        assertEquals(second, Prefs.getInstance().getImage());
        assertEquals(2, ((RecyclerView) profile.findViewById(R.id.rv_images)).getAdapter().getItemCount());
    }

    /** Taps an entry of the picture chooser: 0 camera, 1 gallery. */
    private static void choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /**
     * Spinner options come from the server, so the test waits for all six purposes before checking
     * that the saved gender and purpose are preselected. The test returns RESULT_CANCELED, yet the
     * summary changes, so the profile redraws from its beans whatever the result code is.
     */
    @Test
    public void editsMyDatingProfile() throws Exception {
        MyProfile profile = openMyProfile();
        Intent request = open(profile, R.id.tv_dating_change);
        DatingProfile dating = start(DatingProfile.class, request);
        Spinner gender = dating.findViewById(R.id.spinner_gender), purpose = dating.findViewById(R.id.spinner_purpose);
        waitFor(() -> purpose.getCount() == 6);
        assertEquals("Man", gender.getSelectedItem());
        assertEquals("Friendship", purpose.getSelectedItem());
        assertEquals("I love hiking", text(dating, R.id.et_aboutme));
        // Index 2 is Woman and index 3 is Dating, as the summary and the saved record show below.
        gender.setSelection(2);
        purpose.setSelection(3);
        pickAge(dating, R.id.start_age, R.id.pick_start_age, 22);
        pickAge(dating, R.id.to_age, R.id.pick_to_age, 28);
        ((EditText) dating.findViewById(R.id.et_lookingfor)).setText("A climber");
        dating.findViewById(R.id.btnSave).performClick();
        assertTrue(dating.isFinishing());
        shadowOf(profile).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Woman  between 22 and 28 years old for Dating", text(profile, R.id.tv_dating_describe));
        assertEquals("A climber", text(profile, R.id.tv_lookingfor));
        // The server save can finish after the editor closes, so the test waits for the new upper
        // age before reading the whole record.
        waitFor(() -> "28".equals(api.getUserProfile(me).blockingFirst().profileData.datingProfile.ageTo));
        DatingProfileBean saved = api.getUserProfile(me).blockingFirst().profileData.datingProfile;
        assertEquals("Woman 22 Dating A climber I love hiking", saved.searchFor + " " + saved.ageFrom + " " + saved.whatFor + " "
                + saved.lookingFor + " " + saved.aboutMe);
    }

    /** The lower age runs up to the chosen upper age, the upper age from the chosen lower one to the server's last age. */
    @Test
    public void datingAgePickersCannotCross() throws Exception {
        // Ages picked: lower 35, then upper 36.
        MyProfile profile = openMyProfile();
        DatingProfile dating = start(DatingProfile.class, open(profile, R.id.tv_dating_change));
        waitFor(() -> ((Spinner) dating.findViewById(R.id.spinner_purpose)).getCount() == 6);
        NumberPicker from = dating.findViewById(R.id.pick_start_age), to = dating.findViewById(R.id.pick_to_age);
        pickAge(dating, R.id.start_age, R.id.pick_start_age, 35);
        // The upper age is still the saved 40, so the lower picker runs from 18 to 40.
        assertEquals(18, from.getMinValue());
        assertEquals(40, from.getMaxValue());
        pickAge(dating, R.id.to_age, R.id.pick_to_age, 36);
        // The upper picker starts at the chosen 35 and ends at 70.
        assertEquals(35, to.getMinValue());
        assertEquals(70, to.getMaxValue());
        // Reopening the lower picker picks up the new upper bound of 36.
        dating.findViewById(R.id.start_age).performClick();
        assertEquals(36, from.getMaxValue());
    }

    /** Each age picker opens at the saved age, so closing it untouched keeps it; a saved upper age alone opens too. */
    @Test
    public void agePickersOpenAtTheSavedAges() throws Exception {
        // Two taps on a label open its picker and close it untouched; the label must still show
        // the saved age.
        MyProfile profile = openMyProfile();
        DatingProfile dating = start(DatingProfile.class, open(profile, R.id.tv_dating_change));
        waitFor(() -> ((Spinner) dating.findViewById(R.id.spinner_purpose)).getCount() == 6);
        for (int label : new int[]{R.id.start_age, R.id.to_age}) {
            dating.findViewById(label).performClick();
            dating.findViewById(label).performClick();
        }
        assertEquals("30", text(dating, R.id.start_age));
        assertEquals("40", text(dating, R.id.to_age));

        // The editor opens from MyProfile's static bean, so blanking the lower age here leaves
        // only the saved upper age.
        MyProfile.datingProfileBean.ageFrom = "";
        DatingProfile upperOnly = start(DatingProfile.class, open(profile, R.id.tv_dating_change));
        upperOnly.findViewById(R.id.to_age).performClick();
        upperOnly.findViewById(R.id.to_age).performClick();
        assertEquals("40", text(upperOnly, R.id.to_age));
    }

    /**
     * A birthday today completes the year, also for someone born in a leap year, whose day of the year is one higher
     * after February. The profile screens share this rule.
     */
    @Test
    public void birthdayTodayCompletesTheYearForLeapYearBirths() {
        // born steps back from 24 years ago to the nearest leap year, at most a few steps. getAge
        // gets today's month and day, so the expected age is the full difference in years.
        LocalDate today = LocalDate.now();
        int born = today.getYear() - 24;
        while (!Year.isLeap(born)) {
            born--;
        }
        assertEquals(String.valueOf(today.getYear() - born),
                Robolectric.buildActivity(MyProfile.class).get().getAge(born, today.getMonthValue(), today.getDayOfMonth()));
    }

    /** Opens the picker from its label, turns it to the age and closes it with a second tap. */
    private static void pickAge(Activity screen, int label, int picker, int age) {
        // First tap opens the picker.
        screen.findViewById(label).performClick();
        ((NumberPicker) screen.findViewById(picker)).setValue(age);
        // The second tap closes the picker and copies its value into the label, which is what the
        // assertion reads.
        screen.findViewById(label).performClick();
        assertEquals(String.valueOf(age), text(screen, label));
    }

    /**
     * The height list has 72 entries once it has loaded. Selections 41, 2 and 2 turn out to be
     * 180, Divorced and Yes, as the summary and the record show. Unlike the other editors, this
     * one's own result code is passed back.
     */
    @Test
    public void editsMyPersonalProfile() throws Exception {
        MyProfile profile = openMyProfile();
        Intent request = open(profile, R.id.tv_personalchange);
        PersonalProfile personal = start(PersonalProfile.class, request);
        Spinner height = personal.findViewById(R.id.spinner_height), relationship = personal.findViewById(R.id.spinner_relationship);
        waitFor(() -> height.getCount() == 72);
        assertEquals("170", height.getSelectedItem());
        assertEquals("Single", relationship.getSelectedItem());
        assertEquals("select", ((Spinner) personal.findViewById(R.id.spinner_car)).getSelectedItem());
        height.setSelection(41);
        relationship.setSelection(2);
        ((Spinner) personal.findViewById(R.id.spinner_car)).setSelection(2);
        ((EditText) personal.findViewById(R.id.et_occupation)).setText("Teacher");
        personal.findViewById(R.id.btnSave).performClick();
        // The editor finishes only after its save returns, hence the wait.
        waitFor(personal::isFinishing);
        shadowOf(profile).receiveResult(request, shadowOf(personal).getResultCode(), null);
        assertEquals("180 cm, 60 kg, Slim, Blue, Tattoos", text(profile, R.id.tv_appearance));
        assertEquals("Divorced", text(profile, R.id.tv_relation));
        assertEquals("Teacher", text(profile, R.id.tv_occupation));
        assertEquals("Yes", text(profile, R.id.tv_car));
        PersonalInfoBean saved = api.getUserProfile(me).blockingFirst().profileData.personalInfo;
        assertEquals("180 Divorced Yes Teacher Never", saved.height + " " + saved.relationship + " " + saved.car + " "
                + saved.occupation + " " + saved.smoking);
    }

    /**
     * Adds a hobby and empties the swearing answer. The list then keeps the question order and
     * drops the emptied answer's row.
     */
    @Test
    public void editsMySelfPortrait() throws Exception {
        MyProfile profile = openMyProfile();
        Intent request = open(profile, R.id.tv_selfportrait_change);
        SelfPortraitProfile portrait = start(SelfPortraitProfile.class, request);
        assertEquals("Jazz", text(portrait, R.id.et_favMusic));
        ((EditText) portrait.findViewById(R.id.et_hobby)).setText("Chess");
        ((EditText) portrait.findViewById(R.id.et_swearing)).setText("");
        portrait.findViewById(R.id.btnSave).performClick();
        // The toast confirms the save before the editor closes.
        waitForToast("Added to your Profile");
        waitFor(portrait::isFinishing);
        shadowOf(profile).receiveResult(request, Activity.RESULT_CANCELED, null);
        RecyclerView rows = profile.findViewById(R.id.rv_self_portrait);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Your favourite Music Jazz", rowText(rows, 0));
        assertEquals("Your Hobbies Chess", rowText(rows, 1));
        SelfPortraitBean saved = api.getUserProfile(me).blockingFirst().profileData.selfPortrait;
        // The trailing space in the expected text is the emptied swearing answer.
        assertEquals("Jazz Chess ", saved.favoriteMusic + " " + saved.hobbies + " " + saved.aboutSwearing);
    }

    /**
     * Returns the intent the click started. Callers use it both to start the editor and to answer
     * the profile through receiveResult.
     */
    private static Intent open(MyProfile profile, int link) {
        profile.findViewById(link).performClick();
        return shadowOf(profile).getNextStartedActivity();
    }

    /** Answers the cropper that the screen started for this picture, as the user taps Done. */
    private static void crop(MyProfile profile, File source) {
        // The cropper request must carry the picked file's absolute path in the image extra.
        Intent request = shadowOf(profile).getNextStartedActivity();
        assertEquals(source.getAbsolutePath(), request.getStringExtra("image"));
        CropperActivity cropper = start(CropperActivity.class, request);
        cropper.findViewById(R.id.btn_crop_done).performClick();
        // The cropper's own result code and intent go back to the profile, which then uploads the
        // cropped picture and updates the photo count.
        shadowOf(profile).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** A real 60 x 40 JPEG. */
    static File picture(File file) throws Exception {
        // A fresh image is all black; writing replaces any existing file, so callers can reuse one
        // path.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private UserInfoBean myInfo() {
        // Reads the record fresh on every call, so waitFor conditions built on it see later saves.
        return api.getUserProfile(me).blockingFirst().profileData.userInfo;
    }

    /** The summary line and the about-me / looking-for rows, redrawn when the dating editor returns. */
    @Test
    public void datingSummaryJoinsOnlyTheSetParts() throws Exception {
        // Each pass sets the bean and returns from the dating editor, which redraws the summary.
        MyProfile profile = openMyProfile();
        // Columns: gender, lower age, upper age, purpose, expected line. The age part appears only
        // when both ages are set, so a lone lower or upper age drops out. The gender keeps a
        // trailing space, the age part gets a space on each side, and all-empty gives "".
        String[][] cases = {
                {"Woman", "25", "", "", "Woman "},
                {"", "", "35", "Chat", "for Chat"},
                {"", "25", "35", "", " between 25 and 35 years old "},
                {"", "", "", "", ""}};
        for (String[] c : cases) {
            MyProfile.datingProfileBean.searchFor = c[0];
            MyProfile.datingProfileBean.ageFrom = c[1];
            MyProfile.datingProfileBean.ageTo = c[2];
            MyProfile.datingProfileBean.whatFor = c[3];
            // Empty about-me and looking-for hide their rows, checked after each case.
            MyProfile.datingProfileBean.aboutMe = "";
            MyProfile.datingProfileBean.lookingFor = "";
            returnFrom(profile, R.id.tv_dating_change);
            assertEquals(c[4], text(profile, R.id.tv_dating_describe));
            assertEquals(View.GONE, profile.findViewById(R.id.lin_about_me).getVisibility());
            assertEquals(View.GONE, profile.findViewById(R.id.lin_lookingfor).getVisibility());
        }
    }

    /** The appearance line, the rows shown and the section hidden when nothing is set. */
    @Test
    public void personalSummaryShowsOnlyTheSetRows() throws Exception {
        MyProfile profile = openMyProfile();
        // The reference is kept so the same object can be put back after the static field is set
        // to null.
        PersonalInfoBean bean = MyProfile.personalInfoBean;
        bean.weight = "";
        bean.eyes = "";
        // A null relationship hides both the label and the value, just as an empty one would.
        bean.relationship = null;
        bean.occupation = "";
        bean.car = "Yes";
        returnFrom(profile, R.id.tv_personalchange);
        // Only set fields join: height with its unit, body type and body-has; the emptied weight
        // and eyes drop out.
        assertEquals("170 cm, Slim, Tattoos", text(profile, R.id.tv_appearance));
        assertEquals(View.GONE, profile.findViewById(R.id.tv_relation).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.tv_relation_le).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_car_le).getVisibility());
        assertEquals("Yes", text(profile, R.id.tv_car));

        // With no bean at all, the whole personal section hides.
        MyProfile.personalInfoBean = null;
        returnFrom(profile, R.id.tv_personalchange);
        assertEquals(View.GONE, profile.findViewById(R.id.lin_personal_info).getVisibility());

        // Emptying the remaining fields also hides the section, and the appearance line with it;
        // relationship and occupation are still unset from above.
        bean.height = "";
        bean.bodyType = "";
        bean.bodyHas = "";
        bean.smoking = "";
        bean.car = "";
        MyProfile.personalInfoBean = bean;
        returnFrom(profile, R.id.tv_personalchange);
        assertEquals(View.GONE, profile.findViewById(R.id.tv_appearance).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.lin_personal_info).getVisibility());
    }

    /** Opens an editor from its Edit link and comes back from it without saving. */
    private static void returnFrom(MyProfile profile, int link) {
        shadowOf(profile).receiveResult(open(profile, link), Activity.RESULT_CANCELED, null);
    }

    static String text(Activity activity, int id) {
        // Any TextView subclass works, so EditText fields and labels are both read this way.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of a list row, joined by spaces. */
    static String rowText(RecyclerView list, int position) {
        // Lays the list out so the holder exists, gathers the row's texts in order and trims the
        // final space, e.g. the labels "Your favourite Music" and "Jazz" become "Your favourite
        // Music Jazz".
        layOut(list);
        StringBuilder texts = new StringBuilder();
        collect(list.findViewHolderForAdapterPosition(position).itemView, texts);
        return texts.toString().trim();
    }

    private static void layOut(RecyclerView list) {
        // 480 px wide and at most 4000 px high, which is enough room for the rows these tests read
        // to be laid out and bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
    }

    private static void collect(View view, StringBuilder texts) {
        // Walks depth-first in child order; views that are neither a TextView nor a group add
        // nothing.
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

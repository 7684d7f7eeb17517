/*
 * Loads stored search settings into the search screen, changes every control as a user would, and
 * checks what the API saved. The age range is set by touch events at computed positions. The
 * region is set through the autocomplete, with place chosen so there is a single suggestion. The
 * purpose is set by spinner index. The second test uses a user id the server does not know, so
 * loading fails and tapping Search leaves the screen open.
 */
package com.synelix.lovestar.activities;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.synelix.lovestar.AppTestBase;
import com.synelix.lovestar.HomeActivity;
import com.synelix.lovestar.R;
import com.synelix.lovestar.pojo.UserDataBean;
import com.synelix.lovestar.utils.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search settings are loaded, changed and saved, and the screen goes back Home. */
public class SearchActivityTest extends AppTestBase {

    /** Touches the seek bar where the value lies (its range is 18..99, thumbs 10px from the ends). */
    private static void touch(CrystalRangeSeekbar bar, int value) {
        // Maps the value linearly across the track between the two 10px margins. For example, on a
        // 500px bar, 30 gives 10 + 12/81 × 480 ≈ 81.1px.
        float x = 10 + (value - 18) / 81f * (bar.getWidth() - 20);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point move a thumb there. From 25 to 40, 30 lies nearer the
        // lower thumb and 50 nearer the upper, giving 30 to 50.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void loadsChangesAndSavesTheSearchSettings() throws Exception {
        String me = register("Mia Stone", "5554000", "female", 52.52, 13.40);
        api.updateSearchSettings(me, "Germany", "Hamburg", "Hamburg", "male", "3", "25 to 40").blockingFirst();
        loginAs(me, "Mia Stone");
        SearchActivity search = start(SearchActivity.class);
        TextView age = search.findViewById(R.id.tv_age);
        waitFor(() -> age.getText().toString().equals("Age: from 25 to 40"));
        RadioButton male = search.findViewById(R.id.rb_male);
        AutoCompleteTextView region = search.findViewById(R.id.autocomplete);
        Spinner purpose = search.findViewById(R.id.spinner_purpose);
        assertTrue(male.isChecked());
        assertEquals("Hamburg, Hamburg, Germany", region.getText().toString());
        // The stored purpose "3" shows as Dating.
        assertEquals("Dating", purpose.getSelectedItem());

        search.findViewById(R.id.rb_female).performClick();
        CrystalRangeSeekbar bar = search.findViewById(R.id.rangeSeekbar1);
        touch(bar, 30);
        touch(bar, 50);
        assertEquals("Age: from 30 to 50", age.getText().toString());
        // Sets what the place lookup returns, so the typed prefix gets exactly one suggestion.
        place = new String[]{"Munich", "Bavaria", "Germany"};
        region.setText("Muni");
        waitFor(() -> region.getAdapter().getCount() == 1);
        region.showDropDown();
        waitFor(region::isPopupShowing);
        // Commits the suggestion as an input method would, which fills the field with its text.
        region.onCommitCompletion(new CompletionInfo(0, 0, "Munich, Bavaria, Germany"));
        // Index 4 is saved as searchWhatFor "5", so the saved value is the index plus one.
        purpose.setSelection(4);
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals(HomeActivity.class.getName(), waitForStarted(search).getComponent().getClassName());
        assertTrue(search.isFinishing());

        UserDataBean saved = api.getSearchSettings(me).blockingFirst().searchData.userData;
        assertEquals("female", saved.gender);
        assertEquals("30 to 50", saved.age);
        assertEquals("Munich", saved.city);
        assertEquals("Bavaria", saved.state);
        assertEquals("Germany", saved.country);
        assertEquals("5", saved.searchWhatFor);
    }

    /** Settings that did not load, here for an account the server does not know, leave no purpose to pick; Search still sends. */
    @Test
    public void searchWithSettingsNotLoadedSendsNoPurpose() throws Exception {
        Prefs.getInstance().setUserId("999");
        SearchActivity search = start(SearchActivity.class);
        waitForToast("User not found");
        // Clears the first toast, so the next wait passes only on a new toast raised by tapping
        // Search.
        ShadowToast.reset();
        search.findViewById(R.id.btnSearch).performClick();
        waitForToast("User not found");
        // The failed search keeps the screen open instead of going Home.
        assertFalse(search.isFinishing());
    }
}

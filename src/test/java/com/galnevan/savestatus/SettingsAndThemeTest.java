/*
 * Checks that Settingss stores the theme and "pip" choices in the "theme" preferences, shows them
 * checked again in a new instance and adds its banner, and that a stored dark theme (value 1)
 * makes colorPrimary and the navigation bar black on the status, history and settings screens.
 * Preferences written by one activity are read by the next within the same test.
 */
package com.galnevan.savestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndThemeTest {
    /**
     * The same file and mode that MainActivity.getThemeMode reads; reads below use -1 as the
     * default so an unwritten key cannot pass for 0.
     */
    SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("theme", Context.MODE_PRIVATE);

    @Test
    public void choicesAreStoredAndShownAgainAndTheBannerIsRequested() {
        Settingss settings = Robolectric.setupActivity(Settingss.class);
        // One child in the ad container shows that the banner view was added.
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.adViewg)).getChildCount());
        // "dark" stores 1 and asks for a restart in a toast, "df" stores 0, and "papp" stores 1
        // under "pip".
        settings.findViewById(R.id.dark).performClick();
        assertEquals(1, preferences.getInt("theme", -1));
        assertEquals("Restart app to feel changes", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.df).performClick();
        assertEquals(0, preferences.getInt("theme", -1));
        settings.findViewById(R.id.papp).performClick();
        assertEquals(1, preferences.getInt("pip", -1));

        // A fresh instance must check the radio buttons from the stored values, not from its
        // layout defaults.
        settings = Robolectric.setupActivity(Settingss.class);
        assertTrue(((RadioButton) settings.findViewById(R.id.df)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.papp)).isChecked());
    }

    /**
     * Resolves colorPrimary from the activity's theme; the TypedArray is recycled once the colour
     * is read.
     */
    static int primaryColor(Activity activity) {
        TypedArray values = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }

    @Test
    public void storedDarkThemeAppliesToEveryScreen() {
        // commit writes at once, before any screen below reads the value.
        preferences.edit().putInt("theme", 1).commit();
        // The status screen is given a "url" extra for a path that holds no files.
        Intent status = new Intent().putExtra("url", "/none/");
        SecoandaryActivity statusScreen = Robolectric.buildActivity(SecoandaryActivity.class, status).setup().get();
        Activity[] screens = {statusScreen, Robolectric.setupActivity(HistoryActivity.class),
                Robolectric.setupActivity(Settingss.class)};
        for (Activity screen : screens) {
            assertEquals(Color.BLACK, primaryColor(screen));
            assertEquals(Color.BLACK, screen.getWindow().getNavigationBarColor());
        }
        // On the status screen the tab bar's background is black too.
        ColorDrawable tabs = (ColorDrawable) statusScreen.findViewById(R.id.tbl_pages).getBackground();
        assertEquals(Color.BLACK, tabs.getColor());
    }
}

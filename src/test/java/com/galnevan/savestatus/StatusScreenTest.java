/*
 * Exercises SecoandaryActivity, the tabbed status screen, against files in the statuses folder
 * passed as the "url" extra. It covers the video and image lists with their leading ad rows, the
 * messages shown for an empty or missing folder and the button that then opens the store or the
 * installed app, the full-screen view opened from a row, the speed dial's Save/Download, Share and
 * Play actions, and the drawer. Each test writes its files before start builds the activity, since
 * the lists are read at setup; open does both and then taps the row. The static helpers are shared
 * with HistoryTest and AdRowsTest.
 */
package com.galnevan.savestatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.github.chrisbanes.photoview.PhotoView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatusScreenTest {
    File statuses;
    SecoandaryActivity activity;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The trailing slash here is dropped by File; start adds it back to the extra.
        statuses = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses/");
    }

    /**
     * Makes any missing folders, then writes "bytes of " plus the name, so each file has distinct
     * content that a saved copy can be compared with.
     */
    static File write(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("bytes of " + name).getBytes("UTF-8"));
        }
        return file;
    }

    /**
     * Registers a launcher activity in package com.whatsapp with a MAIN and LAUNCHER filter, so
     * the package manager reports the app installed and can resolve a launch intent for it.
     */
    static void installWhatsApp() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName launcher = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    static void idle() {
        // Advances the paused main looper's clock by one second and runs every task due in that
        // time, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Lets the drawer's slide finish, as drawn frames do. */
    static void settle(DrawerLayout drawer) {
        idle();
        // computeScroll steps the drawer's settling slide, which otherwise advances only on drawn
        // frames; idling before and after runs the work posted around it.
        drawer.computeScroll();
        idle();
    }

    void start() {
        // The extra ends with a slash, the same form Splash passes.
        Intent intent = new Intent().putExtra("url", statuses + "/");
        activity = Robolectric.buildActivity(SecoandaryActivity.class, intent).setup().get();
        idle();
    }

    /** The row at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // A holder exists only for a laid-out position, so the list is scrolled there and the
        // looper run before the lookup; without this a far row would give null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    View row(int listId, int position) {
        return row((RecyclerView) activity.findViewById(listId), position);
    }

    /** The intent wrapped in the chooser that activity started last. */
    static Intent chosen(Activity activity) {
        // Each call takes the next started activity, so calls must follow the taps in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Opens the speed dial with its main button, then taps the action with that label. */
    void tapAction(String label) {
        // The main button is found by its "Open" text, the actions by their content description;
        // the first match is clicked in each case.
        SpeedDialView dial = activity.findViewById(R.id.speedDia22);
        ArrayList<View> found = new ArrayList<>();
        dial.findViewsWithText(found, "Open", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        found.clear();
        dial.findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        idle();
    }

    @Test
    public void videosTabListsTheVideosAfterOneAdRow() throws Exception {
        // Two videos and one photo: the video list is expected to hold the ad plus the two videos,
        // 3 rows, with the photo left out.
        write(statuses, "a.mp4");
        write(statuses, "b.mp4");
        write(statuses, "c.jpg");
        start();
        RecyclerView list = activity.findViewById(R.id.videoR);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(R.id.videoR, 0).findViewById(R.id.native_ad_container).getVisibility());
        for (int i = 1; i < 3; i++) {
            assertEquals(View.VISIBLE, row(R.id.videoR, i).findViewById(R.id.ft).getVisibility());
        }
    }

    @Test
    public void emptyFolderOffersTheStoreOrTheApp() throws Exception {
        // The folder exists but is empty. Without the app installed, the toast says it does not
        // exist, and the button uses down_whts and opens the store's details page for
        // com.whatsapp.
        statuses.mkdirs();
        start();
        assertTrue(ShadowToast.showedToast("Whatsapp not exist"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.whtslout).getVisibility());
        Button button = activity.findViewById(R.id.whtsbtn);
        assertEquals(activity.getString(R.string.down_whts), button.getText().toString());
        button.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), store.getData());

        // With the app installed, a new start changes the toast and button text, and the button
        // launches the app's package.
        installWhatsApp();
        start();
        assertTrue(ShadowToast.showedToast("No status available!"));
        button = activity.findViewById(R.id.whtsbtn);
        assertEquals("Go to Whatsapp", button.getText().toString());
        button.performClick();
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void imagesTabShowsPhotosInTwoColumnsOrTellsOfAMissingFolder() throws Exception {
        write(statuses, "a.mp4");
        write(statuses, "c.jpg");
        start();
        RecyclerView grid = activity.findViewById(R.id.imageR);
        // Two columns, and 2 items: the ad and c.jpg, while a.mp4 is left to the video tab.
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(R.id.imageR, 0).findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.imageR, 1).findViewById(R.id.img).getVisibility());
    }

    @Test
    public void missingFolderWithTheAppInstalledIsToldByTheImagesTab() {
        // The folder is never made; exactly one toast is expected, so the missing folder is
        // reported once and not by both tabs.
        installWhatsApp();
        start();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Whatsapp not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedPhotoOpensFullScreenAndBackRestoresTheLists() throws Exception {
        open("c.jpg");
        PhotoView photo = activity.findViewById(R.id.fimg);
        assertEquals(View.VISIBLE, photo.getVisibility());
        // The photo loads asynchronously, so this polls up to 50 times at 20 ms, running the
        // looper each time so the posted result can land.
        for (int i = 0; i < 50 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(photo.getDrawable());
        View tabs = activity.findViewById(R.id.tbl_pages);
        View pager = activity.findViewById(R.id.vp_pages);
        View dial = activity.findViewById(R.id.speedDia22);
        // While the full-screen view is up, the tabs and pager are INVISIBLE and the speed dial
        // VISIBLE; back must remove the fragment from jfccc and swap all three back.
        assertEquals(View.INVISIBLE, tabs.getVisibility());
        assertEquals(View.INVISIBLE, pager.getVisibility());
        assertEquals(View.VISIBLE, dial.getVisibility());

        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.jfccc));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.INVISIBLE, dial.getVisibility());
    }

    @Test
    public void aTappedVideoButtonPlaysTheVideo() throws Exception {
        File video = open("a.mp4");
        VideoView player = activity.findViewById(R.id.vvp);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player receives the file: URI of the video's absolute path.
        assertEquals("file:" + video.getAbsolutePath(), shadowOf(player).getVideoURIString());
    }


    /** Opens name full screen by tapping its row: a photo's image, or a video's button. */
    File open(String name) throws Exception {
        File file = write(statuses, name);
        start();
        // Row 1 is the first file, since row 0 is the ad; photos are tapped on their image, videos
        // on their "timg" button.
        boolean photo = name.endsWith(".jpg");
        row(photo ? R.id.imageR : R.id.videoR, 1).findViewById(photo ? R.id.img : R.id.timg).performClick();
        idle();
        return file;
    }

    @Test
    public void saveCopiesTheOpenItemUnderADatedNameWithItsExtension() throws Exception {
        // Each copy is deleted at the end of its pass, so the next pass again finds exactly one
        // file.
        File saveStatus = new File(Environment.getExternalStorageDirectory(), "SaveStatus");
        for (String name : new String[]{"c.jpg", "a.mp4"}) {
            File source = open(name);
            tapAction("Save/Download");
            assertEquals("Download start", ShadowToast.getTextOfLatestToast());
            File[] saved = saveStatus.listFiles();
            assertEquals(1, saved.length);
            assertTrue(saved[0].getName().startsWith("Status_"));
            // name.substring(1) is ".jpg" or ".mp4", so the copy keeps the source's extension
            // after its "Status_" prefix.
            assertTrue(saved[0].getName().endsWith(name.substring(1)));
            assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved[0].toPath()));
            // The copy's path must have been passed to the media scanner.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
            saved[0].delete();
        }
    }

    @Test
    public void shareSendsTheOpenItemWithItsType() throws Exception {
        File photo = open("c.jpg");
        tapAction("Share");
        Intent send = chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share uses a concrete type, "image/jpeg" or "video/mp4", where Play and open use a
        // wildcard.
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("file:" + photo.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        File video = open("a.mp4");
        tapAction("Share");
        send = chosen(activity);
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.parse("file:" + video.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playViewsTheOpenItemOrSaysNothingIsOpen() throws Exception {
        start();
        // With nothing opened, Play only shows the error toast and starts nothing.
        tapAction("Play");
        assertEquals("Something went wrong !", ShadowToast.getTextOfLatestToast());

        File photo = open("c.jpg");
        tapAction("Play");
        Intent view = chosen(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(Uri.parse("file:" + photo.getAbsolutePath()), view.getData());

        open("a.mp4");
        tapAction("Play");
        assertEquals("video/*", chosen(activity).getType());
    }

    @Test
    public void drawerReachesHistoryAndSettingsAndCloses() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_history, R.id.nav_settings};
        Class<?>[] screens = {HistoryActivity.class, Settingss.class};
        for (int i = 0; i < 2; i++) {
            drawer.openDrawer(GravityCompat.START, false);
            // performIdentifierAction runs the navigation listener, which starts the screen and
            // closes the drawer; settle then lets the slide finish before the drawer is checked.
            navigation.getMenu().performIdentifierAction(items[i], 0);
            settle(drawer);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }
}

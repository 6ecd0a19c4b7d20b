/*
 * Drives HistoryActivity under Robolectric against files in the SaveStatus folder of external
 * storage: the list with its ad row, open and share intents sent through a chooser, a preview
 * dialog held open by a long press, deletion after a confirmation dialog, the empty view when
 * nothing is saved, and back handling with the drawer open. Files must be written before start,
 * because the list is read when the activity is set up. The helpers for writing files, running the
 * looper, fetching rows and unwrapping choosers come from StatusScreenTest.
 */
package com.galnevan.savestatus;

import static com.galnevan.savestatus.StatusScreenTest.chosen;
import static com.galnevan.savestatus.StatusScreenTest.idle;
import static com.galnevan.savestatus.StatusScreenTest.row;
import static com.galnevan.savestatus.StatusScreenTest.settle;
import static com.galnevan.savestatus.StatusScreenTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * The same folder that MainActivity.createSaveDirectory makes at the root of external storage.
     */
    File saveStatus = new File(Environment.getExternalStorageDirectory(), "SaveStatus");
    HistoryActivity activity;
    RecyclerView list;

    @Before
    public void setUp() {
        // Runs before each test, so every activity built in it can load images through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    void start() {
        // Builds the activity through create, start and resume, then runs queued main-thread work
        // before the list is looked up.
        activity = Robolectric.setupActivity(HistoryActivity.class);
        idle();
        list = activity.findViewById(R.id.historyR);
    }

    @Test
    public void listsSavedItemsToOpenShareAndDelete() throws Exception {
        File photo = write(saveStatus, "x.jpg");
        File video = write(saveStatus, "y.mp4");
        // The times order the rows: x.jpg at 1000000 ms is older than y.mp4 at 2000000 ms, so with
        // the ad at row 0 the photo is row 1 and the video row 2.
        photo.setLastModified(1000000L);
        video.setLastModified(2000000L);
        start();
        // The adapter's short-list rule: the ad first, then the items in their order, oldest first.
        assertEquals(3, list.getAdapter().getItemCount());
        View videoRow = row(list, 2);
        assertEquals("y.mp4", ((TextView) videoRow.findViewById(R.id.file_name)).getText().toString());
        // Only the video row shows the play overlay; the photo row's is GONE.
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.play).getVisibility());
        View photoRow = row(list, 1);
        assertEquals("x.jpg", ((TextView) photoRow.findViewById(R.id.file_name)).getText().toString());
        assertEquals(View.GONE, photoRow.findViewById(R.id.play).getVisibility());

        videoRow.findViewById(R.id.open_button).performClick();
        Intent view = chosen(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        photoRow.findViewById(R.id.open_button).performClick();
        assertEquals("image/*", chosen(activity).getType());
        photoRow.findViewById(R.id.share_button).performClick();
        Intent send = chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The shared stream is a file: URI built from the photo's absolute path.
        assertEquals(Uri.parse("file:" + photo.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A long press shows a preview dialog; a synthetic ACTION_UP at 0,0, with equal down and
        // event times, must close it again.
        photoRow.findViewById(R.id.preview).performLongClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        long now = SystemClock.uptimeMillis();
        photoRow.findViewById(R.id.preview).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(preview.isShowing());

        // Delete first asks in an alert titled "Delete!"; only the positive button removes the
        // file.
        photoRow.findViewById(R.id.delete_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the posted deletion and list update run before the file, the toast and the count of
        // 2 (the ad plus the video) are checked.
        idle();
        assertFalse(photo.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void noSaveFolderShowsTheEmptyView() {
        // Nothing is written first, and the "hislay" view is expected to be visible.
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hislay).getVisibility());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is already open when back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        // The first back only closes the drawer; settle completes the slide, and only the second
        // back finishes the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

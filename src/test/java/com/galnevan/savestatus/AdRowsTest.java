/*
 * Checks where MediaAdapter and HistoryAdapter put ad placeholders into the list they are given,
 * and that the first history row shows an inflated native ad. items builds numbered file URIs,
 * constructing an adapter changes that list in place, and order turns the result back into a short
 * string of "ad" and numbers to compare. The second test borrows StatusScreenTest's helpers to
 * write a saved file, run the main looper and scroll a row into view.
 */
package com.galnevan.savestatus;

import static com.galnevan.savestatus.StatusScreenTest.idle;
import static com.galnevan.savestatus.StatusScreenTest.row;
import static com.galnevan.savestatus.StatusScreenTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRowsTest {

    /**
     * Builds count items with URIs "file:/s/0" plus extension, "file:/s/1" plus extension and so
     * on, so each item's number can be read back from its URI.
     */
    static List<StatusItem> items(int count, String extension) {
        List<StatusItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new StatusItem(Uri.parse("file:/s/" + i + extension)));
        }
        return items;
    }

    /** The list as the adapter leaves it: "ad" for a placeholder, else the item's number. */
    static String order(List<StatusItem> items) {
        StringBuilder order = new StringBuilder();
        for (StatusItem item : items) {
            String uri = item.getUri().toString();
            // A placeholder has the URI "video_ads"; otherwise index 8 is just past "file:/s/" and
            // the first dot ends the number, so "file:/s/12.jpg" gives "12".
            order.append(uri.equals("video_ads") ? "ad" : uri.substring(8, uri.indexOf('.'))).append(' ');
        }
        // trim drops the trailing space, and an empty list gives "".
        return order.toString().trim();
    }

    static String media(int count, String extension) {
        List<StatusItem> items = items(count, extension);
        // The adapter object is dropped; only what its constructor did to items is checked, and no
        // listener or third argument is passed.
        new MediaAdapter(items, RuntimeEnvironment.getApplication(), null);
        return order(items);
    }

    static String history(int count) {
        List<StatusItem> items = items(count, ".jpg");
        new HistoryAdapter(items, RuntimeEnvironment.getApplication(), null);
        return order(items);
    }

    @Test
    public void adaptersPlaceTheAdsAsTheirCommentsSayAndKeepTheItemsInOrder() {
        // The expected strings show the spacing: videos get the first ad, then 3 items, an ad, 4
        // items, an ad; photos use 5 then 6, and history 4 then 5, so 14 photos put ads at
        // positions 0, 6 and 13. No ad trails the last item, and an empty list stays empty.
        assertEquals("ad 0 1 2", media(3, ".mp4"));
        assertEquals("ad 0 1 2 ad 3 4 5 6", media(7, ".mp4"));
        assertEquals("ad 0 1 2 ad 3 4 5 6 ad 7 8 9", media(10, ".mp4"));
        assertEquals("ad 0 1 2 3 4", media(5, ".jpg"));
        assertEquals("ad 0 1 2 3 4 ad 5 6 7 8 9 10 ad 11 12 13", media(14, ".jpg"));
        assertEquals("ad 0 1 2 3", history(4));
        assertEquals("ad 0 1 2 3 ad 4 5 6 7", history(8));
        assertEquals("ad 0 1 2 3 ad 4 5 6 7 8 ad 9 10 11", history(12));
        assertEquals("", media(0, ".mp4"));
    }

    @Test
    public void anAdRowRendersTheDeliveredAd() throws Exception {
        // Registers Picasso's provider so image loads made while rows bind can find a context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // One saved file keeps the history list from being empty, so row 0 is the ad row.
        write(new java.io.File(Environment.getExternalStorageDirectory(), "SaveStatus"), "x.jpg");
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
        idle();
        RecyclerView list = activity.findViewById(R.id.historyR);
        ViewGroup adRow = row(list, 0).findViewById(R.id.native_ad_container1);
        // Exactly one child with a title view means the ad layout was inflated into the container.
        assertEquals(1, adRow.getChildCount());
        assertNotNull(adRow.findViewById(R.id.native_ad_title));
    }
}

/*
 * Covers Splash's storage permission flow. With WRITE_EXTERNAL_STORAGE granted it starts
 * SecoandaryActivity with the statuses folder path as "url" and finishes; without it, it shows a
 * dialog whose positive button requests the permission under Splash.storagePermissionRequest. The
 * answer to that request either restarts Splash, asks again when a rationale may be shown, or only
 * shows a toast.
 */
package com.galnevan.savestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void grantedOpensTheStatusScreenWithTheStatusesFolder() throws Exception {
        // Granted before setup, so the check made while the activity is created passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Splash splash = Robolectric.setupActivity(Splash.class);
        ShadowActivity shadow = shadowOf(splash);
        Intent started = null;
        // The start is not seen at once, so this polls up to 100 times at 50 ms, about 5 seconds,
        // before failing.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadow.getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(SecoandaryActivity.class.getName(), started.getComponent().getClassName());
        // The path starts at the external storage root and ends with a slash.
        assertEquals(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses/", started.getStringExtra("url"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notGrantedAsksForThePermission() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Without a grant, setup shows an appcompat AlertDialog, which is the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so a request posted after the click is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Splash.storagePermissionRequest, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }

    @Test
    public void permissionAnswerRestartsOrAsksAgain() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // "Never ask again": a new request would be denied at once, so none is made.
        splash.onRequestPermissionsResult(Splash.storagePermissionRequest, permissions, denied);
        assertEquals("Please give us permissions otherwise app not work", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getLastRequestedPermission());

        // Once a rationale may be shown, a denial leads to a new request with the same code.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        splash.onRequestPermissionsResult(Splash.storagePermissionRequest, permissions, denied);
        assertEquals(Splash.storagePermissionRequest, shadowOf(splash).getLastRequestedPermission().requestCode);

        // A grant shows the restart toast and starts Splash with FLAG_ACTIVITY_CLEAR_TOP set.
        splash.onRequestPermissionsResult(Splash.storagePermissionRequest, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Restarting app....", ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(splash).getNextStartedActivity();
        assertEquals(Splash.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}

/*
 * When WRITE_EXTERNAL_STORAGE is already granted, a worker thread waits briefly, then starts the
 * browser activity and finishes. Otherwise a dialog the user cannot dismiss either requests the
 * permission or ends the process. onRequestPermissionsResult relaunches the app through the
 * package's launch intent after a grant. After a denial it asks again while the system still
 * allows a prompt.
 */
package com.galnevan.savestatus;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Launch screen that checks the storage permission, then forwards to SecoandaryActivity with the
 * WhatsApp status folder as "url".
 */
public class Splash extends android.support.v7.app.AppCompatActivity {
    /**
     * This request code ties requestPermissions to the check in onRequestPermissionsResult.
     */
    static int storagePermissionRequest = 123;
    AlertDialog.Builder dialogBuilder;
    int permissionState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so the title and full-screen
        // settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        permissionState = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(permissionState==PackageManager.PERMISSION_GRANTED){
            // startActivity and finish are called from this worker thread after the pause, not
            // from the main thread.
            Thread timer = new Thread(new Runnable() {

                @Override

                public void run() {

                    try {

                        // A short pause before moving on. An interrupted sleep still goes on to
                        // start SecoandaryActivity.
                        Thread.sleep(300L);

                    } catch (InterruptedException e) {

                        e.printStackTrace();

                    }

                    Intent intent = new Intent(Splash.this, SecoandaryActivity.class);
                    // The status folder path travels as "url" and reaches the pager's fragments
                    // through the intent extras.
                    intent.putExtra("url", Environment.getExternalStorageDirectory().toString()+"/WhatsApp/Media/.Statuses/");
                    startActivity(intent);
                    finish();

                }

            });

            timer.start();

        }
        else{
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage("SaveStatus need storage permission to save files on memory.");
            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(Splash.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            storagePermissionRequest);
                }
            });
            dialogBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // System.exit ends the whole process, not just this activity.
                    System.exit(0);
                }
            });
            // Because the dialog cannot be cancelled, the user must pick Ok or Exit to leave it.
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == storagePermissionRequest) {
            // An empty grantResults means the request was interrupted, and it is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, "Restarting app....", Toast.LENGTH_LONG).show();
                Intent mStartActivity = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                if (mStartActivity != null) {
                    // CLEAR_TOP is added only when a launch intent was found.
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(mStartActivity);

            } else {
                Toast.makeText(this, "Please give us permissions otherwise app not work",
                        Toast.LENGTH_LONG).show();

                // Asks again while the system still shows the prompt. After "never ask again" a
                // request is denied at once, so it is not repeated.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            storagePermissionRequest);
                }
            }
        }
    }
}

/*
 * Hosts the status browser: a two-tab pager of video and image list fragments that report taps
 * back through onResult. onResult stores the tapped file URI in mediaUrl and hands the bundle to
 * showFullscreen, which fills the jfccc container, hides the tabs and toolbar, and shows a
 * speed-dial. The speed-dial's save, share and play actions all act on mediaUrl. A back-stack
 * listener restores the normal layout once that container holds no fragment. Saving copies the
 * file into a SaveStatus folder on external storage, renames the copy with a timestamp and asks
 * the media scanner to index it.
 */
package com.galnevan.savestatus;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class SecoandaryActivity extends MainActivity implements NavigationView.OnNavigationItemSelectedListener, ResultListener{

    ViewPager viewPager2;
    TabLayout tabLayout2;
    SpeedDialView speedDialView2;
    LinearLayout contentLayout;
    /**
     * This is set only by onResult from the "image" key. It stays null until the first tap, which
     * is why each speed-dial action checks it first.
     */
    String mediaUrl;
    FrameLayout fullscreenContainer;
    Bundle savedBundle2;
    /**
     * This chooses between the two save branches. When it is false, the save action calls
     * createSaveDirectory before copying.
     */
    boolean saveDirectoryReady = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so that the inflated views use it. A value of
        // 1 selects the dark style, and any other value selects the default style.
        if(getThemeMode()==1){
            setTheme(R.style.Darkknight);
        }
        else {
            setTheme(R.style.WhatsApp);
        }
        setContentView(R.layout.activity_secoandary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        applyNavigationBarColor();
        // An empty VmPolicy replaces any VM policy set earlier, so no VM checks are active. The
        // share and play intents below pass raw file: URIs to other apps.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        viewPager2 = (ViewPager) findViewById(R.id.vp_pages);
        MediaPagerAdapter adapter = new MediaPagerAdapter(getSupportFragmentManager());
        viewPager2.setAdapter(adapter);

        tabLayout2 = (TabLayout) findViewById(R.id.tbl_pages);
        tabLayout2.setupWithViewPager(viewPager2);
        // The tab strip uses black for the dark theme and teal otherwise, the same colours
        // Settingss uses for the navigation bar.
        if(getThemeMode()==1){
            tabLayout2.setBackgroundColor(Color.parseColor("#000000"));
        }
        else{
            tabLayout2.setBackgroundColor(Color.parseColor("#4DB6AC"));
        }

        fullscreenContainer = (FrameLayout) findViewById(R.id.jfccc);
        contentLayout=(LinearLayout)findViewById(R.id.alllyout);

        // This is the first of two places that create the save folder. The save action's else
        // branch calls it again.
        createSaveDirectory();


        speedDialView2 = (SpeedDialView)findViewById(R.id.speedDia22);
        speedDialView2.setMainFabAnimationRotateAngle(180);
        // The ids given to these builders are the values the switch in the listener below
        // dispatches on.
        speedDialView2.addActionItem(new SpeedDialActionItem.Builder(R.id.fdown, R.drawable.ic_file_download_black_24dp)
                .setLabel("Save/Download").setLabelColor(Color.WHITE).setLabelBackgroundColor(Color.BLACK).setLabelClickable(false).create());
        speedDialView2.addActionItem(new SpeedDialActionItem.Builder(R.id.fshare, R.drawable.ic_menu_share)
                .setLabel("Share").setFabImageTintColor(Color.WHITE).setFabBackgroundColor(Color.RED).setLabelColor(Color.WHITE).setLabelBackgroundColor(Color.BLACK).setLabelClickable(false).create());
        speedDialView2.addActionItem(new SpeedDialActionItem.Builder(R.id.fpllay, R.drawable.ic_play_arrow_black_24dp)
                .setLabel("Play").setFabBackgroundColor(Color.BLUE).setLabelColor(Color.WHITE).setLabelBackgroundColor(Color.BLACK).setLabelClickable(false).create());
        speedDialView2.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {

                Log.d("DL2","speedDailListener start");

                switch (actionItem.getId()) {

                    case R.id.fshare:

                        if (mediaUrl != null) {
                            // Share sets the MIME type from the extension. A URI containing
                            // neither ".mp4" nor ".jpg" sends nothing.
                            if (mediaUrl.contains(".mp4")) {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("video/mp4");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(mediaUrl));
                                startActivity(Intent.createChooser(share, "Share via"));
                            }
                            else if(mediaUrl.contains(".jpg")){
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/jpeg");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(mediaUrl));
                                startActivity(Intent.createChooser(share, "Share via"));
                            }
                        }
                        return false;


                    case R.id.fpllay:
                        if(mediaUrl!=null) {
                            // Play tests for "mp4" without the dot and opens everything else as an
                            // image. A null mediaUrl shows an error toast here, while share and
                            // save do nothing in that case.
                            if (mediaUrl.contains("mp4")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse(mediaUrl), "video/*");
                                startActivity(Intent.createChooser(intent, "Play via"));
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse(mediaUrl), "image/*");
                                startActivity(Intent.createChooser(intent, "Open via"));
                            }
                        }
                        else{
                            Toast.makeText(SecoandaryActivity.this,"Something went wrong !",Toast.LENGTH_SHORT).show();
                        }
                        return false;

                    case R.id.fdown:

                        if(mediaUrl!=null) {
                            // mediaUrl has the form "file:/path", so removing "file:" leaves a
                            // file-system path. For example, "file:/storage/x/a.jpg" becomes
                            // "/storage/x/a.jpg".
                            File source= new File(mediaUrl.replace("file:",""));
                            File dest = new File(Environment.getExternalStorageDirectory().toString() + "/SaveStatus/");

                            if (saveDirectoryReady) {
                                try {
                                    Toast.makeText(SecoandaryActivity.this,"Download start",Toast.LENGTH_SHORT).show();
                                    // The copy keeps the source's name, and false means it does
                                    // not keep the source's modification date. The copy is then
                                    // moved to a name built from the current time, so later saves
                                    // of the same status land in separate files.
                                    FileUtils.copyFileToDirectory(source, dest, false);
                                    File from, to;
                                    if (mediaUrl.contains(".mp4")) {
                                        // The name uses the locale's date-time format, so it may
                                        // contain spaces, commas and colons. The millisecond after
                                        // it keeps two saves within one second apart. Anything
                                        // that is not ".mp4" is saved as ".jpg".
                                        to = FileUtils.getFile(Environment.getExternalStorageDirectory().toString() + "/SaveStatus/Status_" + DateFormat.getDateTimeInstance().format(new Date()) + "_" + System.currentTimeMillis() % 1000 + ".mp4");
                                        // This points at the copy just made inside SaveStatus, not
                                        // at the original in the status folder.
                                        from = FileUtils.getFile(Environment.getExternalStorageDirectory().toString() + "/SaveStatus/" + source.getName());
                                        // Commons IO moveFile throws an IOException if the target
                                        // already exists, and the catch below reports that as a
                                        // failed download.
                                        FileUtils.moveFile(from, to);
                                    } else {
                                        to = FileUtils.getFile(Environment.getExternalStorageDirectory().toString() + "/SaveStatus/Status_" + DateFormat.getDateTimeInstance().format(new Date()) + "_" + System.currentTimeMillis() % 1000 + ".jpg");
                                        from = FileUtils.getFile(Environment.getExternalStorageDirectory().toString() + "/SaveStatus/" + source.getName());
                                        FileUtils.moveFile(from, to);
                                    }

                                    // Scanning the new path lets gallery apps see the saved file.
                                    // The callback only logs the scanned path and the resulting
                                    // URI.
                                    MediaScannerConnection.scanFile(SecoandaryActivity.this, new String[]{to.getAbsolutePath()}, null,
                                            new MediaScannerConnection.OnScanCompletedListener() {

                                                public void onScanCompleted(String path, Uri uri) {
                                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                                }
                                            });
                                } catch (IOException e) {
                                    // "Download start" has already been shown, so a failed save
                                    // says so as well.
                                    Toast.makeText(SecoandaryActivity.this,"Download failed",Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            } else {
                                // The steps below repeat those of the branch above, after an
                                // attempt to create the folder first.
                                createSaveDirectory();
                                try {
                                    Toast.makeText(SecoandaryActivity.this,"Download start",Toast.LENGTH_SHORT).show();
                                    FileUtils.copyFileToDirectory(source,dest,false);
                                    File from,to;
                                    if(mediaUrl.contains(".mp4")){
                                        to = FileUtils.getFile(Environment.getExternalStorageDirectory().toString() + "/SaveStatus/Status_" + DateFormat.getDateTimeInstance().format(new Date()) + "_" + System.currentTimeMillis() % 1000 + ".mp4");
                                        from= FileUtils.getFile(Environment.getExternalStorageDirectory().toString() + "/SaveStatus/"+source.getName());
                                        FileUtils.moveFile(from, to);
                                    }
                                    else {
                                        to= FileUtils.getFile(Environment.getExternalStorageDirectory().toString() + "/SaveStatus/Status_" + DateFormat.getDateTimeInstance().format(new Date()) + "_" + System.currentTimeMillis() % 1000 + ".jpg");
                                        from= FileUtils.getFile(Environment.getExternalStorageDirectory().toString() + "/SaveStatus/"+source.getName());
                                        FileUtils.moveFile(from, to);
                                    }

                                    MediaScannerConnection.scanFile(SecoandaryActivity.this, new String[]{to.getAbsolutePath()}, null,
                                            new MediaScannerConnection.OnScanCompletedListener() {

                                                public void onScanCompleted(String path, Uri uri) {
                                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                                }
                                            });


                                } catch (IOException e) {
                                    Toast.makeText(SecoandaryActivity.this,"Download failed",Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }


                            }
                        }
                        return false;

                }
                return false;
            }
        });


        // This listener runs on every back-stack change but acts only when the jfccc container
        // holds no fragment. It then undoes each step of showFullscreen, including the full-screen
        // window flag and the hidden action bar.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

                if(getSupportFragmentManager().findFragmentById(R.id.jfccc)==null){
                    if(getSupportActionBar()!=null){
                        getSupportActionBar().show();
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    tabLayout2.setVisibility(View.VISIBLE);
                    viewPager2.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                    speedDialView2.setVisibility(View.INVISIBLE);
                    fullscreenContainer.setVisibility(View.INVISIBLE);

                }
            }
        });
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer. syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }


    @Override
    public void onResult(Bundle result) {
        if(result!=null){
            savedBundle2=result;
            mediaUrl=result.getString("image");
            showFullscreen(result,R.id.jfccc);
        }
    }
    /**
     * The container is cleared and shown, and the list area hidden, before showFragment runs.
     * Afterwards the pager and tabs are hidden, the window goes full screen, the action bar is
     * hidden and the speed-dial appears. The back-stack listener reverses these steps.
     */
    protected void showFullscreen(Bundle bundle, int containerId){
        fullscreenContainer.removeAllViews();
        fullscreenContainer.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        showFragment(bundle, containerId);
        viewPager2.setVisibility(View.INVISIBLE);
        tabLayout2.setVisibility(View.INVISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().hide();

        }
        speedDialView2.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the two tabs. Each fragment gets this activity as its listener and the launch
     * intent's extras as its arguments. Those extras carry the status folder under "url".
     */
    class MediaPagerAdapter extends FragmentPagerAdapter {

        public MediaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    StatusVideoFragment fragment=new StatusVideoFragment();
                    fragment.setAdapterListener(SecoandaryActivity.this);
                    fragment.setArguments(getIntent().getExtras());
                    return fragment;
                case 1:
                    StatusImageListFragment imageListFragment=new StatusImageListFragment();
                    imageListFragment.setListener(SecoandaryActivity.this);
                    imageListFragment.setArguments(getIntent().getExtras());
                    return imageListFragment;

            }
            // This null is never returned in practice, because getCount limits positions to 0 and
            // 1.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "Videos";
                case 1:
                    return "Images";
            }
            return null;
        }
    }

}

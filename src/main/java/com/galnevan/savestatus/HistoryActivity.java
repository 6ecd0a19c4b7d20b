/*
 * Shows the photos and videos kept in the SaveStatus folder on external storage as a vertical
 * list, inside a screen with a navigation drawer and pull-to-refresh. onCreate reads and sorts the
 * folder once, and a refresh rebuilds the whole activity to read it again. The adapter reports
 * back through onResult, which either opens a fragment for the chosen item or drops a removed row
 * from the list.
 */
package com.galnevan.savestatus;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends MainActivity
        implements NavigationView.OnNavigationItemSelectedListener, ResultListener {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    LinearLayout emptyView;
    File historyDir;
    SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme only affects views inflated after it is set, so the Darkknight style must be
        // applied before setContentView when getThemeMode returns 1.
        if (getThemeMode() == 1) {
            setTheme(R.style.Darkknight);
        }
        setContentView(R.layout.activity_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        applyNavigationBarColor();

        emptyView = findViewById(R.id.hislay);

        // The folder is the external storage root plus "/SaveStatus/", for example
        // "/storage/emulated/0/SaveStatus/".
        historyDir = new File(Environment.getExternalStorageDirectory().toString() + "/SaveStatus/");

        // The no-argument Commons IO comparator sorts by last-modified time in ascending order, so
        // the oldest file comes first in the list.
        final File[] fileArray = new org.apache.commons.io.comparator.LastModifiedFileComparator().sort(historyDir.listFiles());

        recyclerView = findViewById(R.id.historyR);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefresh = findViewById(R.id.swipeContainerh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // recreate runs onCreate again, so files added or deleted since the last read show
                // up. setRefreshing(false) then hides the spinner.
                recreate();
                swipeRefresh.setRefreshing(false);
            }
        });


        // The empty placeholder appears when the folder is missing, is not a directory, or has no
        // entries at all.
        if (!historyDir.exists() || !historyDir.isDirectory()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (fileArray.length != 0) {
                List<StatusItem> statusItemList = new ArrayList<StatusItem>();
                for (File file : fileArray) {
                    // The check matches the extension anywhere in the name, so "a.jpg.bak" also
                    // passes. Each kept file becomes a "file:" URI built from its absolute path.
                    if (file.getName().contains(".mp4") || file.getName().contains(".jpg")) {
                        statusItemList.add(new StatusItem(Uri.parse("file:" + file.getAbsoluteFile().toString())));
                    }
                }
                // The activity is passed twice, once as the context and once as the ResultListener
                // that receives the adapter's callbacks.
                adapter = new HistoryAdapter(statusItemList, this, this);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // If the drawer is open, Back only closes it. Otherwise Back keeps its inherited
        // behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResult(Bundle res) {
        // A null bundle is ignored. Otherwise the bundle and its "image" string are stored in the
        // inherited fields before choosing a branch.
        if (res != null) {
            savedBundle = res;
            imageUrl = res.getString("image");
            if (imageUrl != null) {
                // An "image" value containing the marker "reloadAct1v1ty" signals a deletion and
                // carries the row index under "position". Any other value opens the item in the
                // hfcc container.
                if (!imageUrl.contains("reloadAct1v1ty")) {
                    showFragment(res, R.id.hfcc);
                } else {
                    // The item at "position" was removed; refresh only that row
                    int pToReload = res.getInt("position");
                    adapter.notifyItemRemoved(pToReload);
                }

            }
        }

    }
}

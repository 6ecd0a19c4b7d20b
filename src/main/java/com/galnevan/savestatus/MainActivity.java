package com.galnevan.savestatus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.io.File;

/**
 * Base of the screens with the navigation drawer. It reads the stored theme, colours the navigation
 * bar, makes the SaveStatus folder and shows one item full screen in a FullscreenMediaFragment.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Bundle savedBundle;
    String imageUrl;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    /**
     * The "theme" value of the "theme" preferences, as Settingss stores it. Anything but 1 reads
     * as 0.
     */
    protected int getThemeMode() {
        SharedPreferences share = getSharedPreferences("theme", MODE_PRIVATE);
        return share.getInt("theme", 0) == 1 ? 1 : 0;
    }

    /**
     * Black for the dark theme, otherwise #4DB6AC, as in Settingss.
     */
    protected void applyNavigationBarColor() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor(getThemeMode() == 1 ? "#000000" : "#4DB6AC"));
        }
    }

    /**
     * Makes SaveStatus at the root of external storage when it is missing.
     */
    protected void createSaveDirectory() {
        File saveDir = new File(Environment.getExternalStorageDirectory().toString() + "/SaveStatus/");
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
    }

    /**
     * Puts a FullscreenMediaFragment holding bundle into containerId, on the back stack, so back
     * removes it again.
     */
    protected void showFragment(Bundle bundle, int containerId) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        FullscreenMediaFragment fragment = new FullscreenMediaFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(containerId, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_history:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case R.id.nav_settings:
                startActivity(new Intent(this, Settingss.class));
                break;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}

/*
 * Lets the user pick a theme and a picture-in-picture mode, stored as the ints "theme" and "pip"
 * in the private preferences file "theme". On create it applies the dark style when the theme
 * value is 1, colours the navigation bar, checks the radio buttons from the stored values and
 * loads a banner ad. Each button's click handler stores the value for whichever button in its
 * group is checked, and the pip choice is stored only on Android O and later. getThemeSetting and
 * getPipSetting turn any stored value other than 1 into 0.
 */
package com.galnevan.savestatus;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Settingss extends android.support.v7.app.AppCompatActivity{
    /**
     * The rgt group holds the two theme buttons, and the rgp group holds the two pip buttons.
     */
    RadioGroup themeGroup,pipGroup;
    RadioButton defaultThemeButton, darkThemeButton,oreoButton,appButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dark style is set before setContentView so that the layout inflates with it. For
        // theme 0 no theme is set here.
        if (getThemeSetting() == 1) {
            setTheme(R.style.Darkknight);
        }
        setContentView(R.layout.activity_settings);
        applyNavigationBarColor();

        themeGroup = (RadioGroup) findViewById(R.id.rgt);
        pipGroup = (RadioGroup) findViewById(R.id.rgp);
        oreoButton=(RadioButton)findViewById(R.id.poreo);
        appButton=(RadioButton)findViewById(R.id.papp);
        defaultThemeButton = (RadioButton) findViewById(R.id.df);
        darkThemeButton = (RadioButton) findViewById(R.id.dark);

        // The buttons start out matching the stored values. With no value saved, both groups show
        // their first option, because both getters return 0 when the key is missing.
        if(getPipSetting()==0){
            oreoButton.setChecked(true);
        }
        else{
            appButton.setChecked(true);
        }

        if(getThemeSetting()==0){
            defaultThemeButton.setChecked(true);
        }
        else{
            darkThemeButton.setChecked(true);
        }


        // The handler reads the group's checked id rather than which button was clicked, so it
        // stores whatever the group shows. Activities pick up the new theme only when they are
        // next created, which is what the toast asks for.
        defaultThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeGroup.getCheckedRadioButtonId() == R.id.df) {
                    SharedPreferences.Editor editor = getSharedPreferences("theme", MODE_PRIVATE).edit();
                    editor.putInt("theme", 0);
                    editor.apply();

                }
                if ((themeGroup.getCheckedRadioButtonId() == R.id.dark)) {
                    SharedPreferences.Editor editor = getSharedPreferences("theme", MODE_PRIVATE).edit();
                    editor.putInt("theme", 1);
                    editor.apply();
                }
                Toast.makeText(Settingss.this,"Restart app to feel changes",Toast.LENGTH_SHORT).show();
            }
        });

        // This handler repeats the default button's logic, so either click stores the group's
        // current choice.
        darkThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeGroup.getCheckedRadioButtonId() == R.id.df) {
                    SharedPreferences.Editor editor = getSharedPreferences("theme", MODE_PRIVATE).edit();
                    editor.putInt("theme", 0);
                    editor.apply();


                }
                if (themeGroup.getCheckedRadioButtonId() == R.id.dark) {
                    SharedPreferences.Editor editor = getSharedPreferences("theme", MODE_PRIVATE).edit();
                    editor.putInt("theme", 1);
                    editor.apply();
                }

                Toast.makeText(Settingss.this,"Restart app to feel changes",Toast.LENGTH_SHORT).show();
            }
        });



        oreoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On versions before O nothing is stored, but the radio button still shows the new
                // choice.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (pipGroup.getCheckedRadioButtonId() == R.id.poreo) {
                        SharedPreferences.Editor editor = getSharedPreferences("theme", MODE_PRIVATE).edit();
                        // The pip value shares the "theme" preferences file with the theme value,
                        // under its own key.
                        editor.putInt("pip", 0);
                        editor.apply();
                    }
                    if ((pipGroup.getCheckedRadioButtonId() == R.id.papp)) {
                        SharedPreferences.Editor editor = getSharedPreferences("theme", MODE_PRIVATE).edit();
                        editor.putInt("pip", 1);
                        editor.apply();
                    }
                }
                else{

                    Toast.makeText(Settingss.this,"Sorry this only works for Oreo+",Toast.LENGTH_SHORT).show();

                }
            }
        });

        appButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (pipGroup.getCheckedRadioButtonId() == R.id.poreo) {
                        SharedPreferences.Editor editor = getSharedPreferences("theme", MODE_PRIVATE).edit();
                        editor.putInt("pip", 0);
                        editor.apply();
                    }
                    if ((pipGroup.getCheckedRadioButtonId() == R.id.papp)) {
                        SharedPreferences.Editor editor = getSharedPreferences("theme", MODE_PRIVATE).edit();
                        editor.putInt("pip", 1);
                        editor.apply();
                    }
                }
                else{

                    Toast.makeText(Settingss.this,"Sorry this only works for Oreo+",Toast.LENGTH_SHORT).show();

                }
           }
        });

        // The banner requests an ad once, when the screen is created.
        AdView mAdView2=(AdView)findViewById(R.id.adViewg);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest);

    }
    /**
     * A missing key gives the default 0, and any value other than 1 also becomes 0, so callers see
     * only 0 or 1.
     */
    private int getPipSetting() {
        SharedPreferences share = getSharedPreferences("theme", MODE_PRIVATE);
        int number = share.getInt("pip", 0);
        Log.e("SP", "theme value is:-" + number);

        if (number == 1) {
            return 1;
        } else {
            return 0;
        }
    }
    /**
     * This is protected and uses the same fold to 0 or 1 as getPipSetting. For example, a stored 5
     * reads as theme 0.
     */
    protected int getThemeSetting() {
        SharedPreferences share = getSharedPreferences("theme", MODE_PRIVATE);
        int number = share.getInt("theme", 0);
        Log.e("SP", "theme value is:-" + number);
        if (number == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * setNavigationBarColor exists only from Lollipop on, so older versions keep the system
     * colour. Theme 0 gets teal and theme 1 gets black.
     */
    protected void applyNavigationBarColor() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if(getThemeSetting()==0){
                getWindow().setNavigationBarColor(Color.parseColor("#4DB6AC"));
            }

            else{
                getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            }

        }
    }



}

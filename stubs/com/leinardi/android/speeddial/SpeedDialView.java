// Stand-in for the speed dial library (only an AndroidX build is served; this app is on the
// support library): a main button that opens and closes the action items, each a labelled button
// that hands its item to the listener. The listener's false closes the dial, as in the library.
package com.leinardi.android.speeddial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpeedDialView extends LinearLayout {
    private final Button mainFab;
    private OnActionSelectedListener listener;
    private boolean open;

    public SpeedDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        mainFab = new Button(context);
        mainFab.setText("Open");
        mainFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!open);
            }
        });
        addView(mainFab);
    }

    /**
     * The library turns the main button's icon by this angle when it opens. This main button
     * shows a word, which is left upright so that it stays readable.
     */
    public void setMainFabAnimationRotateAngle(float angle) {
    }

    /** Adds the item's row above the main button, shown while the dial is open. */
    public void addActionItem(final SpeedDialActionItem item) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setVisibility(open ? VISIBLE : GONE);
        TextView label = new TextView(getContext());
        label.setText(item.label);
        label.setTextColor(item.labelColor);
        label.setBackgroundColor(item.labelBackgroundColor);
        ImageButton fab = new ImageButton(getContext());
        fab.setImageResource(item.fabImageResource);
        fab.setBackgroundColor(item.fabBackgroundColor);
        fab.setContentDescription(item.label);
        if (item.fabImageTintColor != null) {
            fab.setColorFilter(item.fabImageTintColor);
        }
        OnClickListener select = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onActionSelected(item)) {
                    setOpen(false);
                }
            }
        };
        fab.setOnClickListener(select);
        if (item.labelClickable) {
            label.setOnClickListener(select);
        }
        row.addView(label);
        row.addView(fab);
        addView(row, getChildCount() - 1);
    }

    public void setOnActionSelectedListener(OnActionSelectedListener listener) {
        this.listener = listener;
    }

    private void setOpen(boolean open) {
        this.open = open;
        mainFab.setText(open ? "Close" : "Open");
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mainFab) {
                child.setVisibility(open ? VISIBLE : GONE);
            }
        }
    }

    public interface OnActionSelectedListener {
        boolean onActionSelected(SpeedDialActionItem actionItem);
    }
}

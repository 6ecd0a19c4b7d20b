// Stand-in for the speed dial library (only an AndroidX build is served; this app is on the
// support library): one action of a SpeedDialView, made by its Builder.
package com.leinardi.android.speeddial;

import android.graphics.Color;

/**
 * Action data that SpeedDialView reads, set through the Builder.
 */
public class SpeedDialActionItem {
    private final int id;
    final int fabImageResource;
    String label;
    Integer fabImageTintColor;
    int fabBackgroundColor = Color.WHITE;
    int labelColor = Color.BLACK;
    int labelBackgroundColor = Color.WHITE;
    boolean labelClickable = true;

    private SpeedDialActionItem(int id, int fabImageResource) {
        this.id = id;
        this.fabImageResource = fabImageResource;
    }

    public int getId() {
        return id;
    }

    public static class Builder {
        private final SpeedDialActionItem item;

        public Builder(int id, int fabImageResource) {
            item = new SpeedDialActionItem(id, fabImageResource);
        }

        public Builder setLabel(String label) {
            item.label = label;
            return this;
        }

        public Builder setFabImageTintColor(Integer fabImageTintColor) {
            item.fabImageTintColor = fabImageTintColor;
            return this;
        }

        public Builder setFabBackgroundColor(int fabBackgroundColor) {
            item.fabBackgroundColor = fabBackgroundColor;
            return this;
        }

        public Builder setLabelColor(int labelColor) {
            item.labelColor = labelColor;
            return this;
        }

        public Builder setLabelBackgroundColor(int labelBackgroundColor) {
            item.labelBackgroundColor = labelBackgroundColor;
            return this;
        }

        public Builder setLabelClickable(boolean labelClickable) {
            item.labelClickable = labelClickable;
            return this;
        }

        public SpeedDialActionItem create() {
            // Returns the item being built itself, so later setter calls still change it, unlike
            // the library, which creates a new item.
            return item;
        }
    }
}

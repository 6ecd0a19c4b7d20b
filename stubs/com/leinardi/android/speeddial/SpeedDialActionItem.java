// Stand-in for the speed dial library (only an AndroidX build is served; this app is on the
// support library): one action of a SpeedDialView, made by its Builder.
package com.leinardi.android.speeddial;

import android.graphics.Color;

public class SpeedDialActionItem {
    final int id;
    final int fabImageResource;
    final String label;
    final Integer fabImageTintColor;
    final int fabBackgroundColor;
    final int labelColor;
    final int labelBackgroundColor;
    final boolean labelClickable;

    private SpeedDialActionItem(Builder builder) {
        id = builder.id;
        fabImageResource = builder.fabImageResource;
        label = builder.label;
        fabImageTintColor = builder.fabImageTintColor;
        fabBackgroundColor = builder.fabBackgroundColor;
        labelColor = builder.labelColor;
        labelBackgroundColor = builder.labelBackgroundColor;
        labelClickable = builder.labelClickable;
    }

    public int getId() {
        return id;
    }

    public static class Builder {
        private final int id;
        private final int fabImageResource;
        private String label;
        private Integer fabImageTintColor;
        private int fabBackgroundColor = Color.WHITE;
        private int labelColor = Color.BLACK;
        private int labelBackgroundColor = Color.WHITE;
        private boolean labelClickable = true;

        public Builder(int id, int fabImageResource) {
            this.id = id;
            this.fabImageResource = fabImageResource;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setFabImageTintColor(Integer fabImageTintColor) {
            this.fabImageTintColor = fabImageTintColor;
            return this;
        }

        public Builder setFabBackgroundColor(int fabBackgroundColor) {
            this.fabBackgroundColor = fabBackgroundColor;
            return this;
        }

        public Builder setLabelColor(int labelColor) {
            this.labelColor = labelColor;
            return this;
        }

        public Builder setLabelBackgroundColor(int labelBackgroundColor) {
            this.labelBackgroundColor = labelBackgroundColor;
            return this;
        }

        public Builder setLabelClickable(boolean labelClickable) {
            this.labelClickable = labelClickable;
            return this;
        }

        public SpeedDialActionItem create() {
            return new SpeedDialActionItem(this);
        }
    }
}

package com.galnevan.savestatus;

import android.net.Uri;

/**
 * Holds the URI of one status file for the list.
 */
public class StatusItem {
    private Uri uri;
    public Uri getUri(){
        return uri;
    }

    public StatusItem(Uri uri){
        this.uri=uri;

    }
}

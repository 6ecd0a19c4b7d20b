/*
 * Single-method callback that the adapters use to pass a result Bundle back to their owner.
 */
package com.galnevan.savestatus;

import android.os.Bundle;

public interface ResultListener {
    void onResult(Bundle bundle);
}

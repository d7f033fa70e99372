/*
 * Runnable that the copy listener posts with a delay on pre-Honeycomb platforms to hide the info
 * view after the copy message.
 */
package com.artifex.mupdfdemo;

import android.view.View;

class HideInfoRunnable implements Runnable {

    final CopySelectionClickListener owner;

    HideInfoRunnable(CopySelectionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.mInfoView.setVisibility(View.INVISIBLE);
    }
}

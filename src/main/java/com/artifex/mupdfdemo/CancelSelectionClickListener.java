/*
 * Click handler that gives up a text selection: it clears the selection on the displayed page, if
 * a page is shown, then turns selection mode off.
 */
package com.artifex.mupdfdemo;

import android.view.View;

class CancelSelectionClickListener implements View.OnClickListener {

    final MuPDFActivity activity;

    CancelSelectionClickListener(MuPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MuPDFView pageView = (MuPDFView) activity.mDocView.getDisplayedView();
        if (pageView != null) {
            pageView.deselectText();
        }
        activity.mDocView.setSelectionMode(false);
        // Brings child 0 of the top bar switcher back.
        activity.mTopBarSwitcher.setDisplayedChild(0);
    }

}

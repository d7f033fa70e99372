/*
 * Click handler that strikes out the selected text on the displayed page, if a page is shown, then
 * turns selection mode off and shows top bar child 0.
 */
package com.artifex.mupdfdemo;

import android.view.View;

class StrikeOutClickListener implements View.OnClickListener {

    final MuPDFActivity activity;

    StrikeOutClickListener(MuPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MuPDFView pageView = (MuPDFView) activity.mDocView.getDisplayedView();
        if (pageView != null) {
            pageView.strikeOutSelection();
        }
        activity.mDocView.setSelectionMode(false);

        activity.mTopBarSwitcher.setDisplayedChild(0);
    }
}

/*
 * Copies the selected text of the displayed page when clicked, ends selection mode and briefly
 * shows a status message in the activity's info view. On Honeycomb and later, an animator inflated
 * from a resource drives the message and CopyInfoAnimatorListener shows and hides the view. On
 * older releases the view is shown at once and a HideInfoRunnable, posted on the activity's
 * handler, hides it after 500 ms.
 */
package com.artifex.mupdfdemo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.renraro.cynanjingmba.R;

class CopySelectionClickListener implements View.OnClickListener {

    final MuPDFActivity activity;
    private final Context context;

    CopySelectionClickListener(MuPDFActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Lint's NewApi check is silenced because the animator calls below run only inside the version
     * check.
     */
    @SuppressLint("NewApi")
	@Override
    public void onClick(View view) {
        MuPDFView pageView = (MuPDFView) activity.mDocView.getDisplayedView();
        // Stays false when no page is displayed, so the message then reads as if nothing was
        // selected.
        boolean success = false;
        if (pageView != null) {
            success = pageView.copySelection();
        }
        activity.mDocView.setSelectionMode(false);
        activity.mTopBarSwitcher.setDisplayedChild(0);

        activity.mInfoView.setText(success ? "Copied to clipboard" : "No text selected");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Animator infoAnim = AnimatorInflater.loadAnimator(context,R.anim.info);
			
            infoAnim.setTarget(activity.mInfoView);
            infoAnim.addListener(new CopyInfoAnimatorListener(this));
            infoAnim.start();
        } else {
            // Pre-Honeycomb, just show it, pause and hide.
            activity.mInfoView.setVisibility(View.VISIBLE);
            activity.mHandler.postDelayed(new HideInfoRunnable(this), 500);
        }
    }
}

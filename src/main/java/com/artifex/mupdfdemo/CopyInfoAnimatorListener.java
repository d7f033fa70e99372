/*
 * Animator listener that ties the info view's visibility to the copy feedback animation: shown
 * when the animation starts and hidden when it ends, while repeat and cancel do nothing.
 */
package com.artifex.mupdfdemo;

import android.animation.Animator;
import android.view.View;

class CopyInfoAnimatorListener implements Animator.AnimatorListener {

    /**
     * The copy listener that created this one; through its activity it reaches the info view.
     */
    final CopySelectionClickListener owner;

    CopyInfoAnimatorListener(CopySelectionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.activity.mInfoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.activity.mInfoView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}

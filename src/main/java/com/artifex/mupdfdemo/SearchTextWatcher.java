/*
 * Watches the search field: it enables and whitens both search buttons only while the field holds
 * text. Once the text no longer matches the query of the stored search result, it discards that
 * result.
 */
package com.artifex.mupdfdemo;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher{
    final MuPDFActivity activity;
SearchTextWatcher(MuPDFActivity activity){
    this.activity = activity;
}
    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text counts, even a single space.
        boolean haveText = s.toString().length() > 0;
        activity.mSearchBack.setEnabled(haveText);
        activity.mSearchFwd.setEnabled(haveText);
        // Grey out the search buttons while there is no text
        if (haveText) {
            // Opaque white tint marks the enabled state; the opaque mid grey below marks the
            // disabled one.
            activity.mSearchBack.setColorFilter(Color.argb(255, 255, 255, 255));
            activity.mSearchFwd.setColorFilter(Color.argb(255, 255, 255, 255));
        } else {
            activity.mSearchBack.setColorFilter(Color.argb(255, 128, 128, 128));
            activity.mSearchFwd.setColorFilter(Color.argb(255, 128, 128, 128));
        }

        // Remove any previous search results
        if (SearchTaskResult.get() != null && !activity.mSearchText.getText().toString().equals(SearchTaskResult.get().txt)) {
            // The result is cleared only when the current text differs from its txt, so typing the
            // same query back keeps it; the document view's children are then set up again.
            SearchTaskResult.set(null);
            activity.mDocView.resetupChildren();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }
}

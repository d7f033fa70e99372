/*
 * Keeps a SuggestActivity's character counter in step with an edited text: on each change it
 * writes the current length over a fixed limit of 300.
 */
package com.renraro.cynanjingmba;

import android.text.Editable;
import android.text.TextWatcher;

class CounterTextWatcher implements TextWatcher
{
  final SuggestActivity activity;
  
  CounterTextWatcher(SuggestActivity suggestActivity)
  {
    this.activity = suggestActivity;
  }
  
  public void afterTextChanged(Editable editable) {}
  
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // Only the new total length is used, so start, before and count are ignored; a 42-character
    // text shows "42/300".
    this.activity.wordCount.setText(text.length() + "/" + 300);
  }
}

/*
 * Lets the selection bar's listeners act on the shown page through three calls on its current
 * selection.
 */
package com.artifex.mupdfdemo;

/**
 * A page view of the document view: what the selection bar does to its selected text.
 */
public interface MuPDFView {
	void deselectText();

	/** Puts the selected text on the clipboard; false when no text is selected. */
	boolean copySelection();

	void strikeOutSelection();
}

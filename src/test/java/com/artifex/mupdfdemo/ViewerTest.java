/*
 * A Robolectric test that builds a two-page PDF with PDFBox, opens it in MuPDFActivity through an
 * ACTION_VIEW intent, and drives search, copy, strike-out and cancel through the activity's own
 * views. Backend.until polls until a condition holds, which is how the test waits for background
 * search results and toasts. The steps run in one method and in order, each depending on the page
 * and mode the previous step left. select converts PDF points to view pixels for the drags.
 */
package com.artifex.mupdfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.renraro.cynanjingmba.Backend;
import com.renraro.cynanjingmba.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The bundled viewer on a two-page document, opened the way the showcase hands it on. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	private MuPDFActivity viewer;

	@Test
	public void searchesCopiesAndStrikesOutTheOpenDocument() throws Exception {
		// The file is saved under the app cache dir so that its absolute path can serve as the
		// intent data.
		File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.pdf");
		try (PDDocument document = new PDDocument()) {
			addPage(document, "Welcome to the programme");
			addPage(document, "Tuition and programme fees");
			document.save(pdf);
		}
		Intent view = new Intent(Intent.ACTION_VIEW);
		// Uri.parse on a bare absolute path gives a uri with no scheme, so the viewer has to open
		// it from the path alone.
		view.setDataAndType(Uri.parse(pdf.getAbsolutePath()), "application/pdf");
		viewer = Robolectric.buildActivity(MuPDFActivity.class, view).setup().get();
		assertEquals(0, viewer.mDocView.getDisplayedViewIndex());

		viewer.findViewById(R.id.searchButton).performClick();
		// Child 1 of the top bar switcher is the search bar, 0 is the main bar, and select expects
		// 2 for the selection bar.
		assertEquals(1, viewer.mTopBarSwitcher.getDisplayedChild());
		viewer.mSearchText.setText("programme");
		// The editor action starts the first search. "programme" occurs once on each page, so
		// forward finds index 1 and a third press finds nothing further.
		viewer.mSearchText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFound(0);
		viewer.mSearchFwd.performClick();
		assertFound(1);
		viewer.mSearchFwd.performClick();
		Backend.until(() -> "No further occurrences found".equals(ShadowToast.getTextOfLatestToast()));
		viewer.mSearchBack.performClick();
		assertFound(0);

		viewer.mSearchText.setText("TUITION");
		// Changing the text clears the previous result, so a result seen after the Enter key comes
		// from a new search.
		assertNull(SearchTaskResult.get());
		// The page 2 text holds "Tuition" in mixed case, so a hit shows the search ignores case.
		viewer.mSearchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertFound(1);
		RectF box = SearchTaskResult.get().searchBoxes[0];
		// The text starts at x 72 with its baseline at y 700 points. Boxes use a top-left origin
		// on the 792-point page, so the bottom is 792 - 700 = 92, within 1 point.
		assertEquals(72, box.left, 1);
		assertEquals(792 - 700, box.bottom, 1);
		viewer.mSearchText.setText("scholarship");
		viewer.mSearchFwd.performClick();
		Backend.until(() -> "Text not found".equals(ShadowToast.getTextOfLatestToast()));
		// A miss leaves the viewer on the page of the last hit.
		assertEquals(1, viewer.mDocView.getDisplayedViewIndex());

		viewer.mSearchText.setText("");
		// With empty search text both arrows are disabled.
		assertFalse(viewer.mSearchBack.isEnabled() || viewer.mSearchFwd.isEnabled());
		viewer.findViewById(R.id.cancel).performClick();
		assertEquals(0, viewer.mTopBarSwitcher.getDisplayedChild());

		// A drag across the whole width of page 2's line copies its words.
		select(0, 1000);
		viewer.findViewById(R.id.copySelectButton).performClick();
		assertEquals("Copied to clipboard", viewer.mInfoView.getText().toString());
		ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Tuition and programme fees", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(0, viewer.mTopBarSwitcher.getDisplayedChild());
		// A selection started afresh without a drag has nothing to copy.
		viewer.findViewById(R.id.selectButton).performClick();
		viewer.findViewById(R.id.copySelectButton).performClick();
		assertEquals("No text selected", viewer.mInfoView.getText().toString());

		// A drag within "Tuition" strikes out that word alone.
		select(box.left + 2, box.right - 2);
		viewer.findViewById(R.id.strikeOutButton).performClick();
		// The annotation lands on page index 1 of the document held by the viewer's core. Its
		// right edge equals the word's search box even though the drag stopped 2 points short, so
		// the strike-out covers the whole word.
		List<PDAnnotation> annotations = viewer.core.document.getPage(1).getAnnotations();
		assertEquals(1, annotations.size());
		assertEquals("StrikeOut", annotations.get(0).getSubtype());
		assertEquals(box.right, annotations.get(0).getRectangle().getUpperRightX(), 1);

		// After cancel a drag no longer selects: a fling to the right turns back to page 1.
		select(0, 1000);
		viewer.findViewById(R.id.cancelSelectButton).performClick();
		assertEquals(0, viewer.mTopBarSwitcher.getDisplayedChild());
		// Three events 10 ms apart move x from 20 to 220. With selection cancelled this drag turns
		// the page from index 1 back to 0.
		for (int i = 0; i < 3; i++) {
			viewer.mDocView.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 20 + i * 100, 100, 0));
		}
		assertEquals(0, viewer.mDocView.getDisplayedViewIndex());
		// Entering selection mode after the page turn starts with nothing selected.
		viewer.findViewById(R.id.selectButton).performClick();
		viewer.findViewById(R.id.copySelectButton).performClick();
		assertEquals("No text selected", viewer.mInfoView.getText().toString());
	}

	/**
	 * Adds a default 612 by 792 point page with one line of 12-point Helvetica whose baseline
	 * starts at x 72, y 700 from the bottom.
	 */
	private static void addPage(PDDocument document, String text) throws Exception {
		PDPage page = new PDPage();
		document.addPage(page);
		try (PDPageContentStream content = new PDPageContentStream(document, page)) {
			content.beginText();
			content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
			content.newLineAtOffset(72, 700);
			content.showText(text);
			content.endText();
		}
	}

	/**
	 * Waits for a search result on the given page index, then checks that the viewer moved to that
	 * page.
	 */
	private void assertFound(int page) throws InterruptedException {
		Backend.until(() -> SearchTaskResult.get() != null && SearchTaskResult.get().pageNumber == page);
		assertEquals(page, viewer.mDocView.getDisplayedViewIndex());
	}

	/** Enters selection mode and drags along the text line between the two page x positions. */
	private void select(float left, float right) {
		viewer.findViewById(R.id.selectButton).performClick();
		assertEquals(2, viewer.mTopBarSwitcher.getDisplayedChild());
		// Scales PDF points to view pixels by the displayed page width over 612. y 704 lies 4
		// points above the baseline, inside the line, and is flipped to 88 points from the top; at
		// scale 2 that is 176 px.
		float scale = viewer.mDocView.getDisplayedView().getWidth() / 612f;
		float y = (792 - 704) * scale;
		// The DOWN and UP events share a time stamp, and their x positions bound the selection.
		viewer.mDocView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left * scale, y, 0));
		viewer.mDocView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, right * scale, y, 0));
	}
}

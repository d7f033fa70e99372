/*
 * Draws one page as a white sheet sized from the engine's page size and lays rectangles over it:
 * the shared search result's boxes when they belong to this page, and the current selection. Boxes
 * are kept in page points and converted through scale() on every draw, so they follow the view as
 * its width changes. The selection box feeds the engine's copy and strike-out calls and is cleared
 * after either, and whenever the page changes.
 */
package com.artifex.mupdfdemo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

/**
 * One page of the document as a blank sheet of the page's shape across the view's width (the
 * engine draws no page content), marked with the last search's boxes on it and the selection.
 */
public class MuPDFPageView extends View implements MuPDFView {

	private final MuPDFCore mCore;
	private final Paint mPaint = new Paint();
	private int mPage;
	/** The selected area in page points, or null. */
	private RectF mSelectBox;

	public MuPDFPageView(Context context, MuPDFCore core) {
		super(context);
		mCore = core;
		setBackgroundColor(Color.WHITE);
	}

	public int getPage() {
		return mPage;
	}

	public void setPage(int page) {
		mPage = page;
		requestLayout();
		deselectText();
	}

	/** Page points per pixel. */
	private float scale() {
		// Example: a page 612 points wide shown 1224 pixels wide gives 0.5. Before layout the
		// width is 0, and 1 is used so nothing divides by zero.
		return getWidth() > 0 ? mCore.getPageSize(mPage).x / getWidth() : 1;
	}

	/** Selects the text that the rectangle between the two points of the view touches. */
	public void selectText(float x0, float y0, float x1, float y1) {
		float scale = scale();
		// Normalises a drag in any direction; with scale 0.5, the points (300, 100) and (100, 200)
		// become the box 50, 50, 150, 100.
		mSelectBox = new RectF(Math.min(x0, x1) * scale, Math.min(y0, y1) * scale,
				Math.max(x0, x1) * scale, Math.max(y0, y1) * scale);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		PointF size = mCore.getPageSize(mPage);
		// Keeps the page's aspect ratio at the offered width: 1080 pixels for a 612 by 792 page
		// gives 1397 (855360 / 612 = 1397.6, truncated).
		setMeasuredDimension(width, (int) (width * size.y / size.x));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float scale = scale();
		SearchTaskResult result = SearchTaskResult.get();
		// Only the shown page's boxes are drawn; the shared result may belong to another page.
		if (result != null && result.pageNumber == mPage) {
			mPaint.setColor(0x80FFD400);
			for (RectF box : result.searchBoxes) {
				drawBox(canvas, box, scale);
			}
		}
		// Drawn after the search boxes, so the selection lies on top of them.
		if (mSelectBox != null) {
			mPaint.setColor(0x402060FF);
			drawBox(canvas, mSelectBox, scale);
		}
	}

	private void drawBox(Canvas canvas, RectF box, float scale) {
		canvas.drawRect(box.left / scale, box.top / scale, box.right / scale, box.bottom / scale, mPaint);
	}

	@Override
	public void deselectText() {
		mSelectBox = null;
		invalidate();
	}

	@Override
	public boolean copySelection() {
		// With no selection, the empty string skips the engine and returns false, the same as a
		// selection that touches no text.
		String text = mSelectBox == null ? "" : mCore.copyText(mPage, mSelectBox);
		if (text.length() == 0) {
			return false;
		}
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("PDF", text));
		deselectText();
		return true;
	}

	@Override
	public void strikeOutSelection() {
		if (mSelectBox != null) {
			// The selection is dropped whether or not anything was struck out.
			mCore.addStrikeOut(mPage, mSelectBox);
		}
		deselectText();
	}
}

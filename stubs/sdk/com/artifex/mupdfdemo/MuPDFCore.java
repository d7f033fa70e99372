// Stand-in for the viewer's native PDF engine (it cannot be had here), working through Apache
// PDFBox: page count and size, text search, the text under a selection and strike-out
// annotations added to the open document. Coordinates are page points from the top left.
package com.artifex.mupdfdemo;

import android.graphics.PointF;
import android.graphics.RectF;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationStrikeout;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MuPDFCore {

	final PDDocument document;

	public MuPDFCore(String path) throws IOException {
		document = Loader.loadPDF(new File(path));
	}

	public void close() {
		try {
			document.close();
		} catch (IOException e) {
		}
	}

	public int countPages() {
		return document.getNumberOfPages();
	}

	public PointF getPageSize(int page) {
		PDRectangle box = document.getPage(page).getMediaBox();
		return new PointF(box.getWidth(), box.getHeight());
	}

	/** The boxes of each occurrence of the text on the page, ignoring case; empty when none. */
	public RectF[] searchPage(int page, String text) {
		List<RectF> boxes = new ArrayList<RectF>();
		String needle = text.toLowerCase();
		for (List<TextPosition> line : lines(page)) {
			String lineText = text(line).toLowerCase();
			// An empty search text ends the loop at once and finds nothing; each line is searched
			// alone, so a phrase broken across two lines is not found.
			for (int i = lineText.indexOf(needle); i >= 0 && needle.length() > 0;
					i = lineText.indexOf(needle, i + 1)) {
				RectF box = box(line.subList(i, i + needle.length()));
				if (box != null) {
					boxes.add(box);
				}
			}
		}
		return boxes.toArray(new RectF[boxes.size()]);
	}

	/** The text of the words that the area touches, a line each; empty when it touches none. */
	public String copyText(int page, RectF area) {
		StringBuilder text = new StringBuilder();
		for (List<TextPosition> words : selectedWords(page, area)) {
			text.append(text.length() > 0 ? "\n" : "").append(text(words).trim());
		}
		return text.toString();
	}

	/** Strikes out the words that the area touches; false when it touches none. */
	public boolean addStrikeOut(int page, RectF area) {
		List<List<TextPosition>> lines = selectedWords(page, area);
		if (lines.isEmpty()) {
			return false;
		}
		PDPage pdPage = document.getPage(page);
		float height = pdPage.getMediaBox().getHeight();
		float[] quads = new float[lines.size() * 8];
		RectF all = box(lines.get(0));
		for (int i = 0; i < lines.size(); i++) {
			RectF r = box(lines.get(i));
			// PDF quad points count up from the bottom of the page, so each top-left y becomes the
			// page height minus y.
			float[] quad = {r.left, height - r.top, r.right, height - r.top, r.left, height - r.bottom,
					r.right, height - r.bottom};
			System.arraycopy(quad, 0, quads, i * 8, 8);
			all.union(r);
		}
		PDAnnotationStrikeout strikeOut = new PDAnnotationStrikeout();
		strikeOut.setRectangle(new PDRectangle(all.left, height - all.bottom, all.width(), all.height()));
		strikeOut.setQuadPoints(quads);
		try {
			pdPage.getAnnotations().add(strikeOut);
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/** Of each line, the run from the first to the last word that the area touches. */
	private List<List<TextPosition>> selectedWords(int page, RectF area) {
		List<List<TextPosition>> selected = new ArrayList<List<TextPosition>>();
		for (List<TextPosition> line : lines(page)) {
			int first = -1;
			int last = -1;
			for (int i = 0; i < line.size(); i++) {
				if (!blank(line.get(i)) && RectF.intersects(area, box(line.subList(i, i + 1)))) {
					first = first < 0 ? i : first;
					last = i;
				}
			}
			if (first >= 0) {
				while (first > 0 && !blank(line.get(first - 1))) {
					first--;
				}
				while (last < line.size() - 1 && !blank(line.get(last + 1))) {
					last++;
				}
				selected.add(line.subList(first, last + 1));
			}
		}
		return selected;
	}

	/** The page's text lines, as the glyphs in reading order; null stands between two words. */
	private List<List<TextPosition>> lines(int page) {
		final List<List<TextPosition>> lines = new ArrayList<List<TextPosition>>();
		try {
			PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(String text, List<TextPosition> positions) {
					List<TextPosition> line = lines.isEmpty() ? null : lines.get(lines.size() - 1);
					// Glyphs join the previous line only when their baseline y is exactly equal;
					// any drift starts a new line.
					if (line == null || line.get(0).getYDirAdj() != positions.get(0).getYDirAdj()) {
						lines.add(line = new ArrayList<TextPosition>());
					}
					line.addAll(positions);
				}

				@Override
				protected void writeWordSeparator() {
					lines.get(lines.size() - 1).add(null);
				}
			};
			stripper.setSortByPosition(true);
			// Pages are counted from 0 here and from 1 by the stripper.
			stripper.setStartPage(page + 1);
			stripper.setEndPage(page + 1);
			stripper.getText(document);
		} catch (IOException e) {
			// An unreadable page gives no lines, so search, copy and strike-out then find nothing
			// instead of failing.
			lines.clear();
		}
		return lines;
	}

	private static boolean blank(TextPosition glyph) {
		return glyph == null || glyph.getUnicode().trim().isEmpty();
	}

	/** One character a glyph, so that indexes in the text are indexes in the line. */
	private static String text(List<TextPosition> glyphs) {
		StringBuilder text = new StringBuilder();
		for (TextPosition glyph : glyphs) {
			text.append(blank(glyph) ? " " : glyph.getUnicode().substring(0, 1));
		}
		return text.toString();
	}

	/** The box around the glyphs, null separators aside. */
	private static RectF box(List<TextPosition> glyphs) {
		RectF box = null;
		for (TextPosition glyph : glyphs) {
			if (glyph != null) {
				RectF r = new RectF(glyph.getXDirAdj(), glyph.getYDirAdj() - glyph.getHeightDir(),
						glyph.getXDirAdj() + glyph.getWidthDirAdj(), glyph.getYDirAdj());
				if (box == null) {
					box = r;
				} else {
					box.union(r);
				}
			}
		}
		return box;
	}
}

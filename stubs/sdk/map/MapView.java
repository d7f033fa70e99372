// Stand-in for a map SDK's map view (LocationActivity's bmapView; the map SDK cannot be had here):
// a plain view that keeps the centre and the marker it is given and draws the marker's icon in
// its middle.
package map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private double[] center;
	private double[] markerPosition;
	private Drawable markerIcon;
	private String markerTitle;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Latitude and longitude the map is centred on. */
	public void setCenter(double latitude, double longitude) {
		center = new double[] {latitude, longitude};
		invalidate();
	}

	public void addMarker(double latitude, double longitude, Drawable icon, String title) {
		markerPosition = new double[] {latitude, longitude};
		markerIcon = icon;
		markerTitle = title;
		invalidate();
	}

	public double[] getCenter() {
		return center;
	}

	public double[] getMarkerPosition() {
		return markerPosition;
	}

	public String getMarkerTitle() {
		return markerTitle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Positions are kept but never projected: the icon always stands with its bottom edge on
		// the view's centre line, and the title is not drawn.
		if (markerIcon != null) {
			int w = markerIcon.getIntrinsicWidth(), h = markerIcon.getIntrinsicHeight();
			markerIcon.setBounds((getWidth() - w) / 2, getHeight() / 2 - h, (getWidth() + w) / 2, getHeight() / 2);
			markerIcon.draw(canvas);
		}
	}
}

package com.fenleria.btsshoppinglist;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.jalbedor.btsshopping.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * A line's map. Its station areas come from res/xml/maps.xml, the map named by the view's "map"
 * attribute, each with an id, a station name and a box in the map bitmap's pixels. A tap inside
 * an area is reported to the handlers, a horizontal swipe to the swipe listener, and a vertical
 * drag scrolls along the map.
 */
public class ImageMap extends ImageView {

	public interface OnImageMapClickedHandler {
		void onImageMapClicked(int id);

		void onBubbleClicked(int id);
	}

	private final SparseArray<String> areaNames = new SparseArray<String>();
	private final SparseArray<Rect> areaBoxes = new SparseArray<Rect>();
	private final ArrayList<OnImageMapClickedHandler> handlers = new ArrayList<OnImageMapClickedHandler>();
	private MapSwitchListener swipeListener;
	private boolean fitToWidth = false;
	private float offsetY = 0, downX, downY, lastY;

	public ImageMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageMap);
		String mapName = a.getString(R.styleable.ImageMap_map);
		a.recycle();
		if (mapName != null) {
			loadAreas(mapName);
		}
	}

	private void loadAreas(String mapName) {
		XmlResourceParser parser = getResources().getXml(R.xml.maps);
		try {
			boolean inMap = false;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("map")) {
					inMap = mapName.equals(parser.getAttributeValue(null, "name"));
				} else if (event == XmlPullParser.START_TAG && inMap && parser.getName().equals("area")) {
					int id = parser.getAttributeResourceValue(null, "id", 0);
					String[] c = parser.getAttributeValue(null, "coords").split(",");
					areaNames.put(id, parser.getAttributeValue(null, "name"));
					areaBoxes.put(id, new Rect(Integer.parseInt(c[0]), Integer.parseInt(c[1]),
							Integer.parseInt(c[2]), Integer.parseInt(c[3])));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("res/xml/maps.xml can't be read", e);
		} finally {
			parser.close();
		}
	}

	/** Shows the map at the view's width, with no zoom, scrolling along its length. */
	public void disalbeZoom() {
		fitToWidth = true;
		setScaleType(ScaleType.MATRIX);
		fit();
	}

	public void setSwipeListener(MapSwitchListener listener) {
		swipeListener = listener;
	}

	public void addOnImageMapClickedHandler(OnImageMapClickedHandler handler) {
		handlers.add(handler);
	}

	/** Opens the station dialog of the area with this id. */
	public void showBubble(int id, Context context) {
		new FbDialog(context, areaNames.get(id)).show();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		offsetY = 0;
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		if (!fitToWidth || getDrawable() == null || getWidth() == 0) {
			return;
		}
		float scale = getWidth() / (float) getDrawable().getIntrinsicWidth();
		offsetY = Math.max(Math.min(offsetY, 0), Math.min(0, getHeight() - getDrawable().getIntrinsicHeight() * scale));
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(0, offsetY);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			offsetY += event.getY() - lastY;
			lastY = event.getY();
			fit();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX, dy = event.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
				// the flipper brings the next map in from the left, so a swipe to the right
				if (swipeListener != null && dx > 0) {
					swipeListener.nextMap();
				} else if (swipeListener != null) {
					swipeListener.previousMap();
				}
			} else if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
				tap(event.getX(), event.getY());
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void tap(float x, float y) {
		float[] point = { x, y };
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		inverse.mapPoints(point);
		for (int i = 0; i < areaBoxes.size(); i++) {
			if (areaBoxes.valueAt(i).contains((int) point[0], (int) point[1])) {
				for (OnImageMapClickedHandler handler : handlers) {
					handler.onImageMapClicked(areaBoxes.keyAt(i));
				}
			}
		}
	}
}

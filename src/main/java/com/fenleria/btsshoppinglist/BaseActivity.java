package com.fenleria.btsshoppinglist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.File;

/**
 * Base of every screen. It records the screen size in pixels before the subclass builds its
 * screen, since MenuScreen, MainScreen and FbDialog scale their images from it.
 */
public class BaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		MenuScreen.widthPixels = metrics.widthPixels;
		MenuScreen.heightPixels = metrics.heightPixels;
	}

	protected Animation inFromRightAnimation() {
		return slide(1.0f, 0.0f);
	}

	protected Animation inFromLeftAnimation() {
		return slide(-1.0f, 0.0f);
	}

	protected Animation outToLeftAnimation() {
		return slide(0.0f, -1.0f);
	}

	private Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(300);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	/**
	 * Drops the listeners, backgrounds and pictures of every view below viewGroup, then the views
	 * themselves, so nothing keeps the finished activity or its bitmaps.
	 */
	protected void unbindViewGroupReferences(ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			if (!(view instanceof AdapterView)) {
				view.setOnClickListener(null);
				view.setOnLongClickListener(null);
			}
			view.setBackgroundDrawable(null);
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(null);
			}
			if (view instanceof ViewGroup) {
				unbindViewGroupReferences((ViewGroup) view);
			}
		}
		if (!(viewGroup instanceof AdapterView)) {
			viewGroup.removeAllViews();
		}
	}

	/**
	 * Hands an item to a network's own app as an ACTION_SEND share: its name and price as the
	 * text and its picture file as the stream. Then the screen finishes.
	 */
	protected void shareItem(String appPackage, String itemName, String itemPrice, String imagePath) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.setPackage(appPackage);
		share.putExtra(Intent.EXTRA_TEXT, itemName + " " + itemPrice);
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		startActivity(share);
		finish();
	}
}

/*
 * Drives MenuScreen, the launcher screen, under Robolectric: its scaled top bar, its legends
 * toggle, the three line buttons that open MainScreen and the exit prompt on Back.
 * assertVisibility is shared with MainScreenMapTest to check a set of views at once.
 */
package com.fenleria.btsshoppinglist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.jalbedor.btsshopping.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class MenuScreenTest {

	/**
	 * Looks each id up under the given root; an id missing from that layout makes findViewById
	 * return null and the check throws.
	 */
	static void assertVisibility(int visibility, View screen, int... ids) {
		for (int id : ids) {
			assertEquals(visibility, screen.findViewById(id).getVisibility());
		}
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void startShowsScaledMenuWithLegendsAndRequestsAnAd() {
		Context app = RuntimeEnvironment.getApplication();
		// Resolving the package's launch intent checks that the manifest makes MenuScreen the
		// launcher screen.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MenuScreen.class.getName(), launch.getComponent().getClassName());
		MenuScreen menu = Robolectric.buildActivity(MenuScreen.class, launch).setup().get();
		BitmapDrawable bar = (BitmapDrawable) menu.findViewById(R.id.linearLayout1).getBackground();
		// On a 480x800 screen the bar is expected to be scaled to the screen's width, 480, and a
		// height of 100.
		assertEquals(480, bar.getBitmap().getWidth());
		assertEquals(100, bar.getBitmap().getHeight());
		View screen = menu.getWindow().getDecorView();
		assertVisibility(View.VISIBLE, screen, R.id.legends1View, R.id.legends2View, R.id.legends3View, R.id.legends4View);
		assertVisibility(View.INVISIBLE, screen, R.id.button_legends);
		// Reads the ad view's private "request" field by reflection; a non-null value shows an ad
		// request was made during setup.
		assertNotNull(ReflectionHelpers.getField(menu.findViewById(R.id.adView), "request"));
	}

	@Test
	public void eachLineButtonOpensMainScreenWithItsLine() {
		MenuScreen menu = Robolectric.setupActivity(MenuScreen.class);
		int[] buttons = { R.id.button_bts_sukhumvit_line, R.id.button_bts_silom_line, R.id.button_mrt };
		String[] lines = { "sukhumvit_line", "silom_line", "mrt_line" };
		for (int i = 0; i < 3; i++) {
			menu.findViewById(buttons[i]).performClick();
			// Each click queues one started intent, and getNextStartedActivity takes them off in
			// order, so index i matches button i.
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(MainScreen.class.getName(), started.getComponent().getClassName());
			assertEquals(lines[i], started.getStringExtra("train_type"));
		}
	}

	@Test
	public void legendsButtonHidesAndShowsAllLegends() {
		MenuScreen menu = Robolectric.setupActivity(MenuScreen.class);
		View button = menu.findViewById(R.id.button_legends);
		View screen = menu.getWindow().getDecorView();
		// Called directly with the button as the view, as its click handler would be; each call
		// toggles all four legends and the button's drawable.
		menu.setLegendsVisibility(button);
		assertVisibility(View.INVISIBLE, screen, R.id.legends1View, R.id.legends2View, R.id.legends3View, R.id.legends4View);
		assertEquals(R.drawable.legends_button_off, shadowOf(button.getBackground()).getCreatedFromResId());
		menu.setLegendsVisibility(button);
		assertVisibility(View.VISIBLE, screen, R.id.legends1View, R.id.legends2View, R.id.legends3View, R.id.legends4View);
		assertEquals(R.drawable.legends_button_on, shadowOf(button.getBackground()).getCreatedFromResId());
		// Passing a view other than the legends button is expected to leave the legends as they
		// are.
		menu.setLegendsVisibility(menu.findViewById(R.id.button_mrt));
		assertVisibility(View.VISIBLE, screen, R.id.legends1View);
	}

	@Test
	public void backKeyAsksBeforeExit() {
		MenuScreen menu = Robolectric.setupActivity(MenuScreen.class);
		menu.onBackPressed();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit the app?", shadowOf(prompt).getMessage().toString());
		// The positive button is expected to dismiss the prompt and keep the menu open; only the
		// negative button below finishes it.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted dismissal and finish work before the state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}
}

/*
 * Drives MainScreen under Robolectric on a 720x1280 mdpi screen, covering its line maps, help
 * overlays, full map and the dialog a station tap opens. The helpers build the screen for a line,
 * replay a touch gesture on a map view and read the bottom bar's colour. Gestures go through
 * ImageMap's own touch handling, so swipes, taps and scrolls are told apart by its slop rules.
 * Several helpers are static, and MenuScreenTest, ShoppingListTest and PictureAndSharingTest reuse
 * them.
 */
package com.fenleria.btsshoppinglist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalbedor.btsshopping.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class MainScreenMapTest {

	/**
	 * Starts MainScreen with the line in its "train_type" extra and runs it through setup, so the
	 * returned controller holds a created, resumed and visible screen.
	 */
	static ActivityController<MainScreen> start(String line) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class);
		return Robolectric.buildActivity(MainScreen.class, intent.putExtra("train_type", line)).setup();
	}

	/** A touch from (x1, y1) to (x2, y2), in the view's own coordinates. */
	static void touch(View view, float x1, float y1, float x2, float y2) {
		// One DOWN, one MOVE and one UP. ImageMap adds the MOVE's y change to its scroll offset,
		// then on UP a horizontal move past the touch slop counts as a swipe, and a move within
		// the slop both ways counts as a tap; equal start and end points always give a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y2, 0));
		// Runs the work the gesture posted, such as a flipper change or a dialog being shown,
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int barColour(MainScreen screen) {
		// Reads pixel (1,1) of the bottom bar's background, which must be a BitmapDrawable, to
		// tell which line's bar is on screen.
		return ((BitmapDrawable) screen.findViewById(R.id.mapHelper).getBackground()).getBitmap().getPixel(1, 1);
	}

	@Test
	public void eachLineOpensOnItsMapWithItsBottomBar() {
		String[] lines = { "sukhumvit_line", "silom_line", "mrt_line" };
		int[] bars = { 0xFF7CB342, 0xFF00796B, 0xFF1565C0 };
		// Each line's index in these arrays is the flipper child it is expected to open on and the
		// entry of its bar colour.
		for (int i = 0; i < 3; i++) {
			MainScreen screen = start(lines[i]).get();
			assertEquals(i, screen.mapFlipper.getDisplayedChild());
			assertEquals(bars[i], barColour(screen));
			MenuScreenTest.assertVisibility(View.INVISIBLE, screen.getWindow().getDecorView(),
					R.id.help1view, R.id.help2view, R.id.help3view, R.id.help4view);
		}
		MainScreen screen = start("sukhumvit_line").get();
		// 500 - 90 at the Sukhumvit map's own height
		assertEquals(410, screen.h1Bmp.getWidth());
		assertEquals(540, screen.h2Bmp.getWidth());
		assertEquals(100, screen.leftPaddBmp.getWidth());
	}

	@Test
	public void swipesGoRoundTheThreeLines() {
		MainScreen screen = start("sukhumvit_line").get();
		// A 400 px swipe to the right is expected to step the flipper 0, 2, 1, 0, and a swipe to
		// the left 0, 1, 2, 0; each step must also change the screen's train_type.
		int[] rightwards = { 2, 1, 0 }, leftwards = { 1, 2, 0 };
		String[] lines = { "sukhumvit_line", "silom_line", "mrt_line" };
		for (int child : rightwards) {
			touch(screen.mapFlipper.getCurrentView(), 100, 400, 500, 420);
			assertEquals(child, screen.mapFlipper.getDisplayedChild());
			assertEquals(lines[child], screen.train_type);
		}
		for (int child : leftwards) {
			touch(screen.mapFlipper.getCurrentView(), 500, 400, 100, 420);
			assertEquals(child, screen.mapFlipper.getDisplayedChild());
			assertEquals(lines[child], screen.train_type);
		}
		// After three swipes each way the screen is back on child 0, so the bar must be the
		// Sukhumvit colour again.
		assertEquals(0xFF7CB342, barColour(screen));
	}

	@Test
	public void helpButtonShowsAndHidesTheOverlays() {
		MainScreen screen = start("mrt_line").get();
		View help = screen.findViewById(R.id.button_help), window = screen.getWindow().getDecorView();
		help.performClick();
		MenuScreenTest.assertVisibility(View.VISIBLE, window, R.id.help1view, R.id.help2view, R.id.help3view, R.id.help4view);
		// The button's background is expected to switch drawables along with the overlays, and
		// back again on the second click.
		assertEquals(R.drawable.help_button_tapped, shadowOf(help.getBackground()).getCreatedFromResId());
		help.performClick();
		MenuScreenTest.assertVisibility(View.INVISIBLE, window, R.id.help1view, R.id.help2view, R.id.help3view, R.id.help4view);
		assertEquals(R.drawable.help_button_normal, shadowOf(help.getBackground()).getCreatedFromResId());
	}

	@Test
	public void fullMapThenBackToTheLineThenHome() {
		MainScreen screen = start("silom_line").get();
		screen.findViewById(R.id.button_map).performClick();
		// The full map is flipper child 3, with the second set of buttons and a visible back
		// button.
		assertEquals(3, screen.mapFlipper.getDisplayedChild());
		assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.buttonSelectorFlipper)).getDisplayedChild());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button_back).getVisibility());
		// A swipe on the full map must not switch maps.
		touch(screen.full_map, 100, 400, 500, 420);
		assertEquals(3, screen.mapFlipper.getDisplayedChild());
		screen.findViewById(R.id.button_back).performClick();
		assertEquals(1, screen.mapFlipper.getDisplayedChild());
		assertEquals(0, ((ViewFlipper) screen.findViewById(R.id.buttonSelectorFlipper)).getDisplayedChild());
		assertEquals(0xFF00796B, barColour(screen));
		screen.findViewById(R.id.button_home).performClick();
		assertTrue(screen.isFinishing());
	}

	/**
	 * Equal start and end points make this a tap; the latest dialog is null if no dialog has been
	 * shown yet in this test.
	 */
	static Dialog tapStation(MainScreen screen, float x, float y) {
		touch(screen.mapFlipper.getCurrentView(), x, y, x, y);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void tapOnAStationOpensItsDialogAndNowhereElse() {
		MainScreen screen = start("sukhumvit_line").get();
		// The point x=20 is expected to lie outside every station area, so no dialog opens.
		assertNull(tapStation(screen, 20, 250));
		// Mo Chit, the first station, at the top of the map
		Dialog dialog = tapStation(screen, 360, 250);
		assertTrue(dialog instanceof FbDialog);
		assertEquals("Mo Chit", ((FbDialog) dialog).stationName);
		dialog.dismiss();
		// scrolled 1500 px down the map to Siam
		touch(screen.bts_sukhumvit_line_map, 360, 1000, 360, 250);
		touch(screen.bts_sukhumvit_line_map, 360, 1000, 360, 250);
		assertEquals("Siam", ((FbDialog) tapStation(screen, 360, 937)).stationName);
	}

	@Test
	public void stationDialogListsItsMallsAndCloses() {
		MainScreen screen = start("silom_line").get();
		FbDialog dialog = (FbDialog) tapStation(screen, 360, 250);
		assertEquals("National Stadium", ((TextView) dialog.findViewById(R.id.titile)).getText().toString());
		ListView malls = (ListView) dialog.findViewById(R.id.shopnameListView);
		assertEquals("MBK Center", malls.getAdapter().getItem(0));
		dialog.findViewById(R.id.closeMe).performClick();
		assertFalse(dialog.isShowing());

		screen = start("sukhumvit_line").get();
		dialog = (FbDialog) tapStation(screen, 360, 250);
		assertTrue(((TextView) dialog.findViewById(R.id.titile)).getText().toString()
				.contains("Oops!!! there is no shop in here"));
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.shopnameListView).getVisibility());
		// The cross image is a private field of FbDialog, read by reflection; a parent shows it
		// was added to the dialog's layout.
		View cross = ReflectionHelpers.getField(dialog, "mCrossImage");
		assertNotNull(cross.getParent());
		cross.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickingAMallOpensItsShoppingList() {
		MainScreen screen = start("silom_line").get();
		FbDialog dialog = (FbDialog) tapStation(screen, 360, 250);
		ListView malls = (ListView) dialog.findViewById(R.id.shopnameListView);
		// Picks the first mall as a user tap would; the dialog must close and the screen flip to
		// the shopping list, child 4.
		malls.performItemClick(null, 0, 0);
		assertFalse(dialog.isShowing());
		assertEquals(4, screen.mapFlipper.getDisplayedChild());
		assertEquals("MBK Center", screen.textViewShoppingMallName.getText().toString());
		assertFalse(((BitmapDrawable) screen.findViewById(R.id.shop_padder).getBackground()).getBitmap().isRecycled());
	}

	@Test
	@Config(qualifiers = "w720dp-h768dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void closeButtonKeepsItsPictureWhereScalingLeavesItsSize() {
		// The 720x768 screen gives the scaling case described below, where the scaled size equals
		// the image's own.
		FbDialog dialog = (FbDialog) tapStation(start("silom_line").get(), 360, 250);
		// leftpadd.png is 100x120, the close button's size on a 720x768 screen
		assertFalse(((BitmapDrawable) dialog.findViewById(R.id.closeMe).getBackground()).getBitmap().isRecycled());
	}
}

/*
 * Covers the picture and sharing part of MainScreen's shopping list page: taking a picture from
 * the camera or the gallery, saving it and showing it, and sharing a complete item through
 * MainFacebookActivity or MainTwitterActivity. Helpers write small JPEG files to external storage,
 * answer the picker dialog and feed back an activity result, then the share screens are built from
 * the intents MainScreen started to check the ACTION_SEND that BaseActivity.shareItem sends.
 * Screens come from ShoppingListTest.openMall, already on a mall's list.
 */
package com.fenleria.btsshoppinglist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.facebook.android.MainFacebookActivity;
import com.jalbedor.btsshopping.R;
import com.twitter.android.MainTwitterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class PictureAndSharingTest {
	static File saved() {
		// The file the screen is expected to save each picked picture to, whichever source it came
		// from.
		return new File(Environment.getExternalStorageDirectory(), "temp_image_for_bts.jpg");
	}

	static File photo(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(file);
		// A 64x64 JPEG at quality 90; the 64 is what assertPictureShown later checks on the shown
		// bitmap.
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Taps the picture, picks Camera or Gallery, and hands back the result. */
	static void pick(MainScreen screen, int item, Intent result) {
		screen.ivPicture.performClick();
		// Item 0 of the dialog is the camera and item 1 the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// startActivityForResult records the picker in both Robolectric queues; taking it off the
		// plain queue here keeps later getNextStartedActivity calls pointed at the share screens.
		shadowOf(screen).getNextStartedActivity();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Delivers RESULT_OK with the given data to the screen's onActivityResult.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
	}

	static void assertPictureShown(MainScreen screen) {
		assertTrue(saved().exists());
		assertEquals(saved().getPath(), screen.imageUri);
		assertEquals(64, ((BitmapDrawable) screen.ivPicture.getDrawable()).getBitmap().getWidth());
	}

	static MainScreen itemReady(MainScreen screen) throws Exception {
		// The camera result below carries no data, so the picture has to come from this file
		// written beforehand.
		photo("tmp_photo.jpg");
		pick(screen, 0, new Intent());
		screen.etItemName.setText("Bag");
		screen.etItemPrice.setText("990");
		return screen;
	}

	static void sayYes() {
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share", shadowOf(share).getTitle().toString());
		share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void assertShared(Activity shareScreen, String app) {
		Intent send = shadowOf(shareScreen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app, send.getPackage());
		// shareItem joins the name and price with one space, so "Bag" and "990" give "Bag 990".
		assertEquals("Bag 990", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(saved()), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(shareScreen.isFinishing());
	}

	@Test
	public void cameraPictureIsSavedAndShown() throws Exception {
		assertPictureShown(itemReady(ShoppingListTest.openMall("silom_line", "Silom Complex")));
	}

	@Test
	public void galleryPictureIsSavedAndShownAndAFailedPickToasts() throws Exception {
		MainScreen screen = ShoppingListTest.openMall("mrt_line", "Chamchuri Square");
		Uri unknown = Uri.parse("content://media/external/images/media/9");
		// No cursor is registered for this URI, so the screen cannot resolve a file; it must toast
		// and save nothing.
		pick(screen, 1, new Intent().setData(unknown));
		assertEquals("Failed to load image", ShadowToast.getTextOfLatestToast());
		assertFalse(saved().exists());

		final String path = photo("holiday.jpg").getPath();
		Uri picked = Uri.parse("content://gallery/images/1");
		// A cursor whose "_data" column, index 0, holds the path of the photo just written; any
		// other column is reported missing.
		shadowOf(screen.getContentResolver()).setCursor(picked, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return column.equals("_data") ? 0 : -1; }
			public String getString(int column) { return path; }
			public void close() { }
		});
		pick(screen, 1, new Intent().setData(picked));
		assertPictureShown(screen);
	}

	@Test
	public void facebookSharesTheItemOnlyWhenComplete() throws Exception {
		MainScreen screen = ShoppingListTest.openMall("silom_line", "Thaniya Plaza");
		screen.etItemName.setText("Bag");
		screen.ivFaceBookIcon.performClick();
		// Only the name is filled in, so sharing is refused with a toast before any confirm
		// dialog.
		assertEquals("Item name, price, image cant be empty!! ", ShadowToast.getTextOfLatestToast());

		screen = itemReady(ShoppingListTest.openMall("silom_line", "Silom Complex"));
		screen.ivFaceBookIcon.performClick();
		sayYes();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainFacebookActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Bag", started.getStringExtra("itemName"));
		// Building the Facebook screen from the started intent runs its onCreate, which reads the
		// extras and calls shareItem.
		assertShared(Robolectric.buildActivity(MainFacebookActivity.class, started).setup().get(), "com.facebook.katana");
	}

	@Test
	public void twitterSharesTheItemForResult222() throws Exception {
		MainScreen screen = itemReady(ShoppingListTest.openMall("silom_line", "Silom Complex"));
		screen.ivtweteerIcon.performClick();
		sayYes();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		// Twitter is started for a result with request code 222, while Facebook above uses a plain
		// start.
		assertEquals(222, started.requestCode);
		assertEquals(MainTwitterActivity.class.getName(), started.intent.getComponent().getClassName());
		// MainTwitterActivity takes the item from static fields, which MainScreen must have set
		// before starting it.
		assertEquals("990", MainTwitterActivity.itemPrice);
		assertShared(Robolectric.buildActivity(MainTwitterActivity.class, started.intent).setup().get(), "com.twitter.android");
	}

	@Test
	public void backFromAShareClearsTheItem() throws Exception {
		ActivityController<MainScreen> controller = MainScreenMapTest.start("sukhumvit_line");
		MainScreen.itemSelected("J Avenue");
		MainScreen screen = itemReady(controller.get());
		screen.ivFaceBookIcon.performClick();
		sayYes();
		// Pausing and resuming stands for coming back from the share screen; the item's fields and
		// picture are expected to reset.
		controller.pause().resume();
		assertEquals("", screen.etItemName.getText().toString());
		assertEquals("", screen.etItemPrice.getText().toString());
		assertEquals("", screen.imageUri);
		assertEquals(R.drawable.photo_button_normal, shadowOf(screen.ivPicture.getDrawable()).getCreatedFromResId());
	}
}

/*
 * Covers MainScreen's shopping list page and the CRUDonDB store under it: saving rows per mall and
 * line, paging with Next and Back, ticking and long-press deleting, and closing the store when the
 * screen is destroyed. openMall builds a screen for a line and opens a mall's list, and rows, type
 * and assertRows treat the page's four EditTexts as one list. The last test drives CRUDonDB
 * directly to check duplicate and empty names, the purchased flag and that each mall and line
 * keeps its own list.
 */
package com.fenleria.btsshoppinglist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenleria.urility.database.CRUDonDB;
import com.jalbedor.btsshopping.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class ShoppingListTest {

	static MainScreen openMall(String line, String mall) {
		ActivityController<MainScreen> controller = MainScreenMapTest.start(line);
		// itemSelected is static and takes no screen; it is called right after start, before any
		// other MainScreen is built.
		MainScreen.itemSelected(mall);
		return controller.get();
	}

	static EditText[] rows(MainScreen screen) {
		return new EditText[] { screen.editTextItemOne, screen.editTextItemTwo, screen.editTextItemThree,
				screen.editTextItemFour };
	}

	/**
	 * Needs four items, one per row; fewer throw an ArrayIndexOutOfBoundsException.
	 */
	static void type(MainScreen screen, String... items) {
		for (int i = 0; i < 4; i++) {
			rows(screen)[i].setText(items[i]);
		}
	}

	static void assertRows(MainScreen screen, String... items) {
		for (int i = 0; i < 4; i++) {
			assertEquals(items[i], rows(screen)[i].getText().toString());
		}
	}

	@Test
	public void savedListComesBackForItsMallAndLineOnly() {
		MainScreen screen = openMall("silom_line", "MBK Center");
		type(screen, "Rice", "Milk", "Eggs", "Tea");
		// Next is expected to store the four rows and show an empty page.
		screen.btNext.performClick();
		assertRows(screen, "", "", "", "");
		screen = openMall("silom_line", "MBK Center");
		assertRows(screen, "Rice", "Milk", "Eggs", "Tea");
		screen.findViewById(R.id.button_back).performClick();
		// Switching malls on the same screen must show an empty list, not the rows loaded before.
		MainScreen.itemSelected("Siam Center");
		assertRows(screen, "", "", "", "");
		// A list belongs to a mall and a line together, as CRUDonDB's WHERE_LIST matches both, so
		// changing either gives an empty list.
		assertRows(openMall("silom_line", "Siam Paragon"), "", "", "", "");
		assertRows(openMall("mrt_line", "MBK Center"), "", "", "", "");
	}

	@Test
	public void nextAndBackPageThroughTheList() {
		MainScreen screen = openMall("mrt_line", "Central Rama 9");
		type(screen, "A", "B", "C", "D");
		screen.btNext.performClick();
		type(screen, "E", "F", "G", "H");
		screen.btNext.performClick();

		screen = openMall("mrt_line", "Central Rama 9");
		// A reopened screen shows an empty page after the stored rows, so Back goes to the first
		// stored page.
		screen.btBack.performClick();
		assertRows(screen, "A", "B", "C", "D");
		screen.btNext.performClick();
		assertRows(screen, "E", "F", "G", "H");
		screen.btBack.performClick();
		assertRows(screen, "A", "B", "C", "D");
		screen.btNext.performClick();
		screen.btNext.performClick();
		assertRows(screen, "", "", "", "");
		screen.btBack.performClick();
		assertRows(screen, "E", "F", "G", "H");
		// a ninth row, then Back from the empty page after it: no page mixes it with the first rows
		screen.btNext.performClick();
		type(screen, "I", "", "", "");
		screen.btNext.performClick();
		screen.btBack.performClick();
		assertRows(screen, "A", "B", "C", "D");
	}

	@Test
	public void tickMarksPurchasedAndLongPressDeletes() {
		MainScreen screen = openMall("sukhumvit_line", "Terminal 21");
		screen.editTextItemOne.setText("Milk");
		// Ticking a row with text marks it purchased and keeps it checked; the empty second row is
		// expected to stay unchecked.
		screen.checkBox[0].performClick();
		screen.checkBox[1].performClick();
		assertTrue(screen.checkBox[0].isChecked());
		assertFalse(screen.checkBox[1].isChecked());

		screen = openMall("sukhumvit_line", "Terminal 21");
		assertRows(screen, "Milk", "", "", "");
		assertTrue(screen.checkBox[0].isChecked());
		// A long press is expected to be consumed, clear the row, vibrate for 60 ms, toast and
		// delete the row from the store.
		assertTrue(screen.checkBox[0].performLongClick());
		assertRows(screen, "", "", "", "");
		assertFalse(screen.checkBox[0].isChecked());
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(60L, shadowOf(vibrator).getMilliseconds());
		// The toast text is trimmed, so spaces around it don't matter.
		assertEquals("item deleted", ShadowToast.getTextOfLatestToast().trim());
		assertRows(openMall("sukhumvit_line", "Terminal 21"), "", "", "", "");
	}

	@Test
	public void backKeyFinishesUnbindsAndClosesTheStore() {
		ActivityController<MainScreen> controller = MainScreenMapTest.start("mrt_line");
		MainScreen.itemSelected("Fortune Town");
		MainScreen screen = controller.get();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// Taken before destroy, since the views are unbound then.
		ViewGroup root = (ViewGroup) screen.findViewById(R.id.rootView);
		controller.destroy();
		// The root is no AdapterView, so unbindViewGroupReferences ends by removing all of its
		// children.
		assertEquals(0, root.getChildCount());
		assertFalse(((SQLiteDatabase) ReflectionHelpers.getField(screen.cRUDonDB, "db")).isOpen());
	}

	@Test
	public void storeKeepsOneRowANameAndEachListApart() {
		CRUDonDB store = new CRUDonDB(RuntimeEnvironment.getApplication());
		// Tea is stored, the empty name skipped, the second Tea skipped as already stored for Siam
		// Center and silom, and Rice stored.
		store.insert_item_into_db("Tea", "", "Tea", "Rice", "Siam Center", "silom_line");
		// Rice is already there, so only Soap is added after it.
		store.insert_item_into_db("Rice", "Soap", "", "", "Siam Center", "silom_line");
		// The same name on another line is a separate list, so this Tea is stored.
		store.insert_item_into_db("Tea", "", "", "", "Siam Center", "sukhumvit_line");
		store.update_purchased_info("Rice", "Siam Center", "silom_line");
		store.delete_item_info("Tea", "Siam Center", "sukhumvit_line");
		android.database.Cursor list = store.select_item_from_db("Siam Center", "silom_line");
		StringBuilder seen = new StringBuilder();
		while (list.moveToNext()) {
			seen.append(list.getString(0)).append(list.getInt(1)).append(' ');
		}
		list.close();
		// Rows come back in _id order, so insertion order: Tea, Rice and Soap, with only Rice
		// purchased.
		assertEquals("Tea0 Rice1 Soap0 ", seen.toString());
		// Deleting Tea emptied the sukhumvit list without touching the silom one.
		assertEquals(0, store.select_item_from_db("Siam Center", "sukhumvit_line").getCount());
		store.close_db();
	}
}

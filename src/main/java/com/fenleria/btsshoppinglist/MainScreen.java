/*
 * Shows a train line map in a ViewFlipper and, for a spot picked on the map, a four-slot shopping
 * list stored per mall and line. onCreate reads the train_type extra, decodes that line's map into
 * mapBmp, then initUI finds the views and initMapPart wires the maps; swipes cycle through the
 * SUKHUM, SILOM and MRT maps, goTo shows the full map at child 3, and itemSelected opens the shop
 * screen at child 4 through the static mScreen. On the shop screen, resultProductName and
 * resultPurchased mirror the stored rows, and nextBtnForLoopLimit and backBtnForLoopLimit mark
 * which four rows the slots show. A picture from the camera or gallery is written to external
 * storage and its path is kept in imageUri for the share buttons. Each path that decodes a map
 * first recycles the one held in mapBmp.
 */
package com.fenleria.btsshoppinglist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jalbedor.btsshopping.R;
import com.facebook.android.MainFacebookActivity;
import com.fenleria.urility.database.CRUDonDB;
import com.twitter.android.MainTwitterActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;

public class MainScreen extends BaseActivity {

	/**
	 * The three line maps sit at flipper children 0, 1 and 2 in the order sukhumvit, silom, mrt,
	 * and full_map at child 3, which goTo shows; the shop screen is child 4.
	 */
	ImageMap mrt_line_map, bts_silom_line_map, bts_sukhumvit_line_map,
			full_map;
	/**
	 * The one decoded map bitmap shown at present; bitmapWidth and bitmapHeight are read from it,
	 * and recycleForMemory recycles it before each new map is decoded.
	 */
	Bitmap mapBmp = null;
	/**
	 * Help overlays scaled once in initMapPart and recycled in onBackPressed.
	 */
	Bitmap h1Bmp = null, h2Bmp = null, h3Bmp = null, h4Bmp = null;
	Bitmap leftPaddBmp = null;
	/**
	 * The scaled bottom bar set as the mapHelper background; each load...BottomBar method replaces
	 * it and recycleForMemory recycles it.
	 */
	Bitmap botBmpBg = null;
	ViewFlipper mapFlipper;
	int layoutId = 0;
	/**
	 * Index of the line map last shown (0, 1 or 2), so goBack can return to it; it stays -1 until
	 * initMapPart matches train_type.
	 */
	int inmap = -1;
	/**
	 * The intent extra and train_type are compared with these case-insensitively.
	 */
	public final static String SUKHUM = "sukhumvit_line";
	public final static String SILOM = "silom_line";
	public final static String MRT = "mrt_line";
	/**
	 * Width bucket from MenuScreen.widthPixels; in this class it only chooses which log line
	 * loadMrt writes.
	 */
	int category = 0;

	/**
	 * Shared by checkPreviousItemInDb and db_update_info, each of which closes it after reading.
	 */
	Cursor cursor;
	private SimpleCursorAdapter dbAdapter;
	ArrayList<String> results = new ArrayList<String>();
	/**
	 * resultProductName and resultPurchased are parallel lists: index j in both is the same stored
	 * row, and a purchased value of 1 means its box is ticked.
	 */
	ArrayList<String> resultProductName = new ArrayList<String>();
	ArrayList<Integer> resultPurchased = new ArrayList<Integer>();

	Integer i = 0;
	/**
	 * Index of the first row the next button shows. It starts at 4 because rows 0 to 3 fill the
	 * slots when the shop opens, and it moves in steps of four, so it stays a multiple of four.
	 */
	Integer nextBtnForLoopLimit = 4;
	Integer j = 0;
	/**
	 * Kept equal to nextBtnForLoopLimit after each forward step; the back button steps it down by
	 * four.
	 */
	Integer backBtnForLoopLimit = 0;

	Bundle extras;
	String train_type;
	String shoppingMallName;
	/**
	 * Divisor for help overlay sizing in initMapPart, set to the value tied to each line whenever
	 * a line map is loaded.
	 */
	public static int selectedBitmapHeight = 20;
	public static int bitmapWidth;
	public static int bitmapHeight;
	boolean picture_set = false;
	boolean etSelectedItemNameNotTouch = true;
	boolean etSelectedItemPriceNotTouch = true;

	// ..............vibration
	VibrationHandler vibrationHandler;

	// -------------- Main Screen UI variables ---------------------//
	Button leftPadd;
	private ImageView help1View, help2View, help3View, help4View;
	Button btNext, btBack;
	ImageView ivPicture;
	ImageView ivFaceBookIcon, ivtweteerIcon;
	EditText etItemName, etItemPrice;
	/**
	 * Text last given to each of the four slots; the next button leaves a slot blank when its new
	 * row repeats this text. A new all-null array is made each time the shop screen opens.
	 */
	String[] previousItem;

	/**
	 * Indexed like the slots editTextItemOne to editTextItemFour; the paging code picks the box
	 * for row j as j % 4.
	 */
	CheckBox[] checkBox;

	EditText editTextItemOne, editTextItemTwo, editTextItemThree,
			editTextItemFour;

	/**
	 * Set in onCreate to the newest instance, so the static itemSelected can reach its views.
	 */
	public static MainScreen mScreen = null;
	Uri galleryImageToUri;
	Bitmap photo;
	Intent intent, intentFacebookActivity, intentTwitterActivity;
	/**
	 * Set when a share is confirmed; onResume uses it to clear the picture, name and price on
	 * return.
	 */
	public static boolean isShared = false;
	Bitmap galleryPhoto;
	AlertDialog.Builder builder, builderForFacebook, builderForTwitter;
	AlertDialog alert, alertForFacebook, alertForTwitter;
	CRUDonDB cRUDonDB;
	File dest, destGallery;
	TextView textViewShoppingMallName;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		layoutId = R.layout.map_layout;
		// Assigned before any view work so that itemSelected, once called, reaches this instance.
		mScreen = MainScreen.this;

		// On a new instance both bitmap fields are still null, so this and the next check take the
		// log branch; the recycle runs only if a bitmap is already held.
		if (mapBmp != null && !mapBmp.isRecycled()) {
			mapBmp.recycle();
		} else {
			Log.e("bitmap", " is already recycled");
		}
		mapBmp = null;

		if (botBmpBg != null && !botBmpBg.isRecycled()) {
			botBmpBg.recycle();
		} else {
			Log.e("bitmap", " is already recycled");
		}
		botBmpBg = null;

		// Example: 480 px gives category 1, 540 px gives 2, and 720 px gives 3.
		if (MenuScreen.widthPixels < 500) {
			category = 1;
		} else if (MenuScreen.widthPixels >= 500 && MenuScreen.widthPixels < 600) {
			category = 2;
		} else if (MenuScreen.widthPixels >= 600) {
			category = 3;
		}

		// The intent must carry a train_type extra; with no extras, or no such key, the calls
		// below throw a NullPointerException.
		extras = getIntent().getExtras();
		train_type = extras.getString("train_type");

		// Each branch decodes that line's map and sets the sizing divisor; a value matching none
		// of the three leaves mapBmp null, and getWidth below then throws.
		if (train_type.equalsIgnoreCase(SUKHUM)) {
			loadSukhum();
			selectedBitmapHeight = 5750;
		} else if (train_type.equalsIgnoreCase(SILOM)) {
			loadSilom();
			selectedBitmapHeight = 2500;
		} else if (train_type.equalsIgnoreCase(MRT)) {
			loadMrt();
			selectedBitmapHeight = 4750;
		}

		// initMapPart sizes the help overlays from bitmapHeight, so these must be set before it
		// runs.
		bitmapWidth = mapBmp.getWidth();
		bitmapHeight = mapBmp.getHeight();

		// The layout has to be set before initUI, because findViewById returns views only from it,
		// and initUI has to run before initMapPart, which uses the map views.
		setContentView(layoutId);
		initUI();
		initMapPart();

	}

	/**
	 * Flips to the shop screen and then loads it for the given item, which becomes the mall name;
	 * both calls go through mScreen, so onCreate must have run first.
	 */
	public static void itemSelected(String item) {
		mScreen.goToShopScreen();
		mScreen.initShoppingPart(item);
	}

	/**
	 * recycleForMemory runs before loadShopBottomBar because it recycles botBmpBg; reversed, it
	 * would recycle the new shop bar while it is shown. full_map is cleared here because
	 * recycleForMemory clears only the three line views.
	 */
	private void goToShopScreen() {
		setHelpInvisible();
		if (mapBmp != null) {
			recycleForMemory();
			full_map.setImageBitmap(null);
		}
		System.gc();
		mapFlipper.setInAnimation(inFromRightAnimation());
		mapFlipper.setDisplayedChild(4);

		loadShopBottomBar();
		visibleFullMapButtons();
	}

	/**
	 * This sets up the shop screen for one mall. All bitmaps are scaled against a 720 by 1280
	 * layout; for example, a bar 720 wide becomes 1080 wide on a 1080 pixel screen. The source
	 * bitmap is recycled once the scaled copy exists, unless it is the one shown: at 720 by 1280
	 * createScaledBitmap returns the source itself.
	 */
	private void initShoppingPart(String mallName) {

		// The old background is dropped before decoding, so a later call for another mall does not
		// keep the previous scaled bar referenced while the new one is made.
		findViewById(R.id.shop_padder).setBackgroundDrawable(null);
		Bitmap bottomBar = BitmapFactory.decodeResource(getResources(),
				R.drawable.map_bottom_bar);
		findViewById(R.id.shop_padder).setBackgroundDrawable(
				new BitmapDrawable(Bitmap.createScaledBitmap(bottomBar,
						bottomBar.getWidth() * MenuScreen.widthPixels / 720,
						bottomBar.getHeight() * MenuScreen.heightPixels / 1280,
						true)));
		if (((BitmapDrawable) findViewById(R.id.shop_padder).getBackground()).getBitmap() != bottomBar)
			bottomBar.recycle();
		// Fresh per mall, so no slot text from another mall is taken as a repeat.
		previousItem = new String[4];

		// A new database helper is made for each mall opened; onDestroy closes the one held last.
		cRUDonDB = new CRUDonDB(this);
		vibrationHandler = new VibrationHandler(this);

		shoppingMallName = mallName;
		// Rebuilds the Camera/Gallery dialog that the picture click below creates and shows.
		buildPictureChoiceDialog();

		textViewShoppingMallName.setText(shoppingMallName.toString());

		// This must come after cRUDonDB and shoppingMallName are assigned, because it queries by
		// mall and line. Each mall starts from the rows and paging that a new screen starts with.
		unCheckedCheckBox();
		clean_up_edit_text_item();
		nextBtnForLoopLimit = 4;
		backBtnForLoopLimit = 0;
		checkPreviousItemInDb();

		// Each tap builds a new dialog from the shared builder.
		ivPicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert = builder.create();
				alert.show();
			}
		});

		// Reloads all rows, then shows the four rows from nextBtnForLoopLimit on. Because the
		// limit is a multiple of four, row j goes to slot j % 4. If no rows lie past the limit,
		// the four slot texts are stored as new rows instead. Example with 10 rows and limit 4:
		// rows 4 to 7 are shown and the limit becomes 8; the next press shows rows 8 and 9, blanks
		// slots three and four, and the limit becomes 12.
		btNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d("---after next button press----nextBtnForLoopLimit="
						+ nextBtnForLoopLimit, " ");
				Log.d("---forloop for next button----------", " ");
				Log.d("-----after next button--------resultProductName.size()="
						+ resultProductName.size() + "---------", " ");
				Log.d("------after next button-------resultPurchased.size()="
						+ resultPurchased.size() + "---------", " ");

				// Boxes are cleared first, so a slot left blank below does not keep a tick from
				// the page before; results is cleared here because the reload only appends to it.
				unCheckedCheckBox();
				results.clear();
				resultProductName.clear();
				resultPurchased.clear();

				db_update_info();

				if (nextBtnForLoopLimit < resultProductName.size()) {

					// j starts at a limit below the row count, so the row for slot one always
					// exists on this path, and only slots two to four can run past the end.
					for (j = nextBtnForLoopLimit; j < (nextBtnForLoopLimit + 4); j++) {

						// Slot one takes its row as is; only here is the edit text made
						// unclickable when the row is purchased.
						if ((j % 4 == 0) && (j < resultProductName.size())) {

							Log.d("---editTextItemOne.setText----------", " ");
							editTextItemOne.setText(resultProductName.get(j)
									.toString());
							previousItem[0] = editTextItemOne.getText()
									.toString();

							if (resultPurchased.get(j) == 1) {
								checkBox[0].setChecked(true);
								editTextItemOne.setClickable(false);
							} else {
								checkBox[0].setChecked(false);
							}

						}

						else if ((j % 4 == 1) && (j < resultProductName.size())) {

							Log.d("---editTextItemTwo.setText----------", " ");

							// A row that equals slot one's text is left blank; its box is already
							// clear from unCheckedCheckBox.
							if (editTextItemOne.getText().toString()
									.equals(resultProductName.get(j).toString())) {
								editTextItemTwo.setText("");

							}

							else {
								// A row equal to what this slot showed last is blanked and
								// unticked, and previousItem[1] is left as it was.
								if (previousItem[1]
										.equals(resultProductName.get(j)
												.toString())) {
									editTextItemTwo.setText("");
									checkBox[1].setChecked(false);
								} else {
									editTextItemTwo
											.setText(resultProductName.get(j)
													.toString());
									Log.d("---------previousItem[1]="
											+ previousItem[1] + "-----------",
											" ");
									previousItem[1] = editTextItemTwo.getText()
											.toString();
									if (resultPurchased.get(j) == 1) {
										checkBox[1].setChecked(true);
									} else {
										checkBox[1].setChecked(false);
									}
								}

							}
						}

						else if ((j % 4 == 2) && (j < resultProductName.size())) {
							Log.d("---editTextItemThree.setText----------", " ");

							// Slot three is blanked when its row matches slot one or slot two, so
							// one name is not shown twice on a page.
							if (editTextItemOne.getText().toString()
									.equals(resultProductName.get(j).toString())
									|| editTextItemTwo
											.getText()
											.toString()
											.equals(resultProductName.get(j)
													.toString())

							) {
								editTextItemThree.setText("");

							}

							else {
								Log.d("---------previousItem[2]="
										+ previousItem[2] + "-----------", " ");

								// As in slot two, a repeat of this slot's last text is blanked;
								// otherwise the row is shown and remembered.
								if (previousItem[2]
										.equals(resultProductName.get(j)
												.toString())) {
									editTextItemThree.setText("");
									checkBox[2].setChecked(false);
								}

								else {
									editTextItemThree
											.setText(resultProductName.get(j)
													.toString());
									previousItem[2] = editTextItemThree
											.getText().toString();
									if (resultPurchased.get(j) == 1) {
										checkBox[2].setChecked(true);
									} else {
										checkBox[2].setChecked(false);
									}

								}

							}
						}

						else if ((j % 4 == 3) && (j < resultProductName.size())) {
							Log.d("---editTextItemFour.setText----------", " ");

							// Slot four is checked against all three earlier slots before it is
							// given its row.
							if (editTextItemOne.getText().toString()
									.equals(resultProductName.get(j).toString())
									|| editTextItemTwo
											.getText()
											.toString()
											.equals(resultProductName.get(j)
													.toString())
									|| editTextItemThree
											.getText()
											.toString()
											.equals(resultProductName.get(j)
													.toString())) {
								editTextItemFour.setText("");

							}

							else {
								Log.d("---------previousItem[3]="
										+ previousItem[3] + "-----------", " ");

								if (previousItem[3]
										.equals(resultProductName.get(j)
												.toString())) {
									editTextItemFour.setText("");
									checkBox[3].setChecked(false);
								}

								else {
									editTextItemFour
											.setText(resultProductName.get(j)
													.toString());

									previousItem[3] = editTextItemFour
											.getText().toString();

									if (resultPurchased.get(j) == 1) {
										checkBox[3].setChecked(true);
									} else {
										checkBox[3].setChecked(false);
									}

								}

							}
						}

						else {
							Log.d("---------in for loop else -----------", " ");

							if ((j % 4 == 1)) {
								editTextItemTwo.setText("");
							}

							else if (((j % 4 == 2))) {
								editTextItemThree.setText("");
							}

							else if (((j % 4 == 3))) {
								editTextItemFour.setText("");
							}

						}

					}
				}

				// .........when no db item found
				else {
					// Past the last stored row, the four texts typed in are stored as rows for
					// this mall and line, the slots are emptied for new entries, and both limits
					// move on by four. Example: with no rows and limit 4, the limits become 8.
					cRUDonDB.insert_item_into_db(
							editTextItemOne.getText().toString(),
							editTextItemTwo.getText().toString(),
							editTextItemThree.getText().toString(),
							editTextItemFour.getText().toString(),
							shoppingMallName, train_type);
					clean_up_edit_text_item();

					nextBtnForLoopLimit = nextBtnForLoopLimit + 4;
					backBtnForLoopLimit = nextBtnForLoopLimit;

					Log.d("---in else --1st time next press---nextBtnForLoopLimit="
							+ nextBtnForLoopLimit, " ");
				}

				// After a page is filled from stored rows, both limits move to the start of the
				// following page; the row count here comes from the reload above.
				if (nextBtnForLoopLimit < resultProductName.size()) {
					nextBtnForLoopLimit = nextBtnForLoopLimit + 4;
					backBtnForLoopLimit = nextBtnForLoopLimit;
					Log.d("---in if nextBtnForLoopLimit="
							+ nextBtnForLoopLimit + "----------", " ");

				}

			}
		});

		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d("-----after back button--------resultProductName.size()="
						+ resultProductName.size() + "---------", " ");
				Log.d("------after back button-------resultPurchased.size()="
						+ resultPurchased.size() + "---------", " ");

				// Acts only from a limit of 8 up, so there is a page before the current one.
				// checkPreviousItemInDb refills the slots with rows 0 to 3 and leaves the lists
				// loaded for fetchLastItemForBackButton, which overwrites the slots if its page
				// fits. Example with 5 rows and limit 12: the new limit 8 exceeds 5, so rows 0 to
				// 3 stay shown and the next limit is 8.
				if (backBtnForLoopLimit > 7) {
					unCheckedCheckBox();
					db_update_info();
					checkPreviousItemInDb();
					fetchLastItemForBackButton();

				}

			}
		});

		// A tap on a filled slot stores its text as a row and marks that name as purchased for
		// this mall and line. The box is forced on, so a second tap does not clear it; only the
		// long press does. A tap on an empty slot is undone.
		checkBox[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!editTextItemOne.getText().toString().equals("")) {
					checkBox[0].setChecked(true);
					cRUDonDB.insert_item_into_db(editTextItemOne.getText()
							.toString(), "", "", "", shoppingMallName,
							train_type);
					cRUDonDB.update_purchased_info(editTextItemOne.getText()
							.toString(), shoppingMallName, train_type);
				} else {
					checkBox[0].setChecked(false);
				}

			}
		});

		// Same as slot one, with the text passed in the second position of the insert.
		checkBox[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!editTextItemTwo.getText().toString().equals("")) {
					checkBox[1].setChecked(true);
					cRUDonDB.insert_item_into_db("", editTextItemTwo.getText()
							.toString(), "", "", shoppingMallName, train_type);

					cRUDonDB.update_purchased_info(editTextItemTwo.getText()
							.toString(), shoppingMallName, train_type);
				} else {
					checkBox[1].setChecked(false);

				}

			}
		});
		// Same as slot one, with the text passed in the third position of the insert.
		checkBox[2].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!editTextItemThree.getText().toString().equals("")) {
					checkBox[2].setChecked(true);
					cRUDonDB.insert_item_into_db("", "", editTextItemThree
							.getText().toString(), "", shoppingMallName,
							train_type);
					cRUDonDB.update_purchased_info(editTextItemThree.getText()
							.toString(), shoppingMallName, train_type);
				} else {
					checkBox[2].setChecked(false);

				}

			}
		});
		// Same as slot one, with the text passed in the fourth position of the insert.
		checkBox[3].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!editTextItemFour.getText().toString().equals("")) {
					checkBox[3].setChecked(true);
					cRUDonDB.insert_item_into_db("", "", "", editTextItemFour
							.getText().toString(), shoppingMallName, train_type);
					cRUDonDB.update_purchased_info(editTextItemFour.getText()
							.toString(), shoppingMallName, train_type);
				} else {
					checkBox[3].setChecked(false);

				}

			}
		});

		// Deletes rows matching this slot's text, mall and line, then clears the slot and its box.
		// Returning true consumes the long press, so no click follows to tick the box again.
		checkBox[0].setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				vibrationHandler.getVibration(60L);
				checkBox[0].setChecked(false);
				cRUDonDB.delete_item_info(
						editTextItemOne.getText().toString(),
						shoppingMallName, train_type);
				editTextItemOne.setText("");
				Toast.makeText(getApplicationContext(), "  item deleted ",
						Toast.LENGTH_SHORT).show();
				return true;
			}
		});

		// Long-press delete for slot two, with the same steps as slot one.
		checkBox[1].setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				vibrationHandler.getVibration(60L);
				checkBox[1].setChecked(false);
				cRUDonDB.delete_item_info(editTextItemTwo.getText().toString(),
						shoppingMallName, train_type);
				editTextItemTwo.setText("");
				Toast.makeText(getApplicationContext(), " item deleted ",
						Toast.LENGTH_SHORT).show();
				return true;

			}
		});
		// Long-press delete for slot three, with the same steps as slot one.
		checkBox[2].setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				vibrationHandler.getVibration(60L);
				checkBox[2].setChecked(false);
				cRUDonDB.delete_item_info(editTextItemThree.getText()
						.toString(), shoppingMallName, train_type);
				editTextItemThree.setText("");
				Toast.makeText(getApplicationContext(), " item deleted ",
						Toast.LENGTH_SHORT).show();
				return true;

			}
		});

		// Long-press delete for slot four, with the same steps as slot one.
		checkBox[3].setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				vibrationHandler.getVibration(60L);
				checkBox[3].setChecked(false);
				cRUDonDB.delete_item_info(editTextItemFour.getText()
						.toString(), shoppingMallName, train_type);
				editTextItemFour.setText("");
				Toast.makeText(getApplicationContext(), " item deleted ",
						Toast.LENGTH_SHORT).show();
				return true;

			}
		});

		// Sharing needs a written picture path in imageUri plus a name and a price; an empty
		// string in any of them only shows a toast.
		ivFaceBookIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (imageUri.toString().equals("")
						|| etItemName.getText().toString().equals("")
						|| etItemPrice.getText().toString().equals("")) {
					Toast.makeText(MainScreen.this,
							"Item name, price, image cant be empty!! ",
							Toast.LENGTH_SHORT).show();

				} else {

					builderForFacebook = new AlertDialog.Builder(MainScreen.this);
					builderForFacebook.setTitle("Share");
					builderForFacebook.setMessage("Do you want to share this at Facebook? ");
					builderForFacebook.setIcon(R.drawable.fb_button_normal);
					builderForFacebook.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Set before the share activity starts, so onResume clears the
									// picture, name and price once this screen returns.
									isShared = true;
									intentFacebookActivity = new Intent(MainScreen.this, MainFacebookActivity.class);
									intentFacebookActivity.putExtra("itemName", etItemName.getText().toString());
									intentFacebookActivity.putExtra("itemPrice", etItemPrice.getText().toString());
									intentFacebookActivity.putExtra("imageUri", imageUri.toString());
									startActivity(intentFacebookActivity);
								}
							});

					builderForFacebook.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					alertForFacebook = builderForFacebook.create();
					alertForFacebook.show();

				}

			}
		});

		// Same checks as the other share button, but the values go to MainTwitterActivity through
		// its static fields instead of intent extras.
		ivtweteerIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("------ivtweteerIcon--------", " ");

				if (imageUri.toString().equals("")
						|| etItemName.getText().toString().equals("")
						|| etItemPrice.getText().toString().equals("")) {
					Toast.makeText(MainScreen.this,
							"Item name, price, image cant be empty!! ",
							Toast.LENGTH_SHORT).show();

				} else {

					builderForTwitter = new AlertDialog.Builder(MainScreen.this);
					builderForTwitter.setTitle("Share");
					builderForTwitter.setIcon(R.drawable.twitter_button_normal);
					builderForTwitter
							.setMessage("Do you want to share this at Twitter?");
					builderForTwitter.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									isShared = true;
									intentTwitterActivity = new Intent(MainScreen.this, MainTwitterActivity.class);
									MainTwitterActivity.itemName = etItemName.getText().toString();
									MainTwitterActivity.itemPrice = etItemPrice.getText().toString();
									MainTwitterActivity.imageUri = imageUri.toString();
									MainTwitterActivity.isLoggedIn = true;
									// The request code 222 matches neither code handled in
									// onActivityResult, so that result is not acted on here.
									startActivityForResult(intentTwitterActivity, 222);
								}
							});

					builderForTwitter.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					alertForTwitter = builderForTwitter.create();
					alertForTwitter.show();

				}

			}
		});

	}

	/**
	 * Shows the map decoded in onCreate and records its index in inmap. Swipes then cycle through
	 * the lines: from sukhumvit, previous goes to silom and next to mrt; from silom, next goes to
	 * sukhumvit and previous to mrt; from mrt, next goes to silom and previous to sukhumvit.
	 */
	private void initMapPart() {

		if (train_type.equalsIgnoreCase(SUKHUM)) {
			bts_sukhumvit_line_map.setImageBitmap(mapBmp);
			loadSukhumBottomBar();
			mapFlipper.setDisplayedChild(0);
			inmap = 0;
		} else if (train_type.equalsIgnoreCase(SILOM)) {
			bts_silom_line_map.setImageBitmap(mapBmp);
			loadSilonBottomBar();
			mapFlipper.setDisplayedChild(1);
			inmap = 1;

		} else if (train_type.equalsIgnoreCase(MRT)) {
			mrt_line_map.setImageBitmap(mapBmp);
			loadMrtBottomBar();
			mapFlipper.setDisplayedChild(2);
			inmap = 2;
		}

		// Each swipe recycles the current map and bar before the next map is decoded, so only one
		// map bitmap is held, and then updates the divisor, the static sizes, the bar, the flipper
		// child, inmap and train_type together.
		bts_sukhumvit_line_map.setSwipeListener(new MapSwitchListener() {

			@Override
			public void previousMap() {
				recycleForMemory();
				System.gc();
				loadSilom();
				selectedBitmapHeight = 2500;
				bitmapWidth = mapBmp.getWidth();
				bitmapHeight = mapBmp.getHeight();
				bts_silom_line_map.setImageBitmap(mapBmp);
				loadSilonBottomBar();
				mapFlipper.setInAnimation(inFromRightAnimation());
				mapFlipper.setDisplayedChild(1);
				inmap = 1;
				train_type = SILOM;

			}

			@Override
			public void nextMap() {
				recycleForMemory();
				System.gc();
				loadMrt();
				selectedBitmapHeight = 4750;
				bitmapWidth = mapBmp.getWidth();
				bitmapHeight = mapBmp.getHeight();
				mrt_line_map.setImageBitmap(mapBmp);
				loadMrtBottomBar();
				mapFlipper.setInAnimation(inFromLeftAnimation());
				mapFlipper.setDisplayedChild(2);
				inmap = 2;
				train_type = MRT;
			}

		});

		bts_silom_line_map.setSwipeListener(new MapSwitchListener() {

			@Override
			public void nextMap() {
				recycleForMemory();
				System.gc();
				loadSukhum();
				selectedBitmapHeight = 5750;
				bitmapWidth = mapBmp.getWidth();
				bitmapHeight = mapBmp.getHeight();
				bts_sukhumvit_line_map.setImageBitmap(mapBmp);
				loadSukhumBottomBar();
				mapFlipper.setInAnimation(inFromLeftAnimation());
				mapFlipper.setDisplayedChild(0);
				inmap = 0;
				train_type = SUKHUM;
			}

			@Override
			public void previousMap() {

				recycleForMemory();
				System.gc();
				loadMrt();
				selectedBitmapHeight = 4750;
				bitmapWidth = mapBmp.getWidth();
				bitmapHeight = mapBmp.getHeight();
				mrt_line_map.setImageBitmap(mapBmp);
				loadMrtBottomBar();
				mapFlipper.setInAnimation(inFromRightAnimation());
				mapFlipper.setDisplayedChild(2);
				inmap = 2;
				train_type = MRT;
			}

		});

		mrt_line_map.setSwipeListener(new MapSwitchListener() {

			@Override
			public void nextMap() {
				recycleForMemory();
				System.gc();
				loadSilom();
				selectedBitmapHeight = 2500;
				bitmapWidth = mapBmp.getWidth();
				bitmapHeight = mapBmp.getHeight();
				bts_silom_line_map.setImageBitmap(mapBmp);
				loadSilonBottomBar();
				mapFlipper.setInAnimation(inFromLeftAnimation());
				mapFlipper.setDisplayedChild(1);
				inmap = 1;
				train_type = SILOM;

			}

			@Override
			public void previousMap() {

				recycleForMemory();
				System.gc();
				loadSukhum();
				selectedBitmapHeight = 5750;
				bitmapWidth = mapBmp.getWidth();
				bitmapHeight = mapBmp.getHeight();
				bts_sukhumvit_line_map.setImageBitmap(mapBmp);
				loadSukhumBottomBar();
				// The only place an out animation is set; goBack resets it to null, so it does not
				// carry over to that flip.
				mapFlipper.setOutAnimation(outToLeftAnimation());
				mapFlipper.setInAnimation(inFromRightAnimation());
				mapFlipper.setDisplayedChild(0);
				inmap = 0;
				train_type = SUKHUM;
			}

		});

		// A tap on a map area asks the view to show its bubble for that id, with this activity
		// passed in.
		bts_sukhumvit_line_map
				.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {

					@Override
					public void onImageMapClicked(int id) {
						bts_sukhumvit_line_map.showBubble(id, MainScreen.this);
					}

					@Override
					public void onBubbleClicked(int id) {

					}
				});

		bts_silom_line_map
				.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {

					@Override
					public void onImageMapClicked(int id) {
						bts_silom_line_map.showBubble(id, MainScreen.this);
					}

					@Override
					public void onBubbleClicked(int id) {

					}
				});

		mrt_line_map.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {

			@Override
			public void onImageMapClicked(int id) {
				mrt_line_map.showBubble(id, MainScreen.this);
			}

			@Override
			public void onBubbleClicked(int id) {

			}
		});
		help1View = (ImageView) findViewById(R.id.help1view);
		help2View = (ImageView) findViewById(R.id.help2view);
		help3View = (ImageView) findViewById(R.id.help3view);
		help4View = (ImageView) findViewById(R.id.help4view);
		leftPadd = (Button) findViewById(R.id.leftPadd);

		// Integer sizes from the map height and the line's divisor, multiplied before dividing.
		// Example: a map 2875 px high with divisor 5750 gives helpSize 250 and helpMargin 45, so
		// help1 becomes 205 by 205. These overlays are sized once, from the line picked in
		// onCreate.
		int helpSize = bitmapHeight * 500 / selectedBitmapHeight;
		int helpMargin = bitmapHeight * 90 / selectedBitmapHeight;

		Bitmap h1b = BitmapFactory.decodeResource(getResources(),
				R.drawable.help1_n);
		h1Bmp = Bitmap.createScaledBitmap(h1b, helpSize - helpMargin, helpSize
				- helpMargin, true);
		h1b.recycle();

		// A decoded map exactly 576 px wide takes the first set of heights; any other width takes
		// the second. Help 2 to 4 are three quarters of the screen width, divided first: 1080 px
		// gives 270 * 3 = 810. With 205 from the example above, the first set gives heights 102,
		// 102 and 143, the second gives 81, 76 and 102.
		if (bitmapWidth == 576) {

			Bitmap h2b = BitmapFactory.decodeResource(getResources(),
					R.drawable.help2);
			h2Bmp = Bitmap.createScaledBitmap(h2b,
					(MenuScreen.widthPixels / 4) * 3,
					(helpSize - helpMargin) / 2, true);
			h2b.recycle();

			Bitmap h3b = BitmapFactory.decodeResource(getResources(),
					R.drawable.help3);
			h3Bmp = Bitmap.createScaledBitmap(h3b,
					(MenuScreen.widthPixels / 4) * 3,
					(helpSize - helpMargin) / 2, true);
			h3b.recycle();

			Bitmap h4b = BitmapFactory.decodeResource(getResources(),
					R.drawable.help4);
			h4Bmp = Bitmap.createScaledBitmap(h4b,
					(MenuScreen.widthPixels / 4) * 3,
					(int) ((helpSize - helpMargin) * 0.7), true);
			h4b.recycle();

		} else {

			Bitmap h2b = BitmapFactory.decodeResource(getResources(),
					R.drawable.help2);
			h2Bmp = Bitmap.createScaledBitmap(h2b,
					(MenuScreen.widthPixels / 4) * 3, (int) (((helpSize - helpMargin) / 2) * 0.8), true);
			h2b.recycle();

			Bitmap h3b = BitmapFactory.decodeResource(getResources(),
					R.drawable.help3);
			h3Bmp = Bitmap.createScaledBitmap(h3b,
					(MenuScreen.widthPixels / 4) * 3, (int) (((helpSize - helpMargin) / 2) * 0.75), true);
			h3b.recycle();

			Bitmap h4b = BitmapFactory.decodeResource(getResources(),
					R.drawable.help4);
			h4Bmp = Bitmap.createScaledBitmap(h4b,
					(MenuScreen.widthPixels / 4) * 3,
					(helpSize - helpMargin) / 2, true);
			h4b.recycle();

		}

		help1View.setImageBitmap(h1Bmp);
		help2View.setImageBitmap(h2Bmp);
		help3View.setImageBitmap(h3Bmp);
		help4View.setImageBitmap(h4Bmp);

		Bitmap leftPb = BitmapFactory.decodeResource(getResources(),
				R.drawable.leftpadd);

		// Example with a source pad 40 px wide: on a 720 px screen it stays 40; on 1080 px it
		// scales to 60 and gains (1080 - 720) / 2 - 20 = 160, for 220 in all.
		int leftPadWidth = leftPb.getWidth() * MenuScreen.widthPixels / 720;
		// on screens wider than 720px the pad also takes part of the extra width
		leftPaddBmp = Bitmap.createScaledBitmap(leftPb, (MenuScreen.widthPixels > 720) ? ((MenuScreen.widthPixels - 720)/2 -20) + leftPadWidth : 0+leftPadWidth,
				leftPb.getHeight() * MenuScreen.heightPixels / 1280, true);

		Log.e("leftPaddBmp.widthPixels", "" + leftPaddBmp.getWidth());
		leftPadd.setBackgroundDrawable(new BitmapDrawable(leftPaddBmp));

		// The help overlays start hidden; setHelpVisibility toggles them.
		setHelpInvisible();
	}

	/**
	 * Recycles the map bitmap if it is not already recycled and clears it from all three line
	 * views, so none of them draws it after recycling. full_map is not cleared here;
	 * goToShopScreen and goBack clear it. The bar is recycled and removed from mapHelper only when
	 * one is held.
	 */
	protected void recycleForMemory() {

		if (mapBmp != null) {
			
			if (mapBmp.isRecycled()) {
				mapBmp = null;
			} else {
				mapBmp.recycle();
				mapBmp = null;
			}
			mapBmp = null;
			
			bts_sukhumvit_line_map.setImageBitmap(null);
			mrt_line_map.setImageBitmap(null);
			bts_silom_line_map.setImageBitmap(null);
		} else {
			bts_sukhumvit_line_map.setImageBitmap(null);
			mrt_line_map.setImageBitmap(null);
			bts_silom_line_map.setImageBitmap(null);
		}

		if (botBmpBg != null) {
			if (botBmpBg != null && !botBmpBg.isRecycled()) {
				botBmpBg.recycle();
			} else {
				Log.e("bitmap", " is already recycled");
			}
			botBmpBg = null;
			findViewById(R.id.mapHelper).setBackgroundDrawable(null);
		}

	}

	/**
	 * Scales the bar against a 720 by 1280 layout: a 720 by 120 bar becomes 1080 by 180 on a 1080
	 * by 1920 screen. The result replaces botBmpBg and the mapHelper background.
	 */
	private void loadMrtBottomBar() {
		Bitmap bottomBar = BitmapFactory.decodeResource(getResources(),
				R.drawable.mrt_bottom_bar);
		botBmpBg = Bitmap.createScaledBitmap(bottomBar,
				bottomBar.getWidth() * MenuScreen.widthPixels / 720,
				bottomBar.getHeight() * MenuScreen.heightPixels / 1280, true);
		findViewById(R.id.mapHelper).setBackgroundDrawable(
				new BitmapDrawable(botBmpBg));
	}

	/**
	 * The silom line's bar, scaled and set the same way as the mrt bar.
	 */
	private void loadSilonBottomBar() {
		Bitmap bottomBar = BitmapFactory.decodeResource(getResources(),
				R.drawable.bts_silom_line_bottom_bar);
		botBmpBg = Bitmap.createScaledBitmap(bottomBar,
				bottomBar.getWidth() * MenuScreen.widthPixels / 720,
				bottomBar.getHeight() * MenuScreen.heightPixels / 1280, true);
		findViewById(R.id.mapHelper).setBackgroundDrawable(
				new BitmapDrawable(botBmpBg));
	}

	/**
	 * The sukhumvit line's bar, scaled and set the same way as the mrt bar.
	 */
	private void loadSukhumBottomBar() {
		Bitmap bottomBar = BitmapFactory.decodeResource(getResources(),
				R.drawable.bts_sukhumvit_bottom_bar);
		botBmpBg = Bitmap.createScaledBitmap(bottomBar,
				bottomBar.getWidth() * MenuScreen.widthPixels / 720,
				bottomBar.getHeight() * MenuScreen.heightPixels / 1280, true);
		findViewById(R.id.mapHelper).setBackgroundDrawable(
				new BitmapDrawable(botBmpBg));
	}

	/**
	 * Looks up every view used later, so it must follow setContentView and come before initMapPart
	 * and initShoppingPart. The four check boxes go into the array in the same order as the four
	 * slots.
	 */
	private void initUI() {

		textViewShoppingMallName = (TextView) findViewById(R.id.textViewShoppingMallName);

		ivPicture = (ImageView) findViewById(R.id.picture);
		btNext = (Button) findViewById(R.id.buttonNextMenu);
		btBack = (Button) findViewById(R.id.buttonBackItem);

		editTextItemOne = (EditText) findViewById(R.id.editTextItemOne);
		editTextItemTwo = (EditText) findViewById(R.id.editTextItemTwo);
		editTextItemThree = (EditText) findViewById(R.id.editTextItemThree);
		editTextItemFour = (EditText) findViewById(R.id.editTextItemFour);

		checkBox = new CheckBox[4];
		checkBox[0] = (CheckBox) findViewById(R.id.checkBox1);
		checkBox[1] = (CheckBox) findViewById(R.id.checkBox2);
		checkBox[2] = (CheckBox) findViewById(R.id.checkBox3);
		checkBox[3] = (CheckBox) findViewById(R.id.checkBox4);

		etItemName = (EditText) findViewById(R.id.etSelectedItemName);
		etItemPrice = (EditText) findViewById(R.id.etSelectedItemPrice);
		ivFaceBookIcon = (ImageView) findViewById(R.id.faceBookIcon);
		ivtweteerIcon = (ImageView) findViewById(R.id.tweteerIcon);

		bts_sukhumvit_line_map = (ImageMap) findViewById(R.id.map);
		bts_sukhumvit_line_map.disalbeZoom();

		bts_silom_line_map = (ImageMap) findViewById(R.id.map_silom_line);
		bts_silom_line_map.disalbeZoom();

		mrt_line_map = (ImageMap) findViewById(R.id.map_mrt);
		mrt_line_map.disalbeZoom();

		full_map = (ImageMap) findViewById(R.id.full_map);
		full_map.disalbeZoom();

		mapFlipper = (ViewFlipper) findViewById(R.id.mapFlipper);

	}

	/**
	 * The dialog's item index follows this order: 0 starts the camera, 1 the gallery.
	 */
	CharSequence[] items = { "Camera", "Gallery" };

	/**
	 * The camera is told to write to tmp_photo.jpg at the external storage root, and its file Uri
	 * is kept in imagePath, because onActivityResult decodes the photo from that file. The gallery
	 * choice asks any image provider through a chooser.
	 */
	public void buildPictureChoiceDialog() {

		builder = new AlertDialog.Builder(MainScreen.this);
		builder.setTitle("Select Image");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {

					Intent cameraIntent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

					File file = new File(Environment
							.getExternalStorageDirectory(), "tmp_photo.jpg");

					imagePath = Uri.fromFile(file);

					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
					startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);

				} else if (item == 1) {

					Intent intent = new Intent();

					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);

					startActivityForResult(Intent.createChooser(intent,
							"Select Photo"), IMAGE_GALLERY_REQUEST);
				}
			}
		});

	}

	/**
	 * bitmap holds the last picture decoded; imageUri holds the path of the file it was written
	 * to, and an empty string means there is none, which the share buttons check.
	 */
	private Bitmap bitmap = null;
	Uri imagePath = null;
	String imageUri = "";
	/**
	 * The two request codes tell onActivityResult which of the two picture sources is answering.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337;
	private static final int IMAGE_GALLERY_REQUEST = 1237;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {

			if (requestCode == IMAGE_GALLERY_REQUEST) {

				if (resultCode == RESULT_OK) {
					try {
						// The gallery Uri is resolved to a file path through the MediaStore DATA
						// column; the inner finally closes the cursor even if reading the column
						// throws.
						Uri selectedImage = data.getData();
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(
								selectedImage, filePathColumn, null, null,
								null);
						String picturePath;
						try {
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							picturePath = cursor.getString(columnIndex);
						} finally {
							cursor.close();
						}

						// The picture is decoded down-sampled and written as PNG to
						// temp_image_for_bts.jpg at the storage root. If decodeFile returns null,
						// compress throws, the catch clears imageUri, and sharing is refused.
						bitmap = decodeFile(new File(picturePath.toString()));

						String filename = "temp_image_for_bts.jpg";
						File sd = Environment.getExternalStorageDirectory();
						dest = new File(sd, filename);

						Log.d("-----camera------imageUri=" + imageUri.toString(), " ");

						try (FileOutputStream out = new FileOutputStream(dest)) {

							bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
							out.flush();
							picture_set = true;
							// imageUri becomes the file path that the share buttons check and pass
							// on, once the picture is written there.
							imageUri = dest.getPath().toString();

						} catch (Exception e) {
							e.printStackTrace();
							imageUri = "";
							Toast.makeText(this, "Failed to load image",
									Toast.LENGTH_SHORT).show();
						}

						Log.d("-----gallery------imageUri=" + imageUri.toString(), " ");
						ivPicture.setImageBitmap(bitmap);

					}

					catch (Exception e) {
						Toast.makeText(this, "Failed to load image",
								Toast.LENGTH_SHORT).show();
						Log.e("Camera", e.toString());
					}
				}

			} else if (requestCode == CAMERA_PIC_REQUEST) {
				if (resultCode == RESULT_OK) {
					try {
						// Decodes the file the camera wrote to imagePath, so this relies on
						// buildPictureChoiceDialog having set it in the same run.
						bitmap = decodeFile(new File(new URI(
								imagePath.toString())));

						String filename = "temp_image_for_bts.jpg";
						File sd = Environment.getExternalStorageDirectory();
						dest = new File(sd, filename);

						// Here imageUri is set before the write, and the catch resets it to an
						// empty string, so after either path a failed write leaves no path for
						// sharing.
						imageUri = dest.getPath().toString();
						Log.d("-----camera------imageUri=" + imageUri.toString(), " ");

						try (FileOutputStream out = new FileOutputStream(dest)) {

							bitmap.compress(
									Bitmap.CompressFormat.PNG, 90, out);
							out.flush();
							picture_set = true;
						} catch (Exception e) {
							e.printStackTrace();
							imageUri = "";
							Toast.makeText(this, "Failed to load image",
									Toast.LENGTH_SHORT).show();
						}

						ivPicture.setImageBitmap(bitmap);

					} catch (Exception e) {
						Toast.makeText(this, "Failed to load image",
								Toast.LENGTH_SHORT).show();
						Log.e("Camera", e.toString());
					}

				} else {
					Toast.makeText(this, "Failed to load image",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * Returns the DATA column of the first row the content resolver gives for contentURI.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		Cursor cursor = getContentResolver().query(contentURI, null, null,
				null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

		return cursor.getString(idx);
	}

	/**
	 * Sends the file in dest to an app that accepts ACTION_SEND for images; dest is assigned only
	 * in onActivityResult, after a picture result.
	 */
	void share_picture() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/*");
		if (!dest.equals("")) {
			i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dest));
			startActivity(i);
		}

	}

	/**
	 * This reads all rows for this mall and line into emptied lists and fills the first four
	 * slots. It also needs cRUDonDB, shoppingMallName and train_type to be set already.
	 */
	void checkPreviousItemInDb() {
		resultProductName.clear();
		resultPurchased.clear();
		// A null cursor leaves both lists empty and the slots as they were.
		cursor = cRUDonDB.select_item_from_db(shoppingMallName, train_type);

		if (cursor != null) {

			// moveToFirst() moves to first record in the cursor if any
			if (cursor.moveToFirst()) {

				do {

					// iterate to get each value.
					String productName = cursor.getString(cursor
							.getColumnIndex("productName"));
					Integer purchased = cursor.getInt(cursor
							.getColumnIndex("purchased"));

					Log.d("---------productName=" + productName + "-----------",
							"purchased=" + purchased.toString());
					results.add(productName + ",purchased: " + purchased);
					resultProductName.add(productName);
					resultPurchased.add(purchased);

				} while (cursor.moveToNext());

			}
			cursor.close();

			// Every row is read into the lists, but only rows 0 to 3 are placed in slots. A row
			// equal to an earlier slot's text is shown blank and unticked; for example rows milk,
			// milk, eggs give slots milk, blank, eggs.
			for (i = 0; i < resultProductName.size(); i++) {

				if (i == 0) {
					editTextItemOne.setText(resultProductName.get(i).toString());
					previousItem[0] = editTextItemOne.getText().toString();

					if (resultPurchased.get(i) == 1) {
						checkBox[0].setChecked(true);
					} else {
						checkBox[0].setChecked(false);
					}
				}

				else if (i == 1) {

					if (editTextItemOne.getText().toString()
							.equals(resultProductName.get(i).toString())) {
						editTextItemTwo.setText("");
						checkBox[i].setChecked(false);

					} else {
						editTextItemTwo.setText(resultProductName.get(i)
								.toString());
						previousItem[1] = editTextItemTwo.getText().toString();
						if (resultPurchased.get(i) == 1) {
							checkBox[1].setChecked(true);
						} else {
							checkBox[1].setChecked(false);
						}
					}

				}

				else if (i == 2) {

					if (editTextItemOne.getText().toString()
							.equals(resultProductName.get(i).toString())
							|| editTextItemTwo.getText().toString()
									.equals(resultProductName.get(i).toString())

					) {
						editTextItemThree.setText("");
						checkBox[i].setChecked(false);

					} else {
						editTextItemThree.setText(resultProductName.get(i)
								.toString());
						previousItem[2] = editTextItemThree.getText().toString();

						if (resultPurchased.get(i) == 1) {
							checkBox[i].setChecked(true);
						} else {
							checkBox[i].setChecked(false);
						}

					}
				}

				else if (i == 3) {

					if (editTextItemOne.getText().toString()
							.equals(resultProductName.get(i).toString())
							|| editTextItemTwo.getText().toString()
									.equals(resultProductName.get(i).toString())
							|| editTextItemThree.getText().toString()
									.equals(resultProductName.get(i).toString())) {
						editTextItemFour.setText("");
						checkBox[i].setChecked(false);

					} else {
						editTextItemFour.setText(resultProductName.get(i)
								.toString());
						previousItem[3] = editTextItemFour.getText().toString();

						if (resultPurchased.get(i) == 1) {
							checkBox[i].setChecked(true);
						} else {
							checkBox[i].setChecked(false);
						}

					}

					// With four or more rows, the next button's window starts at row 4, just past
					// the rows shown here.
					if (resultProductName.size() > 3) {
						nextBtnForLoopLimit = 4;
					}

					Log.d("---------checkPreviousItemInDb---- nextBtnForLoopLimit="
							+ nextBtnForLoopLimit.toString() + "-----------", " ");

				}
			}

		}
	}

	/**
	 * Used before refilling slots, so a slot left blank does not keep an old tick.
	 */
	void unCheckedCheckBox() {
		checkBox[0].setChecked(false);
		checkBox[1].setChecked(false);
		checkBox[2].setChecked(false);
		checkBox[3].setChecked(false);
	}

	/**
	 * Empties all four slots, used when a mall opens and after the slot texts are stored.
	 */
	void clean_up_edit_text_item() {
		editTextItemOne.setText("");
		editTextItemTwo.setText("");
		editTextItemThree.setText("");
		editTextItemFour.setText("");
	}

	/**
	 * This steps the window back one page. For example, a back limit of 12 becomes 8, rows 4 to 7
	 * are shown, and the next limit becomes 8. Nothing is shown unless the new limit is at least 4
	 * and at most the row count, so only a full page is shown. The lists are cleared afterwards,
	 * so the next press must reload them.
	 */
	void fetchLastItemForBackButton() {

		// The back button calls this only with a limit above 7, so after subtracting four the
		// limit is at least 4 and the next limit follows it.
		if (backBtnForLoopLimit >= 0) {

			backBtnForLoopLimit = backBtnForLoopLimit - 4;
			if (backBtnForLoopLimit >= 0) {
				nextBtnForLoopLimit = backBtnForLoopLimit;
			}

		}

		Log.d("---after back button press----backBtnForLoopLimit="
				+ backBtnForLoopLimit, " ");

		if ((backBtnForLoopLimit <= resultProductName.size())
				&& (backBtnForLoopLimit >= 4)) {
			// Rows map to slots by j % 4; repeats of an earlier slot are blanked and unticked.
			// Unlike the next button, this does not read or update previousItem.
			for (j = backBtnForLoopLimit - 4; j < (backBtnForLoopLimit); j++) {

				if ((j % 4 == 0) && (j < resultProductName.size())) {

					Log.d("---editTextItemOne.setText----------", " ");
					editTextItemOne.setText(resultProductName.get(j).toString());

					if (resultPurchased.get(j) == 1) {
						checkBox[0].setChecked(true);
					} else {
						checkBox[0].setChecked(false);
					}

				}

				else if ((j % 4 == 1) && (j < resultProductName.size())) {

					Log.d("---editTextItemTwo.setText----------", " ");

					if (editTextItemOne.getText().toString()
							.equals(resultProductName.get(j).toString())) {
						editTextItemTwo.setText("");
						checkBox[1].setChecked(false);
					} else {
						editTextItemTwo.setText(resultProductName.get(j)
								.toString());

						if (resultPurchased.get(j) == 1) {
							checkBox[1].setChecked(true);
						} else {
							checkBox[1].setChecked(false);
						}
					}
				}

				else if ((j % 4 == 2) && (j < resultProductName.size())) {
					Log.d("---editTextItemThree.setText----------", " ");

					if (editTextItemOne.getText().toString()
							.equals(resultProductName.get(j).toString())
							|| editTextItemTwo.getText().toString()
									.equals(resultProductName.get(j).toString())

					) {
						editTextItemThree.setText("");
						checkBox[2].setChecked(false);
					} else {
						editTextItemThree.setText(resultProductName.get(j)
								.toString());

						if (resultPurchased.get(j) == 1) {
							checkBox[2].setChecked(true);
						} else {
							checkBox[2].setChecked(false);
						}
					}
				}

				else if ((j % 4 == 3) && (j < resultProductName.size())) {
					Log.d("---editTextItemFour.setText----------", " ");

					if (editTextItemOne.getText().toString()
							.equals(resultProductName.get(j).toString())
							|| editTextItemTwo.getText().toString()
									.equals(resultProductName.get(j).toString())
							|| editTextItemThree.getText().toString()
									.equals(resultProductName.get(j).toString())) {
						editTextItemFour.setText("");
						checkBox[3].setChecked(false);
					} else {
						editTextItemFour.setText(resultProductName.get(j)
								.toString());

						if (resultPurchased.get(j) == 1) {
							checkBox[3].setChecked(true);
						} else {
							checkBox[3].setChecked(false);
						}
					}
				}

			}

			// The next press starts again from the page just shown, since nextBtnForLoopLimit now
			// equals the back limit.
			nextBtnForLoopLimit = backBtnForLoopLimit;

			resultProductName.clear();
			resultPurchased.clear();

		}

	}

	/**
	 * Reloads both lists for the current mall and line without touching the slots; a null cursor
	 * leaves them empty. results is appended to and not cleared here.
	 */
	void db_update_info() {
		Log.d("---------db_update_info()-----------", " ");

		resultProductName.clear();
		resultPurchased.clear();
		cursor = cRUDonDB.select_item_from_db(shoppingMallName, train_type);

		if (cursor != null) {

			// moveToFirst() moves to first record in the cursor if any
			if (cursor.moveToFirst()) {

				do {

					// iterate to get each value.
					String productName = cursor.getString(cursor
							.getColumnIndex("productName"));
					Integer purchased = cursor.getInt(cursor
							.getColumnIndex("purchased"));

					Log.d("---------productName=" + productName + "-----------",
							"purchased=" + purchased.toString());
					results.add(productName + ",purchased: " + purchased);
					resultProductName.add(productName);
					resultPurchased.add(purchased);

				} while (cursor.moveToNext());

			}
			cursor.close();

		}
	}

	/**
	 * Each load method decodes the full map resource into mapBmp and sets train_type, so the
	 * current line follows swipes; the callers set selectedBitmapHeight themselves.
	 */
	public void loadSukhum() {
		mapBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.x_bts_sukhumvit_line_map_final);

		train_type = SUKHUM;
	}

	public void loadSilom() {
		mapBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.x_bts_silom_line_map_final);

		train_type = SILOM;
	}

	/**
	 * All three categories decode the same resource; category changes only the log message below.
	 */
	public void loadMrt() {
		mapBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.x_mrt_map_final);

		train_type = MRT;

		if (category == 1) {

			Log.e("rrrr ", "R.drawable.m_mrt_map_final");

		} else if (category == 2) {
			Log.e("rrrr ", "R.drawable.h_mrt_map_final");
		} else {

			Log.e("rrrr ", "R.drawable.x_mrt_map_final");
		}
	}

	/**
	 * Hides all four overlays and shows the normal help button image.
	 */
	void setHelpInvisible() {
		findViewById(R.id.button_help).setBackgroundResource(R.drawable.help_button_normal);
		help1View.setVisibility(View.INVISIBLE);
		help2View.setVisibility(View.INVISIBLE);
		help3View.setVisibility(View.INVISIBLE);
		help4View.setVisibility(View.INVISIBLE);

	}

	/**
	 * Shows all four overlays and swaps the help button to its tapped image.
	 */
	void setHelpVisible() {
		findViewById(R.id.button_help).setBackgroundResource(R.drawable.help_button_tapped);
		help1View.setVisibility(View.VISIBLE);
		help2View.setVisibility(View.VISIBLE);
		help3View.setVisibility(View.VISIBLE);
		help4View.setVisibility(View.VISIBLE);
	}

	/**
	 * super.onBackPressed runs first; the bitmaps still held are recycled and the fields dropped
	 * afterwards.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (mapBmp != null && !mapBmp.isRecycled()) {
			mapBmp.recycle();
		} else {
			Log.e("bitmap", " is already recycled");
		}
		mapBmp = null;

		if (h1Bmp != null && !h1Bmp.isRecycled()) {
			h1Bmp.recycle();
		} else {
			Log.e("bitmap", " is already recycled");
		}

		h1Bmp = null;

		if (h2Bmp != null && !h2Bmp.isRecycled()) {
			h2Bmp.recycle();
		} else {
			Log.e("bitmap", " is already recycled");
		}
		h2Bmp = null;

		if (h3Bmp != null && !h3Bmp.isRecycled()) {
			h3Bmp.recycle();
		} else {
			Log.e("bitmap", " is already recycled");
		}

		h3Bmp = null;

		if (h4Bmp != null && !h4Bmp.isRecycled()) {
			h4Bmp.recycle();
		} else {
			Log.e("bitmap", " is already recycled");
		}
		h4Bmp = null;

		if (leftPaddBmp != null && !leftPaddBmp.isRecycled()) {
			leftPaddBmp.recycle();
		} else {
			Log.e("bitmap", " is already recycled");
		}
		leftPaddBmp = null;

		if (botBmpBg != null && !botBmpBg.isRecycled()) {
			botBmpBg.recycle();
		} else {
			Log.e("bitmap", " is already recycled");
		}
		botBmpBg = null;

		System.gc();
	}

	/**
	 * help1View stands for all four overlays, since setHelpVisible and setHelpInvisible change
	 * them together.
	 */
	public void setHelpVisibility(View view) {
		if (view.getId() == R.id.button_help) {
			if (help1View.getVisibility() == View.VISIBLE) {
				setHelpInvisible();
			} else {
				setHelpVisible();
			}
		}
	}

	/**
	 * Button flipper child 1 is the button set for the full map and shop screens; the map button
	 * is hidden while home and back are shown.
	 */
	public void visibleFullMapButtons() {

		((ViewFlipper) findViewById(R.id.buttonSelectorFlipper))
				.setDisplayedChild(1);
		findViewById(R.id.button_map).setVisibility(View.INVISIBLE);
		findViewById(R.id.button_home).setVisibility(View.VISIBLE);
		findViewById(R.id.button_back).setVisibility(View.VISIBLE);

	}

	/**
	 * Button flipper child 0 is the button set for the line maps, with map, home and help shown.
	 */
	public void visibleMapButtons() {
		findViewById(R.id.button_map).setVisibility(View.VISIBLE);
		findViewById(R.id.button_home).setVisibility(View.VISIBLE);
		findViewById(R.id.button_help).setVisibility(View.VISIBLE);
		((ViewFlipper) findViewById(R.id.buttonSelectorFlipper))
				.setDisplayedChild(0);
	}

	/**
	 * Home finishes the activity. The map button frees the line map and its bar, decodes the full
	 * map into mapBmp and flips to child 3. Its swipe listener is set to null so a swipe there
	 * does not switch lines.
	 */
	public void goTo(View view) {

		if (view.getId() == R.id.button_home) {
			finish();
		}

		if (view.getId() == R.id.button_map) {
			setHelpInvisible();
			recycleForMemory();
			System.gc();
			mapBmp = BitmapFactory.decodeResource(getResources(), R.drawable.map);
			full_map.setSwipeListener(null);
			full_map.setImageBitmap(mapBmp);
			mapFlipper.setInAnimation(inFromRightAnimation());
			mapFlipper.setDisplayedChild(3);
			loadFullMapBottomBar();
			visibleFullMapButtons();
		}
	}

	/**
	 * Same 720 by 1280 scaling as the line bars, using the full map's bar.
	 */
	private void loadFullMapBottomBar() {
		Bitmap bottomBar = BitmapFactory.decodeResource(getResources(),
				R.drawable.map_bottom_bar);
		botBmpBg = Bitmap.createScaledBitmap(bottomBar,
				bottomBar.getWidth() * MenuScreen.widthPixels / 720,
				bottomBar.getHeight() * MenuScreen.heightPixels / 1280, true);
		findViewById(R.id.mapHelper).setBackgroundDrawable(
				new BitmapDrawable(botBmpBg));
	}

	/**
	 * Same scaling, using the shop screen's bar; goToShopScreen calls it after recycleForMemory.
	 */
	private void loadShopBottomBar() {
		Bitmap bottomBar = BitmapFactory.decodeResource(getResources(),
				R.drawable.shopping_bottom_bar);
		botBmpBg = Bitmap.createScaledBitmap(bottomBar,
				bottomBar.getWidth() * MenuScreen.widthPixels / 720,
				bottomBar.getHeight() * MenuScreen.heightPixels / 1280, true);
		findViewById(R.id.mapHelper).setBackgroundDrawable(
				new BitmapDrawable(botBmpBg));
	}

	/**
	 * Frees the full map held in mapBmp, or nothing after the shop screen, which has already
	 * recycled it, and clears full_map itself. The line in inmap is then decoded and shown again.
	 * bitmapWidth and bitmapHeight are not updated here.
	 */
	public void goBack(View view) {
		if (view.getId() == R.id.button_back) {

			recycleForMemory();
			full_map.setImageBitmap(null);
			System.gc();
			switch (inmap) {

			case 0:
				loadSukhum();
				selectedBitmapHeight = 5750;
				bts_sukhumvit_line_map.setImageBitmap(mapBmp);
				loadSukhumBottomBar();
				break;
			case 1:
				loadSilom();
				selectedBitmapHeight = 2500;
				bts_silom_line_map.setImageBitmap(mapBmp);
				loadSilonBottomBar();
				break;
			case 2:
				loadMrt();
				selectedBitmapHeight = 4750;
				mrt_line_map.setImageBitmap(mapBmp);
				loadMrtBottomBar();
				break;
			default:
				loadSukhum();
				selectedBitmapHeight = 2500;
				bts_silom_line_map.setImageBitmap(mapBmp);
				loadSukhumBottomBar();
			}

			mapFlipper.setOutAnimation(null);
			mapFlipper.setInAnimation(inFromLeftAnimation());
			mapFlipper.setDisplayedChild(inmap);
			visibleMapButtons();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// cRUDonDB exists only once the shop screen has been opened, hence the null check before
		// closing it.
		unbindViewGroupReferences((ViewGroup) findViewById(R.id.rootView));

		if (cRUDonDB != null) {
			cRUDonDB.close_db();
		}
		train_type = "";
		System.gc();
	}

	// decodes image and scales it to reduce memory consumption
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			if (o.outHeight > 640 || o.outWidth > 320) {
				scale = (int) Math.pow(
						2.0,
						(int) Math.round(Math.log(1024
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}

			// Decode with the inSampleSize worked out above
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

		} catch (Exception e) {
			System.out.print("Exception" + e.getMessage());
		}
		return b;
	}
	
	/**
	 * After a confirmed share, the picture, name and price are cleared and the placeholder image
	 * is restored; the static flag is reset on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if(isShared == true)
		{
			imageUri = "";
			etItemName.setText("");
			etItemPrice.setText("");
			ivPicture.setImageDrawable(getResources().getDrawable(R.drawable.photo_button_normal));
			isShared = false;
			
		}
		else
		{
			isShared = false;
		}
		
	}

}

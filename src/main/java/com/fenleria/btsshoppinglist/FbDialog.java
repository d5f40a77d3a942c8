/*
 * Builds a translucent, title-less dialog that lists the shopping malls near one rail station and
 * reports the chosen mall to MainScreen. onCreate wraps everything in a FrameLayout.
 * setUpDialogLayout inflates the dialog layout, scales its artwork to the screen size held in
 * MenuScreen's static fields, and fills the shop list from a string array picked by
 * getShoppingMallName; a close image is then layered on top. Tapping a shop dismisses the dialog
 * and passes its name to MainScreen.itemSelected, while either close control only dismisses. The
 * dialog owns the two scaled bitmaps and releases them in onDetachedFromWindow.
 */
package com.fenleria.btsshoppinglist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbedor.btsshopping.R;

public class FbDialog extends Dialog {

	static final float[] DIMENSIONS_DIFF_LANDSCAPE = { 80, 240 };
	static final float[] DIMENSIONS_DIFF_PORTRAIT = { 160, 240 };
	static final FrameLayout.LayoutParams FILL =
		new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
	static final int MARGIN = 4;
	static final int PADDING = 2;
	static final String DISPLAY_STRING = "touch";
	static final String FB_ICON = "icon.png";
	static final int FB_BLUE = 0xFF6D84B4;
	private ImageView mCrossImage;
	private FrameLayout mContent;
	private ViewGroup mDialogLayout;		// the inflated dialog layout

	private Context context;
	/**
	 * Station key used both as the dialog title and to look up the shop array; it must be non-null
	 * because getShoppingMallName calls equals on it.
	 */
	String stationName;
	/**
	 * Screen-scaled copies of the close button and background artwork, kept as fields so
	 * onDetachedFromWindow can recycle them.
	 */
	Bitmap bgBmp,	bgBackGround;
	Intent intent;
	/**
	 * Name of the shop last tapped in the list; stays null until an item is clicked.
	 */
	String shoppingMallName;

	public FbDialog(Context context, String stationName) {
		// The translucent, no-title theme leaves the window background see-through, so only the
		// inflated artwork is visible.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.context	= context;
		this.stationName	= stationName;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		// Must run before addContentView below, because the platform throws if a window feature is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Has to exist before the two helpers run, since setUpDialogLayout adds its container to
		// it.
		mContent = new FrameLayout(getContext());
		createCrossImage();
		setUpDialogLayout();
		// Added after setUpDialogLayout has added the dialog layout, so the cross is drawn above
		// it; with no gravity set it sits at the FrameLayout's top-left corner.
		mContent.addView(mCrossImage, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Creates the overlay close image from the dialog_close drawable; onCreate positions it
	 * afterwards.
	 */
	private void createCrossImage() {
		mCrossImage = new ImageView(getContext());
		// Dismiss the dialog when user click on the 'x'
	    mCrossImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		Drawable crossDrawable	= getContext().getResources().getDrawable(R.drawable.dialog_close);
		mCrossImage.setImageDrawable(crossDrawable);
	}

	/**
	 * Art is drawn for a 720x1280 screen, so every size below is multiplied by the real width or
	 * height before dividing by 720 or 1280; multiplying first keeps integer division from
	 * truncating the ratio to 0 or 1.
	 */
	private void setUpDialogLayout() {
		LinearLayout dialogLayoutContainer = new LinearLayout(getContext());

		// the component's structure of layout file is for reference. better look at the layout file
		mDialogLayout	= (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.dialog, null);
		// close dialog
		mDialogLayout.findViewById(R.id.closeMe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		Bitmap dialogBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.shoppingcenterdialog);
		Log.e("dialogBitmap width", dialogBitmap.getWidth() + "");
		Log.e("dialogBitmap height", dialogBitmap.getHeight() + "");
		
		// Example: a 600x900 image on a 1080x1920 screen becomes 600*1080/720 = 900 by
		// 900*1920/1280 = 1350. A zero result, such as from a zero screen size, makes
		// createScaledBitmap throw.
		bgBackGround = Bitmap.createScaledBitmap(dialogBitmap, dialogBitmap.getWidth() * MenuScreen.widthPixels / 720, 
				dialogBitmap.getHeight() * MenuScreen.heightPixels / 1280, false);
		
		mDialogLayout.findViewById(R.id.linearLayout1).setBackgroundDrawable(new BitmapDrawable(bgBackGround));
		
		Log.e("bgBackGround width", bgBackGround.getWidth() + "");
		Log.e("bgBackGround height", bgBackGround.getHeight() + "");
		
		Bitmap closeBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.leftpadd);
		// Fixed target of 100x200 at 720x1280, independent of the source image size, giving
		// 150x300 on a 1080x1920 screen; filtering is on here, unlike the background scale above.
		bgBmp = Bitmap.createScaledBitmap(closeBitmap, MenuScreen.widthPixels * 100 / 720,
				 MenuScreen.heightPixels * 200 / 1280, true);
		
		mDialogLayout.findViewById(R.id.closeMe).setBackgroundDrawable(new BitmapDrawable(bgBmp));
		// Only the scaled copy is kept on the button, so the decoded original is freed right away,
		// unless createScaledBitmap handed back the original itself at the same size.
		if (bgBmp != closeBitmap)
			closeBitmap.recycle();

		// Padding as fractions of the screen: 100/720 of the width left and right, 130/1280 and
		// 180/1280 of the height top and bottom; at 1080x1920 that is 150, 195, 150 and 270
		// pixels.
		mDialogLayout.setPadding(MenuScreen.widthPixels * 100 / 720, MenuScreen.heightPixels * 130 / 1280, MenuScreen.widthPixels * 100 / 720, MenuScreen.heightPixels * 180 / 1280);
		
		dialogLayoutContainer.addView(mDialogLayout);

		mContent.addView(dialogLayoutContainer);
		// set title of dialog
		((TextView) mDialogLayout.findViewById(R.id.titile)).setText(stationName);
		
		// fill in content
		CharSequence itemShoppingMallList[] = getShoppingMallName(stationName);
		// Six empty rows that fill the placeholder list when the real list is short or missing.
		CharSequence blank[]	= {"",	"",	"",	"",	"",	""};
		// An unknown station (null) and an empty array both count as no shops: both lists are
		// hidden and the title carries the message instead.
		if (!(itemShoppingMallList != null && itemShoppingMallList.length > 0)) {
			((ListView)mDialogLayout.findViewById(R.id.fakeListView))
				.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, blank));
			mDialogLayout.findViewById(R.id.fakeListView).setVisibility(View.INVISIBLE);
			mDialogLayout.findViewById(R.id.shopnameListView).setVisibility(View.INVISIBLE);
			
			((TextView) mDialogLayout.findViewById(R.id.titile)).setText(
					stationName + "\n\n\n" + "Oops!!! there is no shop in here \n" + "Try a different one.");
		} else {
			// With one to five shops the placeholder gets the six blank rows and is hidden;
			// INVISIBLE, unlike GONE, still reserves its space in the layout. With six or more it
			// is left as inflated.
			if ((itemShoppingMallList != null) && itemShoppingMallList.length < 6) {
				((ListView)mDialogLayout.findViewById(R.id.fakeListView))
					.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, blank));
				mDialogLayout.findViewById(R.id.fakeListView).setVisibility(View.INVISIBLE);
			}
			
			((ListView)mDialogLayout.findViewById(R.id.shopnameListView))
				.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, itemShoppingMallList));
			((ListView)mDialogLayout.findViewById(R.id.shopnameListView)).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				 
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					// Dismissed first; the name is then stored and handed to
					// MainScreen.itemSelected, a static call that needs no reference back to this
					// dialog.
					FbDialog.this.dismiss();
					shoppingMallName = (String)itemShoppingMallList[pos];
					Log.d("---------itemShoppingMallList[selectItem]=" 
							+ itemShoppingMallList[pos] + "---------", " ");
					
					MainScreen.itemSelected(shoppingMallName);
				}
			});
		}
	}
	
	/**
	 * Maps an exact, case-sensitive station name to its shop array resource. Any other name,
	 * including a spelling variant, returns null, which setUpDialogLayout shows as no shops; a
	 * null stationName throws NullPointerException at the first equals.
	 */
	CharSequence[] getShoppingMallName(String stationName) {
		if (stationName.equals("Ari")) {
			return context.getResources().getStringArray(R.array.ari); 
		} else if (stationName.equals("Victory Monument")) {
			return context.getResources().getStringArray(R.array.victory_monument); 
		} else if (stationName.equals("Chit Lom")) {
			return context.getResources().getStringArray(R.array.chit_lom);
		} else if (stationName.equals("Phloen Chit")) {
			return context.getResources().getStringArray(R.array.phloen_chit); 
		} else if (stationName.equals("Nana")) {
			return context.getResources().getStringArray(R.array.nana);
		} else if (stationName.equals("Asok")) {
			return context.getResources().getStringArray(R.array.asok);
		} else if (stationName.equals("Phrom Phong")) {
			return context.getResources().getStringArray(R.array.phrom_phong); 
		} else if (stationName.equals("Thong Lo")) {
			return context.getResources().getStringArray(R.array.thong_lo);
		} else if (stationName.equals("Phra Khanong")) {
			return context.getResources().getStringArray(R.array.phra_khanong); 
		} else if (stationName.equals("On Nut")) {
			return context.getResources().getStringArray(R.array.on_nut);
		} else if (stationName.equals("Bang Chak")) {
			return context.getResources().getStringArray(R.array.bang_chak);
		} else if (stationName.equals("Punnawithi")) {
			return context.getResources().getStringArray(R.array.punnawithi); 
		} else if (stationName.equals("Wongwian Yai")) {
			return context.getResources().getStringArray(R.array.wongwian_yai);
		} else if (stationName.equals("Saphan Taksin")) {
			return context.getResources().getStringArray(R.array.saphan_taksin);
		} else if (stationName.equals("Chong Nonsi")) {
			return context.getResources().getStringArray(R.array.chong_nonsi); 
		} else if (stationName.equals("Sala Daeng")) {
			return context.getResources().getStringArray(R.array.sala_daeng);
		} else if (stationName.equals("Ratchadamri")) {
			return context.getResources().getStringArray(R.array.ratchadamri);
		} else if (stationName.equals("Siam")) {
			return context.getResources().getStringArray(R.array.siam); 
		} else if (stationName.equals("National Stadium")) {
			return context.getResources().getStringArray(R.array.national_stadium);
		} else if (stationName.equals("Kamphaeng Phet")) {
			return context.getResources().getStringArray(R.array.kamphaeng_phet); 
		} else if (stationName.equals("Chatuckak Park")) {
			return context.getResources().getStringArray(R.array.chatuchak_park);
		} else if (stationName.equals("Lat Phrao")) {
			return context.getResources().getStringArray(R.array.lat_phrao); 
		} else if (stationName.equals("Ratchadaphisek")) {
			return context.getResources().getStringArray(R.array.ratchadaphisek);
		} else if (stationName.equals("Sutthisan")) {
			return context.getResources().getStringArray(R.array.sutthisan);
		} else if (stationName.equals("Thailand Cultural Centre")) {
			return context.getResources().getStringArray(R.array.thailand_cultural_center); 
		} else if (stationName.equals("Phra Ram 9")) {
			return context.getResources().getStringArray(R.array.phra_ram_9); 
		} else if (stationName.equals("Si Lom")) {
			return context.getResources().getStringArray(R.array.silom);
		} else if (stationName.equals("Sam Yam")) {
			return context.getResources().getStringArray(R.array.sam_yan);
		} else {
			return null;
		}
	}

    /**
     * Releases the two scaled bitmaps when the dialog's window goes away: one not yet recycled is
     * recycled, and each field ends null whatever its state, so a second call finds nothing to
     * release.
     */
    public void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	
        if (bgBmp != null) {
        	if(bgBmp.isRecycled()) {
        		bgBmp = null;
        	} else {
        		bgBmp.recycle();
        		bgBmp = null;
        	}
        } else {
        	bgBmp = null;
        }
	       
        if (bgBackGround != null) {
        	if(bgBackGround.isRecycled()) {
        		bgBackGround = null;
        	} else {
        		bgBackGround.recycle();
        		bgBackGround = null;
        	}
        } else {
        	bgBackGround = null;
        }
        
        // Only a request; the runtime may collect later or not at all.
        System.gc();
          }

}

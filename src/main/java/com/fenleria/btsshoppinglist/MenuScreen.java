/*
 * Shows the app's start menu: it picks one of two layouts by screen height, scales the bottom-bar
 * art, loads a banner ad, and opens MainScreen for the chosen line. Each line button starts
 * MainScreen with a "train_type" extra of sukhumvit_line, silom_line or mrt_line. heightPixels and
 * widthPixels are public statics that FbDialog also reads to scale art drawn for 720x1280. Back
 * asks for confirmation before finishing the activity.
 */
package com.fenleria.btsshoppinglist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalbedor.btsshopping.R;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapterExtras;

public class MenuScreen extends BaseActivity implements AdListener {
	Button	button_bts_silom_line,		button_bts_sukhumvit_line, 
			button_interchange, 		button_shopping, 			button_mrt;
	private TextView	legends1View,	legends2View,		 
						legends3View,	legends4View;
	Intent	intent;
	/**
	 * Screen size in pixels, shared statically with FbDialog; both scale 720x1280 art by these
	 * values and onCreate reads heightPixels to choose a layout, so they must hold the real size
	 * before this activity is created.
	 */
	public static int heightPixels,	widthPixels;
	/**
	 * Scaled bottom-bar bitmap; the null check in initUi keeps it from being rebuilt within one
	 * activity instance.
	 */
	private Bitmap	botBmpBg	= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// this to form the menu screen
		setContentView(heightPixels <= 800 ? R.layout.new_menu_2 : R.layout.new_menu);
		// Must follow setContentView, since initUi looks up views in the chosen layout.
		initUi();
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest();
        // Network extra asking AdMob for a white ("FFFFFF") ad background.
        AdMobAdapterExtras extras = new AdMobAdapterExtras()
                                        .addExtra("color_bg", "FFFFFF");
		adRequest.setNetworkExtras(extras);
        adView.loadAd(adRequest);
		button_bts_sukhumvit_line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.d("----button_bts_sukhumvit_line-------------------", " ");
					intent	= new Intent(getApplicationContext(),
								MainScreen.class);
					intent.putExtra("train_type", "sukhumvit_line");
					startActivity(intent);
				}
		});
		
		button_mrt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d("----button_mrt_line-------------------", " ");
				intent	= new Intent(MenuScreen.this,
							MainScreen.class);
				intent.putExtra("train_type", "mrt_line");
				startActivity(intent);
			}
		});
		
		button_bts_silom_line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d("----button_bts_silom_line-------------------", " ");
				intent	= new Intent(MenuScreen.this,
						MainScreen.class);
				intent.putExtra("train_type", "silom_line");
				startActivity(intent);
			}
		});
		
	}
	
	void initUi() {
		if (botBmpBg == null) {
			Bitmap b	=	BitmapFactory.decodeResource(getResources(), 
								R.drawable.home_bottom_bar);
			// Example: a 720x120 image at 1080x1920 becomes 720*1080/720 = 1080 by 120*1920/1280 =
			// 180.
			botBmpBg	=	Bitmap.createScaledBitmap(b, b.getWidth()*widthPixels/720, 
							b.getHeight()*heightPixels/1280, true);
			findViewById(R.id.linearLayout1).setBackgroundDrawable(new BitmapDrawable(botBmpBg));
		}
		button_interchange		= (Button)findViewById(R.id.button_interchange); 
		button_bts_sukhumvit_line	= (Button)findViewById(R.id.button_bts_sukhumvit_line); 
		button_bts_silom_line	= (Button)findViewById(R.id.button_bts_silom_line);
		button_mrt = (Button)findViewById(R.id.button_mrt);
		
		legends1View= (TextView)findViewById(R.id.legends1View); 
		legends2View= (TextView)findViewById(R.id.legends2View);
		legends3View= (TextView)findViewById(R.id.legends3View); 
		legends4View= (TextView)findViewById(R.id.legends4View);
		
		// The legends toggle button is hidden, while the four legends start visible.
		findViewById(R.id.button_legends).setVisibility(View.INVISIBLE);
		setLegendsVisible();
	}
	
	private void setLegendsInvisible() {
		legends1View.setVisibility(View.INVISIBLE);
		legends2View.setVisibility(View.INVISIBLE);
		legends3View.setVisibility(View.INVISIBLE);
		legends4View.setVisibility(View.INVISIBLE);
	}

	private void setLegendsVisible() {
		legends1View.setVisibility(View.VISIBLE);
		legends2View.setVisibility(View.VISIBLE);
		legends3View.setVisibility(View.VISIBLE);
		legends4View.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Toggles all four legends together, treating legends1View's visibility as the state of the
	 * group, and swaps the button art to match; views other than button_legends are ignored.
	 */
	public void setLegendsVisibility(View view) {
		if(view.getId() == R.id.button_legends) {
			if(legends1View.getVisibility() == View.VISIBLE) {
				setLegendsInvisible();
				
				view.setBackgroundResource(R.drawable.legends_button_off);
			} else {
				setLegendsVisible();
				
				view.setBackgroundResource(R.drawable.legends_button_on);
			}
		}
	}

	@Override
	public void onBackPressed() {
	    // Asks before leaving: the button labelled Yes calls finish, and the one labelled No only
	    // closes the prompt.
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("Are you sure you want to exit the app?");
	    builder.setPositiveButton("No", new DialogInterface.OnClickListener() {

	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }

	    });
	    builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	finish();
	        }

	    });

	    AlertDialog alert = builder.create();
	    alert.show();
	}

	/**
	 * The AdListener callbacks have empty bodies, so ad events change nothing on this screen.
	 */
	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onReceiveAd(Ad arg0) {
	}
}

package com.twitter.android;

import android.os.Bundle;

import com.fenleria.btsshoppinglist.BaseActivity;

/**
 * Shares the item through the Twitter app. MainScreen sets these static fields before it starts
 * this screen.
 */
public class MainTwitterActivity extends BaseActivity {
	public static String itemName, itemPrice, imageUri;
	public static boolean isLoggedIn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareItem("com.twitter.android", itemName, itemPrice, imageUri);
	}
}

package com.facebook.android;

import android.os.Bundle;

import com.fenleria.btsshoppinglist.BaseActivity;

/**
 * Shares the item that MainScreen hands over in its extras (itemName, itemPrice and imageUri, a
 * file path) through the Facebook app.
 */
public class MainFacebookActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		shareItem("com.facebook.katana", extras.getString("itemName"),
				extras.getString("itemPrice"), extras.getString("imageUri"));
	}
}

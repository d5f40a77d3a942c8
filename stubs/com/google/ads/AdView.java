// Stand-in for the old AdMob SDK's banner view, which no registry serves. No ad service is reached
// and nothing is shown: loadAd only keeps the request that a real banner would send.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
	AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}
}

// Stand-in for the old AdMob SDK's ad request, which no registry serves: it only holds what the app puts in it.
package com.google.ads;

import com.google.ads.mediation.admob.AdMobAdapterExtras;

public class AdRequest {
	public enum ErrorCode {
	}

	AdMobAdapterExtras networkExtras;

	public void setNetworkExtras(AdMobAdapterExtras extras) {
		networkExtras = extras;
	}
}

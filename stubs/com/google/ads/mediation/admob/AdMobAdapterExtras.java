// Stand-in for the old AdMob SDK's AdMob extras, which no registry serves: it keeps the extras it is given.
package com.google.ads.mediation.admob;

import java.util.HashMap;

public class AdMobAdapterExtras {
	final HashMap<String, Object> extras = new HashMap<String, Object>();

	public AdMobAdapterExtras addExtra(String key, Object value) {
		extras.put(key, value);
		return this;
	}
}

// Stand-in for the old AdMob SDK's Ad type, which no registry serves; the ad service itself is not rebuilt.
package com.google.ads;

public interface Ad {
}

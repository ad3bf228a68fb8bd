// Stand-in for the Audience Network SDK's Ad (ad services are not rebuilt here): the ad that
// InterstitialAdListener's callbacks name.
package com.facebook.ads;

public interface Ad {
}

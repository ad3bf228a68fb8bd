/*
 * Holds app-wide static values: app name and title, ad unit identifiers, store and site address
 * prefixes, and slots such as bitmap and savedImagePath that any class can read or overwrite to
 * share state between screens. isNetworkAvailable reports whether the device has a connected
 * network.
 */
package alpine.group.boyphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppConstants {
    public static String appIcon;
    /**
     * Shared static slot; whichever class writes last wins.
     */
    public static Bitmap bitmap;
    public static String savedImagePath;

    public static String appName="Boy Photo Editor";
    public static String appTitle="Boy Photo Editor";

    //ad unit and placements ids
    public static String adBannerId = "YOUR_ADMOB_BANNER_ID";
    public static String adInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String fbBannerPlacementId = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String fbInterstitialPlacementId = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String fbNativePlacementId = "YOUR_FB_NATIVE_PLACEMENT_ID";


    /**
     * Ends with the query key, so a package name has to be appended to form a store page address.
     */
    public static String playStoreUrl="https://play.google.com/store/apps/details?id=";
    public static String developerUrl="https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String websiteUrl="https://sites.google.com/view/example-studio/home";


    /**
     * False when there is no active network or it is not connected; the boxed result is never
     * null.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }
}

// Plays the host app's AdMob SDK for the integration check tests: only its class name is looked up.
package com.google.android.gms.ads;

public class MobileAds {
    public static String getVersion() { return "23.0.0"; }
}

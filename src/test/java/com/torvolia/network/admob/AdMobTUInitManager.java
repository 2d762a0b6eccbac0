// Plays the host app's AdMob adapter for the integration check tests.
package com.torvolia.network.admob;

import com.google.android.gms.ads.MobileAds;
import com.torvolia.core.api.TUInitMediation;

public class AdMobTUInitManager extends TUInitMediation {
    private static final AdMobTUInitManager INSTANCE = new AdMobTUInitManager();
    /** The SDK version the adapter was built for; a test may set another to break the verify. */
    public static String adapterVersion = "UA_6.4.12";

    public static AdMobTUInitManager getInstance() { return INSTANCE; }

    @Override public String getNetworkName() { return "AdMob"; }
    @Override public String getNetworkVersion() { return MobileAds.getVersion(); }
    @Override public String getAdapterVersion() { return adapterVersion; }
    @Override public String getNetworkSDKClass() { return MobileAds.class.getName(); }
}

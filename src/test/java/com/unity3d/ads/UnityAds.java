// Plays the host app's Unity Ads SDK, integrated without its adapter, for the integration check tests.
package com.unity3d.ads;

public class UnityAds {
}

// Stand-in for the Torvolia ad SDK for the debugger library: app-download events of a splash ad.
package com.torvolia.splashad.api;

import com.torvolia.core.api.TUAdInfo;

public interface TUSplashAdDownloadListener {
    void onDownloadStart(TUAdInfo adInfo);
}

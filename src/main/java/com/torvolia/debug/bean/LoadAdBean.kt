/*
 * Holds the inputs for one ad test load and the two views it switches between: the test controls
 * and the frame that shows the ad. The helper methods flip which of the two is visible and
 * classify the network by firmId.
 */
package com.torvolia.debug.bean

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.torvolia.debug.util.hide
import com.torvolia.debug.util.show

data class LoadAdBean(
    val context: Context?,
    val adFormat: AdFormat?,
    var placementId: String? = "",
    var localExtra: Map<String, Any>? = null,
    var adTestContainer: View? = null,
    var flAdShowContainer: FrameLayout? = null,
    var firmId: Int = 0,
    var debugType: Int = 0
) {
    /**
     * Undoes swapViewVisibility and also empties the frame, so the next ad shown does not sit on
     * top of the previous ad's views.
     */
    fun clearViews() {
        adTestContainer?.show()
        flAdShowContainer?.hide()
        flAdShowContainer?.removeAllViews()
    }

    fun isPangle(): Boolean {
        return firmId == 15
    }

    fun isTencentAds(): Boolean {
        return firmId == 8
    }

    fun isShowContainerVisible(): Boolean {
        return flAdShowContainer?.visibility == View.VISIBLE
    }

    fun swapViewVisibility() {
        adTestContainer?.hide()
        flAdShowContainer?.show()
    }
}

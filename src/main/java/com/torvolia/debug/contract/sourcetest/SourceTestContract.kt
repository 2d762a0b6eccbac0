/*
 * Declares the model, view and presenter roles for testing one ad source: the model supplies a
 * placement id and a config map per ad format, the view shows a load-ad bean or a text message,
 * and the presenter loads, shows, checks, tests and releases ads and builds a network fold.
 */
package com.torvolia.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

interface SourceTestContract {

    interface Model : IBaseModel {

        fun getPlacementId(adFormat: AdFormat): String

        fun getAdConfigMap(adFormat: AdFormat): Map<String, Any>
    }

    interface View : IBaseView {

        fun showLoadAd(loadAdBean: LoadAdBean)

        fun showMessage(msg: String)
    }

    interface Presenter : IBasePresenter {

        fun showAd(context: Context?)

        /**
         * Takes the host activity, two views, a frame layout, and the network's debugger info and
         * status; every argument is nullable.
         */
        fun showAdTest(
            activity: Activity?,
            llAdTestContainer: android.view.View?,
            flAdContainer: FrameLayout?,
            debuggerInfo: MediatedInfo.NetworkDebuggerInfo?,
            networkStatus: MediatedInfo.NetworkStatus?
        )

        fun buildNetworkFold(
            debuggerInfo: MediatedInfo.NetworkDebuggerInfo?,
            networkStatus: MediatedInfo.NetworkStatus?
        ): FoldListData

        fun releaseAd()

        fun loadAd()

        /**
         * Reports whether an ad is ready to show.
         */
        fun isAdReady(): Boolean
    }

}

/*
 * Defines the view, presenter and model roles for debugging online ad placements. The model loads
 * placement data and placement lists as FoldListData and reports results through callbacks rather
 * than return values. Presenters drive ad loading and display, and views render the results.
 * PlcDebugView and AdSourceDebugView both extend the shared View, and the three presenter roles
 * all extend Presenter, so they share its ad methods.
 */
package com.torvolia.debug.contract.onlineplc

import android.app.Activity
import android.content.Context
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView
import org.json.JSONObject

interface OnlineAdPlcContract {
    interface View: IBaseView {
        fun showError(error: DebuggerError.Error)

        /**
         * Has an empty default body, so implementations may ignore messages, while showError and
         * showFoldList must be implemented.
         */
        fun showMessage(msg: String) {
        }

        fun showFoldList(foldListDataList: List<FoldListData>)
    }

    interface PlcDebugView: OnlineAdPlcContract.View {
        fun showPlcFold(foldListData : FoldListData)
        fun clearPlcList()
        fun showAdSources(adSourceDataList : List<OnlinePlcInfo.AdSourceData>)
        fun showPlcDetail(foldListData: FoldListData)
    }

    interface AdSourceDebugView: OnlineAdPlcContract.View {
        fun showLoadAd(loadAdBean: LoadAdBean)
        fun showAdSourceFold(foldListData: FoldListData)
    }

    /**
     * Holds the ad operations shared by every debug presenter role; isAdReady and isAdSourceLoaded
     * answer synchronously as Booleans.
     */
    interface Presenter: IBasePresenter {
        fun clearCallbacks()

        fun releaseAd()

        fun setAdListeners()

        fun loadAd()

        fun isAdReady() : Boolean

        fun isAdSourceLoaded(adSourceId: String): Boolean

        fun showAd(context: Context?)

        fun setLoadAdBean(loadAdBean: LoadAdBean)
    }

    interface IDebugPlcPresenter: Presenter {
        /**
         * plcInfo is nullable, so implementations must handle a missing placement.
         */
        fun showPlcInfo(context: Context, plcInfo: OnlinePlcInfo.PlcViewData?)
        fun showPlcData(context: Context, plcData: OnlinePlcInfo.PlcData, tgId : Int, segmentId: Int)
        /**
         * The clicked view and the item may both be null, while the enclosing FoldListData is
         * always supplied.
         */
        fun onFoldItemClick(context: Context ,view: android.view.View?, foldItem: FoldItem?, foldListData: FoldListData)
    }

    interface IDebugPlcListPresenter: Presenter {
        fun showPlcList(context: Context)
    }

    interface IDebugAdSourcePresenter : Presenter {
        fun showAdSourceDebug(activity: Activity?, foldItem: FoldItem?)
    }

    /**
     * errorCallback is nullable in each loader, so callers may omit it.
     */
    interface Model: IBaseModel {
        /**
         * Returns its map synchronously, unlike the callback-based loaders below.
         */
        fun buildParams(plcData: OnlinePlcInfo.PlcData): Map<String, Any>
        fun loadPlcData(
            context: Context,
            plcData: OnlinePlcInfo.PlcData,
            callback: ((foldListData: FoldListData) -> Unit),
            errorCallback: ((error: DebuggerError.Error) -> Unit)?
        )
        /**
         * Receives its JSON from the caller instead of fetching it, and yields a list of
         * FoldListData where loadPlcData yields a single one.
         */
        fun loadPlcDataWithJson(
            context: Context,
            plcData: OnlinePlcInfo.PlcData,
            wfJsonObj: JSONObject,
            callback: ((foldListDataList: List<FoldListData>) -> Unit),
            errorCallback: ((error: DebuggerError.Error) -> Unit)?
        )

        fun loadPlcList(
            context: Context,
            callback: ((foldListDataList: List<FoldListData>) -> Unit),
            errorCallback: ((error: DebuggerError.Error) -> Unit)?)
    }
}

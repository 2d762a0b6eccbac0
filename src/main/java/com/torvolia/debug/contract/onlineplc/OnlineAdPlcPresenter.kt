/*
 * Serves as one presenter for the placement list, placement debug and ad-source debug screens by
 * implementing all three presenter roles and delegating each call to a sub-presenter. Each screen
 * entry point builds its sub-presenter from the shared view and model on first use, casting the
 * view to the screen-specific interface when one is needed. The shared ad calls are routed to
 * whichever ad-capable sub-presenter exists, preferring the ad-source one. Because the
 * sub-presenters are never cleared, showPlcInfo must run before showPlcData or onFoldItemClick has
 * any effect.
 */
package com.torvolia.debug.contract.onlineplc

import android.app.Activity
import android.content.Context
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.contract.onlineplc.presenter.OnlineAdAdSourceDebugPresenter
import com.torvolia.debug.contract.onlineplc.presenter.OnlineAdPlcDebugPresenter
import com.torvolia.debug.contract.onlineplc.presenter.OnlineAdPlcListPresenter
import com.torvolia.debug.contract.onlineplc.presenter.OnlineAdStatusDispatcher
import com.torvolia.debug.manager.DebuggerAdHelper

class OnlineAdPlcPresenter(
    private val view: OnlineAdPlcContract.View,
    private val model: OnlineAdPlcContract.Model
) : OnlineAdPlcContract.IDebugPlcPresenter,
    OnlineAdPlcContract.IDebugAdSourcePresenter,
    OnlineAdPlcContract.IDebugPlcListPresenter {

    /**
     * DebuggerAdHelper is an object, so the lazy delegate yields that single instance on first
     * access; it is passed to the placement and ad-source sub-presenters.
     */
    private val helper by lazy { DebuggerAdHelper }

    /**
     * These stay null until their entry point first runs, are then reused for every later call and
     * are never reset.
     */
    private var plcDebugPresenter : OnlineAdPlcDebugPresenter? = null
    private var adSourceDebugPresenter : OnlineAdAdSourceDebugPresenter? = null
    private var listPresenter: OnlineAdPlcListPresenter? = null

    /**
     * Once adSourceDebugPresenter exists it takes precedence, so plcDebugPresenter stops receiving
     * ad calls, and the list presenter is never chosen. Returns null before either is created,
     * which makes every delegated call a no-op.
     */
    private fun getActivePresenter(): OnlineAdPlcContract.Presenter? {
        return adSourceDebugPresenter ?: plcDebugPresenter
    }

    override fun showPlcInfo(context: Context, plcInfo: OnlinePlcInfo.PlcViewData?) {
        if (plcDebugPresenter == null) {
            // The cast throws ClassCastException if the constructor's view does not implement
            // PlcDebugView.
            plcDebugPresenter = OnlineAdPlcDebugPresenter(view as OnlineAdPlcContract.PlcDebugView, model, helper)
        }
        plcDebugPresenter?.showPlcInfo(context, plcInfo)
    }

    override fun showPlcList(context: Context) {
        if (listPresenter == null) {
            listPresenter = OnlineAdPlcListPresenter(
                view, model
            )
        }
        listPresenter?.showPlcList(context)
    }

    override fun showPlcData(context: Context, plcData: OnlinePlcInfo.PlcData, tgId : Int, segmentId: Int) {
        // Does nothing until showPlcInfo has created the placement presenter.
        plcDebugPresenter?.showPlcData(context, plcData, tgId, segmentId)
    }

    override fun onFoldItemClick(context: Context, view: android.view.View?, foldItem: FoldItem?, foldListData: FoldListData) {
        plcDebugPresenter?.onFoldItemClick(context, view, foldItem, foldListData)
    }

    override fun showAdSourceDebug(activity: Activity?, foldItem: FoldItem?) {
        if (adSourceDebugPresenter == null) {
            // Throws ClassCastException if the view does not implement AdSourceDebugView.
            adSourceDebugPresenter = OnlineAdAdSourceDebugPresenter(view as OnlineAdPlcContract.AdSourceDebugView, model, helper)
        }
        adSourceDebugPresenter?.showAdSourceDebug(activity, foldItem)
        // The callback is installed after showAdSourceDebug runs and replaced on every call.
        // Statuses are forwarded to OnlineAdStatusDispatcher.dispatch.
        adSourceDebugPresenter?.setStatusCallback { adInfo, status ->
            OnlineAdStatusDispatcher.dispatch(adInfo, status)
        }
    }

    override fun clearCallbacks() {
        getActivePresenter()?.clearCallbacks()
    }

    override fun releaseAd() {
        getActivePresenter()?.releaseAd()
    }

    override fun setAdListeners() {
        getActivePresenter()?.setAdListeners()
    }

    override fun loadAd() {
        getActivePresenter()?.loadAd()
    }

    override fun isAdReady(): Boolean {
        // Reports false when no ad-capable sub-presenter exists yet, for example before either
        // showPlcInfo or showAdSourceDebug has run.
        return getActivePresenter()?.isAdReady() ?: false
    }

    override fun isAdSourceLoaded(adSourceId: String): Boolean {
        // Like isAdReady, this falls back to false when there is no sub-presenter to ask.
        return getActivePresenter()?.isAdSourceLoaded(adSourceId) ?: false
    }

    override fun showAd(context: Context?) {
        getActivePresenter()?.showAd(context)
    }

    override fun setLoadAdBean(loadAdBean: LoadAdBean) {
        getActivePresenter()?.setLoadAdBean(loadAdBean)
    }
}

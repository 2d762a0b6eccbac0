/*
 * Wires the buttons of BaseAdTestActivity to a SourceTestPresenter for one network's ad format.
 * The debugger info and network status arrive as serializable extras set by start. initData first
 * adds the network fold that the presenter builds from them, then has the presenter set up the
 * test with this screen's test and show containers. The presenter hands back its LoadAdBean
 * through showLoadAd, and onDestroy needs that bean to drop the cached operate.
 */
package com.torvolia.debug.activity

import android.content.Context
import android.content.Intent
import com.torvolia.debug.activity.base.BaseAdTestActivity
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.contract.sourcetest.SourceTestContract
import com.torvolia.debug.contract.sourcetest.SourceTestModel
import com.torvolia.debug.contract.sourcetest.SourceTestPresenter

/**
 * Tests one network's ad format with one debug type, opened from a debug info row.
 */
internal class SourceTestActivity : BaseAdTestActivity(), SourceTestContract.View {
    /**
     * Created on first use, which is at the latest in initData when the fold is built.
     */
    private val presenter: SourceTestContract.Presenter by lazy { SourceTestPresenter(this, SourceTestModel()) }
    /**
     * Null until the presenter calls showLoadAd. In that case onDestroy passes null to
     * removeOperate.
     */
    private var loadAdBean: LoadAdBean? = null

    /**
     * Read from the intent on every access; null when the extra is missing or has another type.
     */
    private val debuggerInfo: MediatedInfo.NetworkDebuggerInfo?
        get() = intent.getSerializableExtra(KEY_DEBUGGER_INFO) as? MediatedInfo.NetworkDebuggerInfo

    private val networkStatus: MediatedInfo.NetworkStatus?
        get() = intent.getSerializableExtra(KEY_NETWORK_STATUS) as? MediatedInfo.NetworkStatus

    override val defaultTitle: String
        get() = debuggerInfo?.adFormatName ?: super.defaultTitle

    /**
     * Makes BaseAdTestActivity.initViews show the release button.
     */
    override val releaseSupported: Boolean = true

    override fun initData() {
        addFold(presenter.buildNetworkFold(debuggerInfo, networkStatus))
        presenter.showAdTest(this, adTestContainer, adShowContainer, debuggerInfo, networkStatus)
    }

    override fun loadAd() = presenter.loadAd()

    override fun showAd() = presenter.showAd(this)

    /**
     * A block body makes this return Unit whatever presenter.isAdReady returns.
     */
    override fun checkAdReady() {
        presenter.isAdReady()
    }

    override fun releaseAd() = presenter.releaseAd()

    override fun showLoadAd(loadAdBean: LoadAdBean) {
        this.loadAdBean = loadAdBean
    }

    override fun showMessage(msg: String) {
        appendLog(msg)
    }

    /**
     * The operate is cached per placement and holds this screen's views, so it goes with it.
     */
    override fun onDestroy() {
        // The ad is released and its cached operate removed before super.onDestroy, while the
        // presenter still has this screen's state.
        presenter.releaseAd()
        AdOperateFactory.removeOperate(loadAdBean)
        super.onDestroy()
    }

    companion object {
        private const val KEY_DEBUGGER_INFO = "debugger_info"
        private const val KEY_NETWORK_STATUS = "network_status"

        fun start(
            context: Context?,
            debuggerInfo: MediatedInfo.NetworkDebuggerInfo,
            networkStatus: MediatedInfo.NetworkStatus?
        ) {
            // A null network status is stored as a null extra, and the getter then yields null.
            context?.startActivity(
                Intent(context, SourceTestActivity::class.java)
                    .putExtra(KEY_DEBUGGER_INFO, debuggerInfo)
                    .putExtra(KEY_NETWORK_STATUS, networkStatus)
            )
        }
    }
}

package com.torvolia.debug.activity.base

import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcModel
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcPresenter

/**
 * The online debugging ad screens: a placement's ads loaded, shown and checked through
 * OnlineAdPlcPresenter, with every event and error in the log.
 */
internal abstract class BaseOnlineAdActivity : BaseAdTestActivity(), OnlineAdPlcContract.View {
    protected val model = OnlineAdPlcModel()
    protected val presenter = OnlineAdPlcPresenter(this, model)
    private var loadAdBean: LoadAdBean? = null

    /**
     * The placement's operate is cached per placement id; a screen starts its own, bound to its
     * views.
     */
    protected fun bindPlacement(plcData: OnlinePlcInfo.PlcData): LoadAdBean {
        val bean = LoadAdBean(this, plcData.format, plcData.id, model.buildParams(plcData), adTestContainer, adShowContainer)
        AdOperateFactory.removeOperate(bean)
        loadAdBean = bean
        presenter.setLoadAdBean(bean)
        return bean
    }

    override fun onResume() {
        super.onResume()
        // Sets this screen's ad listeners again after another screen took the placement.
        presenter.setAdListeners()
    }

    override fun onDestroy() {
        presenter.clearCallbacks()
        AdOperateFactory.removeOperate(loadAdBean)
        super.onDestroy()
    }

    override fun loadAd() = presenter.loadAd()

    override fun showAd() = presenter.showAd(this)

    override fun checkAdReady() {
        presenter.isAdReady()
    }

    override fun showError(error: DebuggerError.Error) {
        appendLog(error.errorMsg)
    }

    override fun showMessage(msg: String) {
        appendLog(msg)
    }
}

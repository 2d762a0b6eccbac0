/*
 * Fetches the full placement list for the online debug screen and hands it to the view. Both the
 * list and any load error arrive through model callbacks and are posted to the main handler before
 * the view is called; no listeners are held.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import android.content.Context
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.manager.DebugTaskManager

class OnlineAdPlcListPresenter(
    private val view: OnlineAdPlcContract.View,
    private val model: OnlineAdPlcContract.Model,
) : BaseOnlineAdPresenter(view, model), OnlineAdPlcContract.IDebugPlcListPresenter {


    /**
     * 展示代码位列表
     */
    override fun showPlcList(context: Context) {
        // 开始异步获取代码位数据
        model.loadPlcList(context, callback = { foldList->
            DebugTaskManager.postToMainHandler({
                view.showFoldList(foldList)
            })
        }, errorCallback = { error ->
            DebugTaskManager.postToMainHandler({
                view.showError(error)
            })
        })
    }

    /**
     * This presenter holds no listeners, so there is nothing to clear.
     */
    override fun clearCallbacks() {}


}

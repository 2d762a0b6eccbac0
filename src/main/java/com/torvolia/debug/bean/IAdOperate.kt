package com.torvolia.debug.bean

import android.content.Context

import com.torvolia.core.api.TUAdSourceStatusListener

interface IAdOperate {

    /** 释放广告：解除各监听 */
    fun release()

    /** 展示已加载的广告 */
    fun show(context: Context)

    /** 注册广告源状态监听回调 */
    fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener)

    /** 注册广告生命周期事件监听回调 */
    fun setAdListener(adListener: IAdListener)

    /** 检查当前加载的广告里指定 adSourceId 对应的广告源是否已成功加载可用广告 */
    fun isAdSourceLoaded(
        adSourceId: String
    ): Boolean

    /**
     * Checks one ad source by adSourceId, whereas isAdReady checks the whole ad cache.
     */
    fun canShow(adSourceId: String): Boolean

    /** 检测当前是否存在可展示的广告缓存 */
    fun isAdReady(): Boolean

    /** 触发广告加载操作 */
    fun load()
}

/*
 * Forwards each IAdOperate call to the operate that the factory holds for the current LoadAdBean,
 * so setting another bean retargets the proxy. With no bean set, or a null result from the
 * factory, calls do nothing and the Boolean queries return false. The companion builds pixel sizes
 * for splash, banner and native ads.
 */
package com.torvolia.debug.bean

import android.content.Context
import android.content.res.Configuration
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.debug.util.dpToPxInt
import com.torvolia.debug.util.getSdkContext

class DebugAdProxy(private val operateFactory: AdOperateFactory) : IAdOperate {
    private var loadAdBean: LoadAdBean? = null

    private val operate : IAdOperate?
        get() = operateFactory.obtainOperate(loadAdBean)

    fun setLoadAdBean(loadAdBean: LoadAdBean) {
        this.loadAdBean = loadAdBean
    }

    override fun isAdReady() = operate?.isAdReady() ?: false

    override fun load() {
        operate?.load()
    }

    override fun setAdListener(adListener: IAdListener) {
        // Only the operate for the current bean gets the listener, so after a switch to another
        // placement the listener is not carried over.
        operate?.setAdListener(adListener)
    }

    override fun canShow(adSourceId: String) = operate?.canShow(adSourceId) ?: false

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        operate?.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun show(context: Context) {
        operate?.show(context)
    }

    override fun isAdSourceLoaded(adSourceId: String) = operate?.isAdSourceLoaded(adSourceId) ?: false

    override fun release() {
        operate?.release()
    }

    companion object{
        fun buildSizeParams(adFormat: AdFormat): Map<String, Any>? {
            val context = getSdkContext()
            when (adFormat) {
                AdFormat.SPLASH -> {
                    val configuration = context.resources.configuration
                    val displayMetrics = context.resources.displayMetrics
                    val width: Int
                    val height: Int
                    // Splash takes 85% of the screen's long side
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Example: landscape 2400x1080 gives 2040 wide and 1080 high; portrait
                        // 1080x2400 gives 1080 wide and 2040 high.
                        width = (displayMetrics.widthPixels * 0.85).toInt()
                        height = displayMetrics.heightPixels
                    } else {
                        width = displayMetrics.widthPixels
                        height = (displayMetrics.heightPixels * 0.85).toInt()
                    }
                    return HashMap<String, Any>().apply {
                        put("key_width", width)
                        put("key_height", height)
                    }
                }

                AdFormat.BANNER -> {
                    // Padding of 12 dp is taken from each side: at 36 px per side, a 1080 px
                    // screen yields 1008.
                    val padding = 12.dpToPxInt()
                    return HashMap<String, Any>().apply {
                        put("key_width", context.resources.displayMetrics.widthPixels - padding * 2)
                        put("key_height", 60.dpToPxInt())
                    }
                }

                AdFormat.NATIVE -> {
                    val width = context.resources.displayMetrics.widthPixels
                    // Height is three quarters of the full screen width, so 1080 wide gives 810
                    // high.
                    val height = width * 3 / 4
                    return HashMap<String, Any>().apply {
                        put("key_width", width)
                        put("key_height", height)
                    }
                }

                else -> {}
            }
            // Formats without a size rule get null rather than an empty map.
            return null
        }
    }
}

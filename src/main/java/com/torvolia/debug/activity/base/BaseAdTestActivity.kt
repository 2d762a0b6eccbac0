package com.torvolia.debug.activity.base

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.view.AdLogView
import com.torvolia.debug.view.FoldListView
import com.torvolia.debug.view.listener.FoldItemViewClickListener

/**
 * The ad test screens: folds on top, the load / show / ready / release buttons and the event
 * log. A shown banner or native ad takes the show container in place of the test views.
 */
internal abstract class BaseAdTestActivity : BaseCommonViewActivity() {
    protected var foldContainer: LinearLayout? = null
    protected var adTestContainer: View? = null
    protected var adShowContainer: FrameLayout? = null
    private var adLogView: AdLogView? = null

    override val layoutId: Int
        get() = R.layout.torvolia_debug_activity_ad_test

    protected abstract fun loadAd()

    protected abstract fun showAd()

    protected abstract fun checkAdReady()

    /**
     * Screens without a release step keep the release button hidden.
     */
    protected open val releaseSupported: Boolean = false

    protected open fun releaseAd() {
    }

    override fun initViews() {
        super.initViews()
        foldContainer = findViewById(R.id.torvolia_debug_ll_fold_container)
        adTestContainer = findViewById(R.id.torvolia_debug_sv_ad_test_container)
        adShowContainer = findViewById(R.id.torvolia_debug_fl_ad_show_container)
        adLogView = findViewById(R.id.torvolia_debug_ad_log_view)
        findViewById<View>(R.id.torvolia_debug_btn_release)?.visibility = if (releaseSupported) View.VISIBLE else View.GONE
    }

    override fun initListeners() {
        findViewById<View>(R.id.torvolia_debug_btn_load)?.setOnClickListener { loadAd() }
        findViewById<View>(R.id.torvolia_debug_btn_show)?.setOnClickListener { showAd() }
        findViewById<View>(R.id.torvolia_debug_btn_is_ready)?.setOnClickListener { checkAdReady() }
        findViewById<View>(R.id.torvolia_debug_btn_release)?.setOnClickListener { releaseAd() }
    }

    protected fun appendLog(msg: String) {
        adLogView?.appendLog(msg)
    }

    /**
     * Adds a fold at the given position of the fold container, or at its end.
     */
    protected fun addFold(
        foldListData: FoldListData,
        clickListener: FoldItemViewClickListener? = null,
        index: Int = -1
    ): FoldListView {
        val foldListView = FoldListView(this)
        clickListener?.let { foldListView.setOnItemClickListener(it) }
        foldListView.setFoldListDataAndInitView(foldListData)
        foldContainer?.addView(foldListView, index)
        return foldListView
    }
}

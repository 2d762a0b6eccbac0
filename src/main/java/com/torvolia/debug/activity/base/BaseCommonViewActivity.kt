/*
 * Adds a shared title bar to the BaseActivity startup: when views are initialized, it finds the
 * bar, sets the default title and wires the back and share buttons. Subclasses change this by
 * overriding defaultTitle, isShareSupported and shareBean. A share tap sends the bean's JSON text
 * through the system share chooser. Nothing happens when there is no bean or its text is empty.
 */
package com.torvolia.debug.activity.base

import android.content.Intent
import android.view.View
import com.torvolia.debug.R
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.view.TitleBar

internal abstract class BaseCommonViewActivity : BaseActivity() {
    private var titleBar: TitleBar? = null

    private fun initTitleBar() {
        titleBar = this.findViewById(R.id.torvolia_debug_title_bar)
        val defaultTitle = defaultTitle
        if (defaultTitle.isNotEmpty()) {
            titleBar?.setTitle(defaultTitle)
        }
        // Share visibility is set here from isShareSupported during initViews, so any later change
        // needs an explicit applyShareSupport call.
        applyShareSupport(isShareSupported())
        titleBar?.setOnBackListener { BaseCommonViewActivity.onBackClick(this, it) }
        titleBar?.setOnShareListener { BaseCommonViewActivity.onShareClick(this, it) }
    }

    override fun initViews() {
        initTitleBar()
    }

    protected open val defaultTitle: String get() = getString(R.string.torvolia_debug_debugger_tool)


    /**
     * Looks the bar up again instead of reading the cached field, so it does not depend on
     * initTitleBar having stored it.
     */
    protected fun applyTitle(title: String) {
        val titleBar = this.findViewById<TitleBar>(R.id.torvolia_debug_title_bar)
        titleBar?.setTitle(title)
    }

    protected open fun applyShareSupport(isSupportShare: Boolean) {
        titleBar?.setShareSupport(isSupportShare)
    }

    protected open val shareBean: DebuggerShareBean? get() = null

    protected open fun isShareSupported(): Boolean {
        return false
    }

    companion object {
        private fun onBackClick(activity: BaseCommonViewActivity, view: View) {
            activity.onBackPressed()
        }

        private fun onShareClick(activity: BaseCommonViewActivity, view: View) {
            activity.shareBean?.let { shareBean ->
                val content = shareBean.jsonData ?: ""
                // A null jsonData has already become empty text, so both cases return before any
                // intent is built.
                if (content.isEmpty()) {
                    return
                }
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, content)
                }
                activity.startActivity(
                    Intent.createChooser(
                        shareIntent, "Share Debugger Data"
                    )
                )
            }
        }
    }
}

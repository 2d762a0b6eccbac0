/*
 * Gives subclass screens a fixed startup order: drop the window title, set the layoutId layout,
 * then initialize views, listeners and data in that order.
 */
package com.torvolia.debug.activity.base

import android.app.Activity
import android.os.Bundle
import android.view.Window

internal abstract class BaseActivity : Activity() {
    abstract val layoutId: Int

    protected open fun initListeners() {
    }

    abstract fun initViews()

    protected open fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutId)
        initViews()
        initListeners()
        initData()
    }
}

/*
 * Builds a presenter of the given class by reflection, picking a public constructor by parameter
 * count and passing the view, plus the model when one is supplied.
 */
package com.torvolia.debug.contract

import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView
import com.torvolia.debug.util.DebugLog

internal class PresenterFactory {
    companion object {
        fun <V : IBaseView, M : IBaseModel, P : IBasePresenter> createPresenter(view: V, model: M? = null, presenterClass: Class<P>): P? {
            return try {
                // The presenter is expected to expose a (view, model) constructor, or a (view) one
                // when no model is given
                val pc = presenterClass.constructors.firstOrNull { it.parameterTypes.size == if (model != null) 2 else 1 }
                DebugLog.d("PresenterFactory", "createPresenter() >>> constructor: ${pc?.name}")
                return if (model != null) {
                    pc?.newInstance(view, model) as P
                } else {
                    pc?.newInstance(view) as P
                }
            } catch (t: Throwable) {
                DebugLog.e(
                    "PresenterFactory", "createPresenter() >>> failed: ${t.stackTrace[0]}"
                )
                null
            }
        }
    }
}

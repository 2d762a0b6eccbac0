/*
 * Lazy initializer for the ad source list: an ArrayList wrapped by Collections.synchronizedList,
 * which locks each single call.
 */
package com.torvolia.debug.manager

import com.torvolia.debug.bean.OnlinePlcInfo
import java.util.ArrayList
import java.util.Collections

internal object SourceListFactory : Function0<MutableList<OnlinePlcInfo.AdSourceData>> {
    override fun invoke(): MutableList<OnlinePlcInfo.AdSourceData> {
        return Collections.synchronizedList(ArrayList())
    }
}

/*
 * Shared helpers for the debug screens cover unit conversion, resource lookup, view visibility and
 * version comparison. Every helper that reads resources gets its Context through getSdkContext,
 * which reads the static DebugCommonUtil.context, so that field must be set first.
 */
package com.torvolia.debug.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import com.torvolia.core.api.TUSDK

class DebugCommonUtil {
    companion object {
        /**
         * This must be assigned before getSdkContext runs, or its non-null assertion throws.
         */
        var context: Context? = null
    }
}

fun Float.dpToPx(): Int {
    // Zero returns before the context is read. Other values truncate toward zero, so 3 dp at
    // density 1.5 gives 4.5 and then 4.
    if (this == 0f) return 0
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        getSdkContext().resources.displayMetrics
    ).toInt()
}

fun Float.dpToPxFloat(): Float {
    if (this == 0f) return 0f
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        getSdkContext().resources.displayMetrics
    )
}

internal fun Int.dpToPxInt(): Int {
    if (this == 0) {
        return 0
    }
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        getSdkContext().resources.displayMetrics
    ).toInt()
}

fun Int.pxToDp(): Float {
    return this / getSdkContext().resources.displayMetrics.density
}

fun String?.removeUaPrefix(): String {
    if (this.isNullOrEmpty()) return ""
    // Every "UA_" is removed, not only a leading one, so "xUA_y" becomes "xy".
    return this.replace("UA_", "")
}

fun View.setViewGone(isGone: Boolean) {
    visibility = if (isGone) View.GONE else View.VISIBLE
}

fun isCnSdk(): Boolean {
    return TUSDK.isCnSDK()
}

fun getSdkContext(): Context {
    val context = DebugCommonUtil.context!!
    return if (context.applicationContext != null) context.applicationContext else context

}


/**
 * desp: 获取字符串资源
 */
fun getStringRes(id: Int, vararg objs: Any): String {
    // The arguments are formatted in only when some are passed.
    return if (objs.isEmpty()) getSdkContext().applicationContext.getString(id) else {
        getSdkContext().applicationContext.getString(id, *objs)
    }
}


fun getDrawableResId(resName: String): Int {
    var resId: Int = -1
    try {
        resId = getSdkContext().resources.getIdentifier(
            resName,
            "drawable",
            getSdkContext().packageName
        )
    }catch (e: Throwable){

    }
    // The result is -1 only when the lookup threw. A name that isn't found yields 0 from
    // getIdentifier.
    return resId
}

/**
 * Compare two version strings.
 *
 * @param compareVersion The version to be compared
 * @param targetVersion  The target version
 * @return >0: `compareVersion` is greater than `targetVersion`
 * <0: `compareVersion` is less than `targetVersion`
 * =0: `compareVersion` is equal to `targetVersion`
 */
fun compareVersions(compareVersion: String?, targetVersion: String?): Int {
    // A null or empty version on either side counts as equal.
    if (compareVersion.isNullOrEmpty() || targetVersion.isNullOrEmpty()) {
        return 0
    }
    val compareArr = compareVersion.split(".")
    val targetArr = targetVersion.split(".")
    val maxLength = maxOf(compareArr.size, targetArr.size)

    for (i in 0 until maxLength) {
        // Missing parts count as 0, so "1.2" equals "1.2.0". A non-numeric part makes toInt throw.
        val compareValue = if (i in compareArr.indices) compareArr[i].toInt() else 0
        val targetValue = if (i in targetArr.indices) targetArr[i].toInt() else 0
        if (compareValue != targetValue) {
            // The first differing part decides, so "1.10" against "1.9" gives 10 - 9 = 1.
            return compareValue - targetValue
        }
    }
    return 0
}

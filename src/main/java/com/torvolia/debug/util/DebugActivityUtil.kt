/*
 * Launches an activity of the reified type with integer extras from any Context, and closes every
 * app task before ending the process.
 */
package com.torvolia.debug.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent

inline fun <reified T : Activity> Context.startActivityWithExtras(vararg params: Pair<String, Int>) {
    val intent = Intent(this, T::class.java)

    // A non-activity context needs the new task flag, or startActivity throws.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    params.forEach { param ->
        intent.putExtra(param.first, param.second)
    }

    this.startActivity(intent)
}

fun Context.finishAllTasksAndExit() {
    val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (appTask in activityManager.appTasks) {
        appTask.finishAndRemoveTask()
    }
    System.exit(1)
}

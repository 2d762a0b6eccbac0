/*
 * Opens the debugger screen from a host app: the companion stores the context, checks that a core
 * class named in a string resource can be loaded, and passes the debug key on. It then registers a
 * callback that starts MainActivity only when the reported info says the SDK is initialized.
 * Otherwise the callback only logs.
 */
package com.torvolia.debug.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.torvolia.core.debugger.api.ISdkInfoGetter
import com.torvolia.debug.R
import com.torvolia.debug.activity.MainActivity
import com.torvolia.debug.manager.DebugModeManager
import com.torvolia.debug.manager.DebugSdkBridge
import com.torvolia.debug.util.DebugCommonUtil

class TUDebuggerUITest {

    companion object {
        @JvmStatic
        fun showDebuggerUI(context: Context) {
            // Delegates with an empty key, so callers without a key take the same path.
            showDebuggerUI(context, "")
        }

        @JvmStatic
        fun showDebuggerUI(context: Context, debugKey: String?) {
            // Every screen and helper reads its context from here.
            DebugCommonUtil.context = context
            // The core SDK has to be on the classpath before the debugger can open
            try {
                // Class.forName throws if the class is absent, so the method logs and returns
                // before any bridge call.
                Class.forName(context.getString(R.string.torvolia_debug_core_check_class))
            } catch (e: Exception) {
                Log.e("torvolia", context.getString(R.string.torvolia_debug_core_check_failed))
                return
            }

            DebugSdkBridge.setDebugKey(debugKey)
            // Saves the device id that debugger mode needs.
            DebugModeManager.saveDeviceInfoInSp()
            DebugSdkBridge.setSdkInfoGetter(ISdkInfoGetter {
                if (it.isInitSdk) {
                    val intent = Intent(context, MainActivity::class.java)
                    // Starting an activity from a non-Activity context, such as the application
                    // context, requires FLAG_ACTIVITY_NEW_TASK.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } else {
                    Log.e("torvolia", context.getString(R.string.torvolia_debug_core_check_init))
                }
            })
        }
    }
}

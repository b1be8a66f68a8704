/*
 * Carries out shortcut actions chosen by a group string and a key string. handleClick dispatches
 * on the group to toggle do-not-disturb or Wi-Fi, open system panels, apps, activities or URLs,
 * place calls, run a command, or post global actions over EventBus. After a toggle, a
 * DelayedAction runs 300 ms later and calls updateIconState to retint the shortcut's icon from the
 * new system state. System events first go through isAccessibilityEnabled, which opens
 * accessibility settings when the app's service is not enabled. Navigation and screenshot requests
 * go out as IntHolder events, and FlagHolder events are posted before and after the screenshot
 * request.
 */
package app.control

import android.Manifest
import android.accessibilityservice.AccessibilityService
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.Toast
import app.util.holder.FlagHolder
import app.util.holder.IntHolder
import app.cron.picker.DebugLog
import com.lorlefen.controller.PermissionActivity
import com.lorlefen.controller.R
import com.lorlefen.controller.service.CoreAccessibilityService
import com.lorlefen.controller.widget.IconImageView
import java.io.IOException
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class ShortcutHandler {
    companion object {
        /**
         * Returns the companion object itself, so callers reach the same stateless functions
         * either way.
         */
        fun getInstance() = this

        /**
         * Runs 300 ms after handleClick posts FlagHolder(false). It posts the screenshot request
         * as IntHolder(9), then FlagHolder(true) one second later on the same handler, so
         * subscribers see false before the request and true after it.
         */
        class ScreenshotTask(private val handler: Handler): Runnable {
            override fun run() {
                EventBus.getDefault().post(IntHolder(9))
                handler.postDelayed({
                    EventBus.getDefault().post(FlagHolder(true))
                }, 1000L)
            }
        }

        /**
         * Posts IntHolder(1); handleClick schedules this 500 ms after a back key when
         * accessibility is enabled.
         */
        object BackTask : Runnable {
            override fun run() {
                EventBus.getDefault().post(IntHolder(1))
            }
        }

        // Refreshes the icon once the toggled setting has taken effect.
        private class DelayedAction(private val index: Int, private val context: Context, private val view: View, private val group: String, private val key: String) : Runnable {
            override fun run() {
                // Index 0 is scheduled after the do-not-disturb toggle and 1 after the Wi-Fi
                // toggle; both refresh the icon the same way, and any other index does nothing.
                when (index) {
                    0 -> updateIconState(context, view, group, key)
                    1 -> updateIconState(context, view, group, key)
                }
            }
        }

        /**
         * Tints the icon to mirror current system state for the two toggle groups. Other groups,
         * other keys, and API 29 or newer for the panel group leave the icon untouched, as does
         * missing notification policy access.
         */
        fun updateIconState(context: Context, view: View, group: String, key: String) {
            if (group == "do_not_disturb") {
                val mImageView = view.findViewById<IconImageView>(R.id.icon_iv)
                val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (mNotificationManager.isNotificationPolicyAccessGranted) {
                    val filter = mNotificationManager.currentInterruptionFilter
                    // The icon is tinted when any filter other than ALL is active, for example
                    // PRIORITY or NONE.
                    if (filter == NotificationManager.INTERRUPTION_FILTER_ALL) {
                        mImageView.setTinted(false)
                    } else {
                        mImageView.setTinted(true)
                    }
                }
            } else if (group == "launch_system_panel") {
                // From API 29 the Wi-Fi key opens a system panel instead of toggling, so there is
                // no local state to show.
                if (Build.VERSION.SDK_INT < 29) {
                    val mImageView = view.findViewById<IconImageView>(R.id.icon_iv)
                    when (key) {
                        "system_panel_wifi" -> {
                            val mWifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            if (mWifiManager.isWifiEnabled) {
                                mImageView.setTinted(true)
                            } else {
                                mImageView.setTinted(false)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }

        /**
         * Creates a Handler on the calling thread's looper, which the delayed icon refreshes and
         * delayed event posts use; an unknown group does nothing.
         */
        fun handleClick(context: Context, view: View, group: String, key: String) {
            DebugLog.logInfo("handleClick:$group,$key")
            val handler = Handler()
            when (group) {
                "do_not_disturb" -> {
                    val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    if (mNotificationManager.isNotificationPolicyAccessGranted) {
                        val filter = mNotificationManager.currentInterruptionFilter
                        // Flips between ALL and PRIORITY; any non-ALL filter, including NONE or
                        // ALARMS, goes back to ALL.
                        if (filter == NotificationManager.INTERRUPTION_FILTER_ALL) {
                            mNotificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY)
                        } else {
                            mNotificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL)
                        }
                        // Waits 300 ms before reading the filter back, so the icon reflects the
                        // change.
                        handler.postDelayed(DelayedAction(0, context, view, group, key), 300L)
                    } else {
                        // Without policy access the filter cannot be set, so the access settings
                        // screen opens instead; NEW_TASK lets this start from a non-Activity
                        // context.
                        try {
                            val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                "launch_system_panel" -> {
                    // An empty key names no panel, so nothing happens.
                    if (key.isEmpty()) return
                    try {
                        val intent: Intent = when (key) {
                            "system_panel_wifi" -> {
                                // Below API 29 Wi-Fi is toggled directly and no activity starts;
                                // the early return skips the shared startActivity below.
                                if (Build.VERSION.SDK_INT < 29) {
                                    val mWifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                    mWifiManager.setWifiEnabled(!mWifiManager.isWifiEnabled)
                                    handler.postDelayed(DelayedAction(1, context, view, group, key), 300L)
                                    return
                                } else {
                                    Intent(Settings.Panel.ACTION_WIFI)
                                }
                            }
                            "system_panel_connectivity" -> {
                                if (Build.VERSION.SDK_INT >= 29) {
                                    Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
                                } else {
                                    Intent(Settings.ACTION_WIRELESS_SETTINGS)
                                }
                            }
                            "system_panel_bluetooth" -> {
                                Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                            }
                            "system_panel_volume" -> {
                                if (Build.VERSION.SDK_INT >= 29) {
                                    Intent(Settings.Panel.ACTION_VOLUME)
                                } else {
                                    // Older releases show the volume UI for the music stream
                                    // without changing the level.
                                    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI)
                                    return
                                }
                            }
                            else -> {
                                // Unknown keys return without starting anything.
                                return
                            }
                        }
                        // setFlags replaces any flags on the intent with NEW_TASK alone.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "launch_app", "launch_system_app" -> {
                    try {
                        val intent: Intent?
                        if (key.indexOf("/") >= 0) {
                            intent = Intent()
                            intent.component = ComponentName.unflattenFromString(key)
                        } else {
                            intent = context.packageManager.getLaunchIntentForPackage(key)
                            if (null != intent) {
                                intent.action = Intent.ACTION_MAIN
                                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                            }
                        }
                        // A package with no launch intent gives null, and the click is dropped
                        // without feedback.
                        if (null != intent) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "launch_activity" -> {
                    try {
                        // The key must be a fully qualified class name, and a missing class lands
                        // in the catch. CLEAR_TASK together with NEW_TASK clears the target task
                        // before the activity starts.
                        val intent = Intent(context, Class.forName(key))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "launch_url" -> {
                    // Uri.parse runs outside the try; a key that no app can handle fails only at
                    // startActivity, and that failure is caught.
                    val uri = Uri.parse(key)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "contact" -> {
                    // Without CALL_PHONE, a permission request is made and this click ends, so the
                    // user must tap again to dial.
                    if (!PermissionActivity.hasPermission(context, Manifest.permission.CALL_PHONE)) {
                        PermissionActivity.requestPermission(context, Manifest.permission.CALL_PHONE, true)
                        return
                    }
                    var hint: String
                    try {
                        val intent = Intent(Intent.ACTION_CALL)
                        // The key becomes the number as is; for example, key 5551234 gives
                        // tel:5551234.
                        intent.data = Uri.parse("tel:$key")
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        return
                    } catch (e: SecurityException) {
                        hint = "Need call permission"
                    } catch (e: Exception) {
                        e.printStackTrace()
                        hint = "No SIM Found"
                    }
                    Toast.makeText(context, hint, Toast.LENGTH_LONG).show()
                }
                "process_cmd" -> {
                    try {
                        // The key is the whole command line, which Runtime splits on whitespace;
                        // the returned Process is neither waited on nor read.
                        Runtime.getRuntime().exec(key)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                "system_event" -> {
                    // Each case either yields a bus and IntHolder pair that is posted after the
                    // when, or returns early. Actions are dropped when accessibility is off, and
                    // that check may open settings.
                    val busAndEvent = when (key) {
                        "home" -> {
                            if (!isAccessibilityEnabled(context)) return
                            EventBus.getDefault() to IntHolder(AccessibilityService.GLOBAL_ACTION_HOME)
                        }
                        "back" -> {
                            // Back is posted through BackTask 500 ms later rather than at once.
                            if (isAccessibilityEnabled(context)) {
                                handler.postDelayed(BackTask, 500L)
                            }
                            return
                        }
                        "recent" -> {
                            if (!isAccessibilityEnabled(context)) return
                            EventBus.getDefault() to IntHolder(AccessibilityService.GLOBAL_ACTION_RECENTS)
                        }
                        "notification" -> {
                            if (!isAccessibilityEnabled(context)) return
                            EventBus.getDefault() to IntHolder(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS)
                        }
                        "lock_screen" -> {
                            if (!isAccessibilityEnabled(context)) return
                            EventBus.getDefault() to IntHolder(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN)
                        }
                        "screen_shot" -> {
                            // FlagHolder(false) goes out now, and ScreenshotTask follows 300 ms
                            // later.
                            if (isAccessibilityEnabled(context)) {
                                EventBus.getDefault().post(FlagHolder(false))
                                handler.postDelayed(ScreenshotTask(handler), 300L)
                            }
                            return
                        }
                        else -> {
                            return
                        }
                    }
                    busAndEvent.first.post(busAndEvent.second)
                }
                "wechat_scan" -> {
                    // Starts a specific activity of another installed app by component name, with
                    // an extra and ACTION_VIEW; if that app is absent, the exception is caught and
                    // only logged.
                    try {
                        val intent = Intent()
                        intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
                        intent.action = Intent.ACTION_VIEW
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "alipay_scan" -> {
                    // Opens a custom-scheme URI; when nothing handles it, a short toast reports
                    // the failure.
                    try {
                        val uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        try {
                            Toast.makeText(context, "Open Failed", Toast.LENGTH_SHORT).show()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                else -> {}
            }
        }

        /**
         * Returns true only when accessibility is on and ENABLED_ACCESSIBILITY_SERVICES contains
         * this app's package name, compared in lowercase as a substring. Otherwise it opens
         * accessibility settings as a side effect and returns false, so any caller that gets false
         * has also launched that screen.
         */
        fun isAccessibilityEnabled(context: Context): Boolean {
            var enable = 0
            try {
                // A missing setting leaves enable at 0, which counts as disabled.
                enable = Settings.Secure.getInt(context.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }
            var enabled = false
            if (enable == 1) {
                val accessibilityServiceName = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
                if (accessibilityServiceName != null) {
                    val accessibilityName = accessibilityServiceName.lowercase(Locale.getDefault())
                    val packageName = context.packageName.lowercase(Locale.getDefault())
                    enabled = accessibilityName.contains(packageName)
                }
            }
            if (enabled) {
                return true
            } else {
                val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                // NEW_TASK is added only when the context is not an Activity, since starting from
                // such a context requires it.
                if (context !is Activity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                val showArgs = Bundle()
                // Passes the accessibility service's flattened component name under the settings
                // fragment-args keys, both as a direct extra and inside the args bundle.
                val key = ComponentName("com.lorlefen.controller", CoreAccessibilityService::class.java.name).flattenToString()
                showArgs.putString(":settings:fragment_args_key", key)
                intent.putExtra(":settings:fragment_args_key", key)
                intent.putExtra(":settings:show_fragment_args", showArgs)
                context.startActivity(intent)
            }
            return false
        }
    }
}

/*
 * Checks for and starts one of three core services, chosen by SettingsStore.getServiceType(): 1 is
 * the plain service, 2 the foreground service and 3 the accessibility service. isServiceRunning
 * maps the type to a class name and scans the running services for it. startCoreService uses that
 * check so the foreground service is not started twice. For the accessibility type it either posts
 * ShowOverlayEvent or opens the accessibility settings, with the extras from
 * putSettingsFragmentArgs naming the service.
 */
package app.service

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.cron.picker.ToastUtils
import app.data.repo.SettingsStore
import app.util.holder.ShowOverlayEvent
import com.lorlefen.controller.R
import com.lorlefen.controller.service.CoreAccessibilityService
import com.lorlefen.controller.service.CoreForegroundService
import com.lorlefen.controller.service.CoreNormalService
import org.greenrobot.eventbus.EventBus

/**
 * 核心服务的检查与启动
 */
object ServiceManager {
    /**
     * Exposes the object itself to Java callers as a static field.
     */
    @JvmField val instance = this

    /**
     * 检查服务是否运行
     */
    fun isServiceRunning(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val serviceType = SettingsStore.getServiceType()
        // A type outside 1–3 leaves serviceClass unset, so it matches none of the service classes.
        var serviceClass = ""
        when (serviceType) {
            1 -> serviceClass = "com.lorlefen.controller.service.CoreNormalService"
            2 -> serviceClass = "com.lorlefen.controller.service.CoreForegroundService"
            3 -> serviceClass = "com.lorlefen.controller.service.CoreAccessibilityService"
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // At most 100 running services are returned and checked.
        val runningServiceInfoList = manager.getRunningServices(100)
        for (service in runningServiceInfoList) {
            // The match is on the exact fully qualified class name.
            if (serviceClass == service.service.className.toString()) {
                return true
            }
        }
        return false
    }
    
    /**
     * 按设置的服务种类启动核心服务
     */
    fun startCoreService(context: Context?) {
        if (context == null) {
            ToastUtils.showLongToast("Context is null")
            return
        }

        //服务的种类
        val type = SettingsStore.getServiceType()
        // A type outside 1–3 starts nothing.
        when (type) {
            1 -> {
                val service = Intent(context, CoreNormalService::class.java)
                // The plain service is started without a running check, since starting a service
                // that is already running just delivers another start command to it.
                context.startService(service)
            }
            2 -> {
                if (!isServiceRunning(context)) {
                    val service = Intent(context, CoreForegroundService::class.java)
                    ContextCompat.startForegroundService(context, service)
                }
            }
            3 -> {
                // When the accessibility service is already running it is not started again;
                // instead, an event is posted asking for the overlay to be shown.
                if (isServiceRunning(context)) {
                    EventBus.getDefault().post(ShowOverlayEvent())
                } else {
                    ToastUtils.showToastRes(R.string.reserved_no_start)
                    val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                    putSettingsFragmentArgs(intent, CoreAccessibilityService::class.java)
                    if (context is Activity) {
                        // An Activity can start the settings screen for a result with request code
                        // 1. Any other context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                        context.startActivityForResult(intent, 1)
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }
    
    /**
     * Stores the flattened component name, e.g.
     * "com.lorlefen.controller/com.lorlefen.controller.service.CoreAccessibilityService", as a
     * direct extra and inside a nested bundle.
     */
    fun putSettingsFragmentArgs(intent: Intent, serviceClass: java.lang.Class<*>) {
        val bundle = Bundle()
        // The package name is fixed here and is not taken from the context.
        val flattenToString = ComponentName(
            "com.lorlefen.controller", 
            serviceClass.name
        ).flattenToString()
        bundle.putString(":settings:fragment_args_key", flattenToString)
        intent.putExtra(":settings:fragment_args_key", flattenToString)
        intent.putExtra(":settings:show_fragment_args", bundle)
    }
}

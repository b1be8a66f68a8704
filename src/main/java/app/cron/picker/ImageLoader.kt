/*
 * Loads an image into an ImageView from a string that may be a resource id, an app package uri, a
 * resource uri, a text label or a file path. Each call queues its work on one shared background
 * thread, and the view update is then posted to the main thread through a shared handler.
 */
package app.cron.picker

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import app.dialog.TextDrawable
import app.util.AppUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ImageLoader {

    /**
     * A single thread, so queued loads run one at a time in submission order.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    val mainHandler = Handler(Looper.getMainLooper())

    fun getResourceUri(context: Context, type: String, name: String): Uri {
        return Uri.parse("android.resource://" + context.packageName + "/" + type + "/" + name)
    }

    @JvmStatic
    fun getResUri(context: Context, type: String, name: String): Uri = getResourceUri(context, type, name)

    // value is a resource id, a package uri (app icon), a resource uri, a "text://" label or a file path
    @JvmStatic
    fun setImageSrc(iv: ImageView, value: String?) {
        // A null value returns at once and queues nothing.
        if (value == null) return

        executor.execute {
            // A value that parses as an Int, such as "42", is used as a resource id, and this
            // check runs before the prefix checks.
            if (value.toIntOrNull() != null) {
                mainHandler.post { iv.setImageResource(value.toInt()) }
            } else if (value.startsWith("package")) {
                try {
                    val uri = Uri.parse(value)
                    val pm = iv.context.getPackageManager()
                    // The uri host is taken as the package name whose icon is loaded, and any
                    // failure is only printed.
                    val res = pm.getApplicationIcon(uri.host)
                    val bmp = AppUtils.drawableToBitmap(res)
                    mainHandler.post { iv.setImageBitmap(bmp) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (value.startsWith("android.resource")) {
                mainHandler.post { iv.setImageURI(Uri.parse(value)) }
            } else if (value.startsWith("text://")) {
                mainHandler.post {
                    iv.setImageDrawable(TextDrawable(iv.context, value.substring(7)))
                }
            } else {
                val bmp = BitmapFactory.decodeFile(value)
                mainHandler.post { iv.setImageBitmap(bmp) }
            }
        }
    }
}

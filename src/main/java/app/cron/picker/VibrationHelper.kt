/*
 * Vibrates the device once for the given number of milliseconds.
 */
package app.cron.picker

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

class VibrationHelper {
    companion object {
        fun vibrate(context: Context, ms: Long) {
            val vb = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // From API 26 a one-shot effect at default amplitude is used, and older versions call
            // the duration-only vibrate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vb.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vb.vibrate(ms)
            }
        }
    }
}

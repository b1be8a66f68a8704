/*
 * Posts a high-priority alert notification that opens a supplied Intent when tapped. It wraps the
 * target in a PendingIntent, builds a NotificationCompat notification on the "alarm" channel, and
 * posts it. On API 26 and above it first creates that channel, with vibration and lights, on every
 * call.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class NotificationHelper {

    companion object {
        fun showNotification(id: Int, context: Context, icon: Int, largeIconRes: Int,
                             title: String, content: String, targetIntent: Intent) {
            // This manager is used only to register the channel; posting goes through
            // NotificationManagerCompat.
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The notification id is the request code, so each notification keeps its own extras.
            val contentIntent = PendingIntent.getActivity(context, id,
                    targetIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            // For android sdk version 26(android O)
            val builder: NotificationCompat.Builder =
                if (Build.VERSION.SDK_INT >= 26) {
                    // Create Notification Channels
                    val id = "alarm"
                    val name = "Alarm"
                    val importance = NotificationManager.IMPORTANCE_HIGH
                    val alarmChannel = NotificationChannel(id, name, importance)
                    alarmChannel.enableVibration(true)
                    alarmChannel.enableLights(true)

                    // Built but not applied to the channel
                    val audioAttributes = AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                            .build()

                    // Creating a channel whose id already exists does not reset its importance or
                    // other settings the user may have changed, so repeating this on every call is
                    // harmless.
                    notificationManager.createNotificationChannel(alarmChannel)
                    NotificationCompat.Builder(context, id)
                } else {
                    // Below API 26 the channel id is ignored, and priority and defaults decide how
                    // the alert behaves.
                    NotificationCompat.Builder(context, "alarm")
                }
            builder.setSmallIcon(icon)
            val largeIcon = BitmapFactory.decodeResource(context.resources, largeIconRes)
            builder.setLargeIcon(largeIcon)
            builder.setContentTitle(title)
            builder.setContentText(content)
            // Auto-cancel removes the notification once its content intent is tapped.
            builder.setAutoCancel(true)
            builder.setContentIntent(contentIntent)
            // On API 26 and above, sound, vibration and priority come from the channel, so these
            // two calls only matter on older versions.
            builder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)

            builder.setPriority(NotificationCompat.PRIORITY_MAX)

            val notification = builder.build()
            // Posting again with the same id replaces the earlier notification instead of adding a
            // second one.
            NotificationManagerCompat.from(context).notify(id, notification)
        }
    }
}

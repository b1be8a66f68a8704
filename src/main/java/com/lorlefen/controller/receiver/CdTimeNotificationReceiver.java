/*
 * Handles the countdown alarm broadcast, which carries a countdown id in its "id" extra. The
 * receiver looks up that countdown through DataRepository and posts a "Countdown" notification
 * only if the countdown still has STATUS_NORMAL. Tapping the notification opens
 * CountdownOverlayActivity, with the same id placed under "id". The action string is available
 * both statically and through the companion's getAction.
 */
package com.lorlefen.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlefen.controller.R;

import com.lorlefen.controller.CountdownOverlayActivity;
import com.lorlefen.controller.db.CountdownObj;

import app.notification.NotificationHelper;
import app.data.repo.DataRepository;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.core.view.ViewCompat;

public final class CdTimeNotificationReceiver extends BroadcastReceiver {
   public static final CdTimeNotificationReceiver.Companion companion = new CdTimeNotificationReceiver.Companion(null);

   @Override
   public void onReceive(Context context, Intent intent) {
      if (intent != null) {
         // A missing extra yields -1. Any id of 0 or less is ignored, so a zero id posts nothing.
         long id = intent.getLongExtra("id", -1L);
         if (id > 0L) {
            CountdownObj countdown = DataRepository.Companion.getCountdownById(id);
            // Only notify for countdowns that are still pending.
            if (countdown != null && countdown.getStatus() == CountdownObj.STATUS_NORMAL) {
               String content = countdown.getContent();
               Intent overlayIntent = new Intent(context, CountdownOverlayActivity.class);
               CountdownOverlayActivity.Companion.getIdKey();
               overlayIntent.putExtra("id", id);
               // Each firing passes a fresh int from ViewCompat.generateViewId as the first
               // argument. A null content becomes an empty body string.
               NotificationHelper.Companion.showNotification(ViewCompat.generateViewId(), context, R.drawable.ic_notify_countdown, R.drawable.ic_notify_countdown, "Countdown", content == null ? "" : content, overlayIntent);
            }
         }
      }
   }

   /**
    * This is the action string for this broadcast; Companion.getAction returns the same value.
    */
   public static final String getNotificationAction() {
      return "com.lorlefen.controller.action.CD_TIME_NOTIFICATION";
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker constructorMarker) {
      }

      public final String getAction() {
         return CdTimeNotificationReceiver.getNotificationAction();
      }
   }
}

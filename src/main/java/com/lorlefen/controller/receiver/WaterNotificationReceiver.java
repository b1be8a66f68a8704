/*
 * Posts a fixed "Drink" reminder notification whenever this broadcast arrives and the water-remind
 * setting in SettingsStore is on. It reads no extras from the intent.
 */
package com.lorlefen.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlefen.controller.R;

import app.notification.NotificationHelper;
import app.data.repo.SettingsStore;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WaterNotificationReceiver extends BroadcastReceiver {
   public static final WaterNotificationReceiver.Companion companion = new WaterNotificationReceiver.Companion(null);

   @Override
   public void onReceive(Context context, Intent intent) {
      if (intent != null) {
         // Skip when water reminders are turned off.
         if (!SettingsStore.Companion.isWaterRemind()) {
            return;
         }

         NotificationHelper.Companion.showNotification(0, context, R.drawable.ic_notify_water, R.drawable.ic_notify_water, "Drink", "Hi, It's time to drink water.", new Intent());
      }
   }

   /**
    * This is the action string for this broadcast; Companion.getAction returns the same value.
    */
   public static final String getNotificationAction() {
      return "com.lorlefen.controller.action.WATER_NOTIFICATION";
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker constructorMarker) {
      }

      public final String getAction() {
         return WaterNotificationReceiver.getNotificationAction();
      }
   }
}

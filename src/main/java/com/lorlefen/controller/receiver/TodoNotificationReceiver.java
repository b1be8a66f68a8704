package com.lorlefen.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlefen.controller.R;

import com.lorlefen.controller.TodoActivity;
import com.lorlefen.controller.db.TodoObj;

import app.notification.NotificationHelper;
import app.data.repo.DataRepository;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.core.view.ViewCompat;

public final class TodoNotificationReceiver extends BroadcastReceiver {
   public static final TodoNotificationReceiver.Companion companion = new TodoNotificationReceiver.Companion(null);

   @Override
   public void onReceive(Context context, Intent intent) {
      if (intent != null) {
         // When the extra is missing it defaults to -1, so the positivity check below drops the
         // broadcast. A zero id is dropped the same way.
         long id = intent.getLongExtra("id", -1L);
         if (id > 0L) {
            TodoObj todoObj = DataRepository.Companion.getTodoById(id);
            // Only notify for todos that are still pending.
            if (todoObj != null && todoObj.getStatus() == TodoObj.STATUS_NORMAL) {
               String content = todoObj.getContent();
               Intent overlayIntent = new Intent(context, TodoActivity.class);
               TodoActivity.Companion.getIdKey();
               overlayIntent.putExtra("id", id);
               NotificationHelper.Companion.showNotification(ViewCompat.generateViewId(), context, R.drawable.ic_todo_done, R.drawable.ic_todo_done, "Todo", content == null ? "" : content, overlayIntent);
            }
         }
      }
   }

   /**
    * This is the action string for this broadcast; Companion.getAction returns the same value.
    */
   public static final String getNotificationAction() {
      return "com.lorlefen.controller.action.TODO_NOTIFICATION";
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker constructorMarker) {
      }

      public final String getAction() {
         return TodoNotificationReceiver.getNotificationAction();
      }
   }
}

/*
 * Decides when to show a rating prompt and displays it. showRatingIfDue runs only when a market
 * app is present and the user has not opted out. It reads a PaperStore book for the last show time
 * and a counter, which make the gap between prompts double each time. When a prompt is due, it
 * records the show and launches this activity. onCreate wires the four buttons to
 * RateClickListener, with a separate index for each one. openMarket opens the app's store page.
 */
package com.lorlefen.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.control.MatchWidthDialogActivity;
import app.notification.EventLogger;
import app.cron.picker.PaperStore;

import app.util.AppUtils;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RateActivity extends MatchWidthDialogActivity {
    public static final Companion Companion = new Companion(null);
    public HashMap viewCache;


    public static final class Companion {

        /**
         * Key of the opt-out flag. It is read here and set by RateClickListener indexes 0 and 2.
         */
        public final  String getNeverShowMarketNotifyKey() {
            return "neverShowMarketNotify";
        }

        public final void openMarket( Context context) {
            if(context == null) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                throw null;
            } else {
                try {
                    // Builds the store details page for this app's package. If no app handles it,
                    // startActivity throws, and the exception is printed and ignored.
                    Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
                    // Needed because the context may not be an activity.
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(marketIntent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        }

        public final boolean showRatingIfDue( Context context) {
            if(context == null) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                throw null;
            } else if(!AppUtils.isMarketAvailable(context)) {
                return false;
            } else {
                PaperStore.Book book = PaperStore.companion.getBook$default(PaperStore.companion, null, 1);
                // Once the user has rated or chosen never-show, the prompt is suppressed for good.
                if(book.get(Companion.getNeverShowMarketNotifyKey(), Boolean.valueOf(false)).booleanValue()) {
                    return false;
                } else {
                    try {
                        // The value from getFirstInstallKey serves as the default last show time
                        // before any prompt has appeared.
                        long firstLaunchTime = MApplication.Companion.getFirstInstallKey();
                        long lastShowTime = ((Number)book.get("lastShowTime", firstLaunchTime)).longValue();
                        int bindMarketNotifyTimes = ((Number)book.get("bindMarketNotifyTimes", Integer.valueOf(1))).intValue();
                        // The gap is 24 h times 2^count. With the default count of 1, the prompt
                        // is due 48 h (172,800,000 ms) after the last show time. It then waits 96
                        // h, then 192 h.
                        long nextRemindTime = lastShowTime + 24L * (long) Math.pow(2, bindMarketNotifyTimes) * 60 * 60 * 1000;
                        Log.d("Help", "NextRemind TIme:" + nextRemindTime);
                        if(nextRemindTime <= System.currentTimeMillis()) {
                            // The show time and the raised count are saved before launching, so
                            // the next gap is already doubled even if the dialog is dismissed.
                            book.put2("lastShowTime", System.currentTimeMillis());
                            book.put2("bindMarketNotifyTimes", bindMarketNotifyTimes + 1);
                            Intent intent = new Intent(context, RateActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return true;
                        }
                    } catch (Exception exception) {
                        // Any exception from reading, writing or launching is printed, and the
                        // method returns false.
                        exception.printStackTrace();
                    }

                    return false;
                }
            }
        }

        public Companion( DefaultConstructorMarker marker) {
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.makeWindowTransparent();
        this.setContentView(R.layout.activity_rate);
        EventLogger.logEvent("rating_dialog_show", null);
        ((TextView)this.getCachedView(R.id.tv_go_rating)).setOnClickListener(new RateClickListener(0, this));
        ((TextView)this.getCachedView(R.id.tv_feedback)).setOnClickListener(new RateClickListener(1, this));
        ((TextView)this.getCachedView(R.id.tv_never_show)).setOnClickListener(new RateClickListener(2, this));
        ((ImageView)this.getCachedView(R.id.image_close)).setOnClickListener(new RateClickListener(3, this));
    }

    /**
     * Same per-id lookup cache as the other screens. A stored null is looked up again on the next
     * call.
     */
    public View getCachedView( int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View result = (View)this.viewCache.get(id);
        if(result == null) {
            result = this.findViewById(id);
            this.viewCache.put(id, result);
        }

        return result;
    }

}

/*
 * Handles clicks for all four rating-dialog buttons in one class. The index given to the
 * constructor picks the branch. Each branch logs its own event, and every branch except feedback
 * closes the dialog.
 */
package com.lorlefen.controller;

import android.view.View;

import app.notification.EventLogger;
import app.cron.picker.PaperStore;

import app.util.AppUtils;

public final class RateClickListener implements View.OnClickListener {
    /**
     * Only 0 to 3 are handled. Any other index makes onClick throw a NullPointerException.
     */
    public final int index;
    /**
     * Cast to RateActivity in every branch, so it must be one, or a click throws
     * ClassCastException.
     */
    public final Object activity;

    public final void onClick(View it) {
        int position = this.index;
        switch(position) {
            case 0:
                PaperStore.Book book = PaperStore.companion.getBook$default(PaperStore.companion, null, 1);
                // The opt-out is saved before the market opens, so the prompt stays suppressed
                // even if opening the market fails.
                book.put2(RateActivity.Companion.getNeverShowMarketNotifyKey(), true);
                // 打开应用市场链接
                RateActivity.Companion.openMarket((RateActivity)RateClickListener.this.activity);
                EventLogger.logEvent("rating_dialog_go_market", null);
                // 结束当前Activity
                ((RateActivity)RateClickListener.this.activity).finish();
                return;
            case 1:
                // Feedback leaves the dialog open, so the user can still rate or close it.
                AppUtils.sendFeedback((RateActivity)RateClickListener.this.activity, "Rating");
                EventLogger.logEvent("rating_dialog_feedback", null);
                return;
            case 2:
                PaperStore.Book book1 = PaperStore.companion.getBook$default(PaperStore.companion, null, 1);
                // Sets the same flag as rating, which makes showRatingIfDue return false from now
                // on.
                book1.put2(RateActivity.Companion.getNeverShowMarketNotifyKey(), true);
                EventLogger.logEvent("rating_dialog_never_show", null);
                // 结束当前Activity
                ((RateActivity)RateClickListener.this.activity).finish();
                return;
            case 3:
                EventLogger.logEvent("rating_dialog_close", null);
                // 结束当前Activity
                ((RateActivity)RateClickListener.this.activity).finish();
                return;
            default:
                throw null;
        }

    }

    public RateClickListener( int index,  Object activity) {
        this.index = index;
        this.activity = activity;
    }
}

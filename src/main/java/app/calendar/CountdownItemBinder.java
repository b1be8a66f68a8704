/*
 * Binds one countdown to a list row view: the emoji icon, the content text and the next time its
 * cron expression fires, formatted with the owning panel's context. The row's content area gets an
 * EditClickListener that holds this binder, which is how a later click reaches both the countdown
 * and the panel context.
 */
package app.calendar;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorlefen.controller.R;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.emoji.EmojiconTextView;

import app.cron.picker.TimeUtils;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CountdownItemBinder extends Lambda implements Function1 {
    public final PanelContainer parent;
    public final CountdownObj countdown;

    @Override
    public Object invoke(Object obj) {
        View view = (View) obj;
        if (view != null) {
            TextView textView = (EmojiconTextView) view.findViewById(R.id.tv_emoji);
            Intrinsics.checkNotNullExpressionValue(textView, "it.tv_emoji");
            textView.setText(this.countdown.getIcon());
            TextView textView2 = (TextView) view.findViewById(R.id.tv_content);
            Intrinsics.checkNotNullExpressionValue(textView2, "it.tv_content");
            textView2.setText(this.countdown.getContent());
            // The search starts from TimeUtils.now() minus one, and getTime() of the returned Date
            // feeds the formatted label.
            Date next = TimeUtils.companion.getNextDate(this.countdown.getCron(), TimeUtils.companion.now() - 1L);
            TextView textView3 = (TextView) view.findViewById(R.id.tv_cron);
            Intrinsics.checkNotNullExpressionValue(textView3, "it.tv_cron");
            textView3.setText(TimeUtils.companion.formatTime(this.parent.context, next.getTime()));
            ((ConstraintLayout) view.findViewById(R.id.cl_content)).setOnClickListener(new EditClickListener(this));
            return Unit.INSTANCE;
        }
        // A null view fails the Kotlin parameter check, which throws.
        Intrinsics.checkNotNullParameter(view, "it");
        throw null;
    }

    /**
     * Both arguments are kept for EditClickListener, which reads them back as parent and
     * countdown.
     */
    public CountdownItemBinder(PanelContainer panelContainer, CountdownObj countdownObj) {
        super(1);
        this.parent = panelContainer;
        this.countdown = countdownObj;
    }
}

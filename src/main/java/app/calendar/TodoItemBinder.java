package app.calendar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorlefen.controller.R;
import com.lorlefen.controller.db.TodoObj;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.cron.picker.CronPicker;
import app.cron.picker.TimeUtils;

import org.quartz.CronExpression;

/**
 * Arity 1, set through super(1). The single argument must be the item View, because invoke casts
 * it without checking.
 */
public final class TodoItemBinder extends Lambda implements Function1 {
    public final TodoItemAction owner;
    public final TodoObj todo;

    @Override
    public final Object invoke(final Object it) {
        View itemView = (View) it;
        TextView tvContent = itemView.findViewById(R.id.tv_content);
        tvContent.setText(todo.getContent());
        TextView tvUpdateTime = itemView.findViewById(R.id.tv_update_time);
        tvUpdateTime.setText(TimeUtils.Companion.formatRelative(owner.context, todo.getUpdateTime()));

        // The cron block is shown only when the cron is non-null and passes CronExpression.isValidExpression. Otherwise it
        // is hidden explicitly.
        if (todo.getCron() != null && CronExpression.isValidExpression(todo.getCron())) {
            LinearLayout flCron = itemView.findViewById(R.id.fl_cron);
            flCron.setVisibility(View.VISIBLE);

            Date nextTime = TimeUtils.Companion.nextCronDate(todo.getCron(), todo.getLastCronTime());
            String friendlyTime = TimeUtils.Companion.formatCronTime(owner.context, nextTime.getTime());
            TextView tvCron = itemView.findViewById(R.id.tv_cron);
            tvCron.setText(friendlyTime);

            TextView tvRepeat = itemView.findViewById(R.id.tv_repeat);
            // This is reset to visible on every bind, so a GONE state left by an earlier bind of
            // this view does not persist. The none type below hides it again.
            tvRepeat.setVisibility(View.VISIBLE);
            // The type comes from the cron string itself, not from a stored field, so editing the
            // cron changes the label.
            int type = CronPicker.HELPER.getTypeOf(todo.getCron());

            if (type == CronPicker.HELPER.getTypeNone()) {
                TextView tvRepeat2 = itemView.findViewById(R.id.tv_repeat);
                tvRepeat2.setVisibility(View.GONE);

            } else {
                // Type 1 is daily, 2 weekly, 3 monthly and 4 yearly. Any other type leaves the
                // label's previous text unchanged.
                if (type == CronPicker.REPEAT_DAILY) {
                    TextView tvRepeat2 = itemView.findViewById(R.id.tv_repeat);
                    tvRepeat2.setText(owner.context.getResources().getString(R.string.daily));

                } else {
                    if (type == CronPicker.REPEAT_WEEKLY) {
                        TextView tvRepeat2 = itemView.findViewById(R.id.tv_repeat);
                        tvRepeat2.setText(owner.context.getResources().getString(R.string.weekly));

                    } else {
                        if (type == CronPicker.REPEAT_MONTHLY) {
                            TextView tvRepeat2 = itemView.findViewById(R.id.tv_repeat);
                            tvRepeat2.setText(owner.context.getResources().getString(R.string.monthly));

                        } else {
                            if (type == CronPicker.REPEAT_YEARLY) {
                                TextView tvRepeat2 = itemView.findViewById(R.id.tv_repeat);
                                tvRepeat2.setText(owner.context.getResources().getString(R.string.yearly));

                            }
                        }
                    }
                }
            }
        } else {
            LinearLayout flCron = itemView.findViewById(R.id.fl_cron);
            flCron.setVisibility(View.GONE);
        }
        ConstraintLayout clContent = itemView.findViewById(R.id.cl_content);
        clContent.setOnClickListener(new TodoButtonListener(this));
        return Unit.INSTANCE;
    }

    /**
     * Both references are kept for the lifetime of the binder and are read on each invoke.
     */
    public TodoItemBinder(TodoItemAction owner, TodoObj todo) {
        super(1);
        this.owner = owner;
        this.todo = todo;
    }
}

/*
 * Shows the step count for one selected day in a swipe panel, as an hourly bar chart, a total and
 * a date label, with a picker covering the last 30 days. markInit inflates the layout, wires the
 * date label and the two arrows, and draws once; after that, onShow, the arrows and the picker
 * change selectedDay and call refreshSteps again. Each refresh reads step entries from
 * DataRepository on a background thread and posts the view updates through getHandler2(). The
 * selecting flag links the picker to shouldIntercept, so the panel stops intercepting while the
 * picker is in use.
 */
package app.calendar;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.data.repo.DataRepository;
import app.notification.DatePercent;
import app.notification.DayPicker;
import app.util.holder.ClosePanelEvent;
import com.lorlefen.controller.PermissionActivity;
import com.lorlefen.controller.R;
import com.lorlefen.controller.db.StepObj;
import com.lorlefen.controller.widget.StepView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public final class DateStepView extends SwipePanelView {

    /**
     * The same yyyy-MM-dd text serves as the repository lookup key and as the label for any day
     * other than today.
     */
    public final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Starts as today; it is written on click and show callbacks and read by the background work
     * that refreshSteps and the picker start.
     */
    public LocalDate selectedDay = LocalDate.now();

    /**
     * True from a tap on the date label until the picker's dismiss action runs.
     */
    public boolean selecting = false;

    /**
     * Created lazily by getCachedView and maps boxed view ids to the views found for them.
     */
    public HashMap viewCache;

    public DateStepView(Context context) {
        super(context);
    }

    @Override
    public void markInit() {
        init = true;

        View layout = LayoutInflater.from(getContext())
                .inflate(R.layout.panel_steps, this, false);
        addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv_value_date = (TextView) layout.findViewById(R.id.tv_value_date);
        tv_value_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Set before the background work starts, so the panel stops intercepting while the
                // list is built and while the picker is shown.
                selecting = true;
                AsyncTask.execute(new Runnable() {
                    @Override
                    public final void run() {
                        int i;
                        String dayStr;
                        LocalDate day;
                        final List<DatePercent> dataList = new ArrayList<>();

                        LocalDate today = LocalDate.now();
                        // Stays -1 when selectedDay is not among the last 30 days, for example
                        // after the next arrow has moved past today.
                        int selectDayIndex = -1;

                        // last 30 days, each with its share of the 6000-step goal
                        for (i = 0; i < 30; i++) {
                            // i = 0 is today and i = 29 is 29 days ago, so each list index equals
                            // the number of days back from today.
                            day = today.minusDays(i);
                            dayStr = day.format(dateFormat);

                            int count = 0;
                            for (StepObj stepObj : DataRepository.instance.getStepsForDay(dayStr)) {
                                // Each entry's step is cast to int before it is added, so any
                                // fraction is dropped.
                                count += (int) stepObj.getStep();
                            }

                            // For example, 3000 steps give 0.5, while 9000 steps give 1.5, which
                            // is capped to 1 below.
                            float ratio = (float) count / 6000;
                            if (ratio > 1) ratio = 1f;
                            dataList.add(new DatePercent(day, ratio));
                            if (day.equals(selectedDay)) selectDayIndex = i;
                        }

                        // Copied into a final local so the posted runnable can read it.
                        final int selectIndex = selectDayIndex;
                        getHandler2().post(new Runnable() {
                            public final void run() {
                                // Picking a day stores it and redraws the panel for that day.
                                final class DaySelected implements Function1<LocalDate, Unit> {

                                    @Override
                                    public Unit invoke(LocalDate it) {
                                        selectedDay = it;
                                        refreshSteps();
                                        return Unit.INSTANCE;
                                    }
                                }
                                // Runs when the picker closes, so the panel can intercept swipes
                                // again.
                                final class DismissAction implements Function0<Unit> {
                                    @Override
                                    public Unit invoke() {
                                        selecting = false;
                                        return Unit.INSTANCE;
                                    }
                                }

                                DayPicker.Companion.create(DateStepView.this, selectedDay,
                                        selectIndex, dataList, new DaySelected(),
                                        new DismissAction());
                            }
                        });
                    }
                });
            }
        });
        ImageView iv_date_prev = (ImageView) layout.findViewById(R.id.iv_date_prev);
        // Direction 0 is the previous-day arrow and 1 is the next-day arrow.
        iv_date_prev.setOnClickListener(new DayNavListener(0, this));
        ImageView iv_date_next = (ImageView) layout.findViewById(R.id.iv_date_next);
        iv_date_next.setOnClickListener(new DayNavListener(1, this));

        // The first draw happens here, because onShow returns early until init is set.
        refreshSteps();
    }

    @Override
    public void onShow() {
        // Ignored until markInit has run. After that, every show resets the selection to
        // LocalDate.now().
        if (!isInit()) return;
        selectedDay = LocalDate.now();
        refreshSteps();
    }

    @Override
    public boolean shouldIntercept() {
        // Swipes are intercepted unless the day picker is in use.
        return !selecting;
    }

    public final void refreshSteps() {
        // The runtime ACTIVITY_RECOGNITION check applies only from API level Q onward; older
        // devices go straight to loading data.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.Q) {
            // Without the permission, this refresh shows the overlay, wires its button and loads
            // no data.
            if (!PermissionActivity.Companion.isPermissionGranted(getContext(), "android.permission.ACTIVITY_RECOGNITION")) {
                ConstraintLayout l_activity_permission = (ConstraintLayout) getCachedView(R.id.l_activity_permission);
                l_activity_permission.setVisibility(View.VISIBLE);
                ((TextView) getCachedView(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PermissionActivity.Companion.start(getContext(), "android.permission.ACTIVITY_RECOGNITION", true);
                        // Posts ClosePanelEvent right after starting PermissionActivity.
                        EventBus.getDefault().post(new ClosePanelEvent());
                    }
                });
                return;
            }
        }
        // Reached when the permission is granted or not needed; it hides the overlay if an earlier
        // refresh showed it.
        ConstraintLayout l_activity_permission = (ConstraintLayout) getCachedView(R.id.l_activity_permission);
        if (l_activity_permission.getVisibility() == View.VISIBLE) {
            l_activity_permission = (ConstraintLayout) getCachedView(R.id.l_activity_permission);
            l_activity_permission.setVisibility(View.GONE);
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public final void run() {
                // Read on the background thread, so the refresh uses whatever day is selected when
                // it starts running.
                String dayStr = selectedDay.format(dateFormat);
                Iterable<StepObj> dayStepList = DataRepository.instance.getStepsForDay(dayStr);

                int count = 0;
                for (StepObj stepObj : dayStepList) {
                    count += (int) stepObj.getStep();
                }

                // entry with the highest step value scales the hourly bars
                Iterator<StepObj> iterator = dayStepList.iterator();
                StepObj maxStep = null;
                // An empty day, or one whose entries are all 0, leaves max at 1, so every bar is 0.
                if (iterator.hasNext()) {
                    maxStep = iterator.next();
                    float step = maxStep.getStep();
                    while (iterator.hasNext()) {
                        StepObj next = iterator.next();
                        float nextStep = next.getStep();
                        // Only a strictly larger value replaces the current max, so when values
                        // tie the first entry is kept.
                        if (Float.compare(step, nextStep) < 0) {
                            maxStep = next;
                            step = nextStep;
                        }
                    }
                }
                // Dividing by the largest single entry, not by the day total, gives that entry's
                // hour a bar of 1.
                float max = maxStep != null && maxStep.getStep() > 0 ? maxStep.getStep() : 1.0F;

                List<Float> scanList = new ArrayList<>();
                // One bar for each hour, 00 through 23.
                for (int i = 0; i <= 23; i++) {
                    StepObj hourStep = null;
                    for (StepObj element : dayStepList) {
                        // Zero-padded, so hour 7 matches a trailing part of "07".
                        String hour = String.format("%02d", i);
                        String time = element.getYmdh();
                        // the last "-" separated part of ymdh is the hour
                        String lastPart = null;
                        if (time != null) {
                            // A limit of -1 keeps trailing empty strings, so a ymdh ending in "-"
                            // yields "" and matches no hour.
                            String[] parts = time.split("-", -1);
                            lastPart = parts[parts.length - 1];
                        }

                        // Only the first entry for an hour is used, because the break skips later
                        // ones. For example, an entry ending in "-07" with 300 steps and a max of
                        // 600 gives bar 7 the value 0.5.
                        if (hour.equals(lastPart)) {
                            hourStep = element;
                            break;
                        }
                    }

                    // Hours with no matching entry get 0.
                    scanList.add(hourStep != null ? hourStep.getStep() / max : 0f);
                }

                final int total = count;
                // View updates are posted through getHandler2() rather than done on this
                // background thread; the list and the total go across as final locals.
                getHandler2().post(new Runnable() {
                    @Override
                    public final void run() {
                        final StepView stepView = (StepView) getCachedView(R.id.step_view);
                        stepView.setData(scanList);
                        TextView valueView = (TextView) getCachedView(R.id.tv_value);
                        valueView.setText(String.valueOf(total));
                        // Labelled "Today" when selectedDay is today. Otherwise the yyyy-MM-dd
                        // text is shown.
                        if (selectedDay.equals(LocalDate.now())) {
                            TextView dateView = (TextView) getCachedView(R.id.tv_value_date);
                            dateView.setText("Today");
                        } else {
                            TextView dateView = (TextView) getCachedView(R.id.tv_value_date);
                            dateView.setText(selectedDay.format(dateFormat));
                        }
                    }
                });
            }
        });
    }

    /**
     * Finds a view by id once and returns the stored view on later calls. A null from findViewById
     * is stored as well, but it reads the same as a miss, so the lookup is tried again next time.
     * Callers cast the result directly, so the id must name a view of the expected type inside
     * this panel.
     */
    public View getCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap();
        View v = (View) viewCache.get(id);
        if (v == null) {
            v = findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }
}

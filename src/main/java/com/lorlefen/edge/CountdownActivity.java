/*
 * Activity screen for creating, editing and flagging a countdown through its delete menu item.
 * onCreate loads the record named by the "id" extra or builds a blank one, then fills the text
 * field and a year/month/day date picker and wires four repeat tabs. Tapping a tab sets mode and
 * either slides a grid of weekday, day or month options into view or slides the date picker back.
 * buildPickerItems turns the countdown's cron string into that grid's ticked items, and
 * animatePickerHeight keeps at most one height animator alive in heightAnimator. All view lookups
 * go through findCachedViewById, which memoises them per id.
 */
package com.lorlefen.edge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.control.CallbackDialogActivity;
import app.data.repo.DataRepository;
import app.util.holder.SourceHolder;
import app.datepicker.DatePickerController;
import app.cron.picker.CronPicker;
import app.cron.picker.TimeUtils;
import app.control.HideViewOnAnimationEnd;
import app.common.listeners.DefaultPickerListener;
import app.common.listeners.PickerHeightUpdateListener;
import app.common.listeners.PickerPostRunnable;
import app.control.HideRecyclerOnAnimationEnd;
import app.common.listeners.SaveClickListener;

import com.lorlefen.controller.R;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.objs.Item;
import com.lorlefen.controller.widget.WrapStaggeredGridLayoutManager;
import com.lorlefen.controller.widget.picker.NumberPicker;

import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.quartz.CronExpression;

/**
 * State lives in public fields so the static helpers below can read and write it on the activity
 * they are given.
 */
public final class CountdownActivity extends CallbackDialogActivity {

    public static final int INITIAL_MODE = 0;

    /**
     * Record being edited; assigned in onCreate before any tab is clicked, since the tab listener
     * reads its cron through getCountdown.
     */
    public CountdownObj countdown;
    // 0 = once, 2 = weekly, 3 = monthly, 4 = yearly
    public int mode = INITIAL_MODE;

    /**
     * Day-of-week and short month names in the device locale, used only as display labels in
     * buildPickerItems; the ticked state compares cron tokens, not these strings.
     */
    public final SimpleDateFormat weekFormat = new SimpleDateFormat("E", Locale.getDefault());
    public final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());

    /**
     * Built in onCreate from the three number pickers; null until then.
     */
    public DatePickerController datePicker;

    /**
     * Last height animation started by animatePickerHeight, kept so the next call can cancel it.
     */
    public ValueAnimator heightAnimator;

    /**
     * Lazily created map from id to view, used by findCachedViewById.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countdown);
        setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // A missing extra yields -1, and only positive ids load a stored record, so 0 or a
        // negative id starts a new countdown.
        long countdownId = getIntent().getLongExtra("id", -1L);
        if (countdownId > 0L) {
            countdown = DataRepository.getCountdownById(countdownId);
        } else {
            // Unsaved countdown with id -1 and empty strings; the id check later in onCreate uses
            // that -1 to take the new-item branch.
            countdown = new CountdownObj(-1L, null, "", "", "", 0, 0L, System.currentTimeMillis());
        }

        ((EditText) findCachedViewById(R.id.et_content)).setText(countdown.getContent());
        TimeUtils.Companion timeUtils = TimeUtils.companion;
        ((TextView) findCachedViewById(R.id.tv_update_time)).setText(timeUtils.formatFullDate(this, countdown.getUpdateTime()));

        findCachedViewById(R.id.btn_save).setOnClickListener(new SaveClickListener(this));

        NumberPicker yearPicker = (NumberPicker) findCachedViewById(R.id.np_year);
        NumberPicker monthPicker = (NumberPicker) findCachedViewById(R.id.np_month);
        NumberPicker dayPicker = (NumberPicker) findCachedViewById(R.id.np_day);
        // The three pickers become one date controller whose change callback is the shared default
        // listener.
        datePicker = new DatePickerController(yearPicker, monthPicker, dayPicker);
        datePicker.onChange = DefaultPickerListener.INSTANCE;

        // The repeat-options grid starts hidden so the date picker shows first; its layout manager
        // is given seven spans.
        findCachedViewById(R.id.duration_picker).setVisibility(View.GONE);
        ((RecyclerView) findCachedViewById(R.id.duration_picker)).setLayoutManager(new WrapStaggeredGridLayoutManager(this, 7, RecyclerView.VERTICAL));
        ((RecyclerView) findCachedViewById(R.id.duration_picker)).setAdapter(durationAdapter);

        TextView tvOnce = findViewById(R.id.text_once);
        TextView tvWeek = findViewById(R.id.text_week);
        TextView tvMonth = findViewById(R.id.text_month);
        TextView tvYear = findViewById(R.id.text_year);

        // Listeners must be attached before the callOnClick calls below, which do nothing on a
        // view without a click listener.
        tvOnce.setOnClickListener(typeClickListener);
        tvWeek.setOnClickListener(typeClickListener);
        tvMonth.setOnClickListener(typeClickListener);
        tvYear.setOnClickListener(typeClickListener);

        if (countdown.getId() > 0L) {
            ((EditText) findCachedViewById(R.id.et_content)).setText(countdown.getContent());
            tvOnce = findViewById(R.id.text_once);
            tvWeek = findViewById(R.id.text_week);
            tvMonth = findViewById(R.id.text_month);
            tvYear = findViewById(R.id.text_year);
            // The cron's repeat type picks which tab to click, which sets mode, slides the pickers
            // and fills the grid just as a user tap would; a type matching none of the four leaves
            // mode at INITIAL_MODE with the date picker showing.
            int type = CronPicker.HELPER.getTypeOf(countdown.getCron());
            if (type == CronPicker.REPEAT_NONE) {
                tvOnce.callOnClick();
            } else if (type == CronPicker.REPEAT_WEEKLY) {
                tvWeek.callOnClick();
            } else if (type == CronPicker.REPEAT_MONTHLY) {
                tvMonth.callOnClick();
            } else if (type == CronPicker.REPEAT_YEARLY) {
                tvYear.callOnClick();
            }
            try {
                // The date picker shows the cron's next scheduled time after 0 ms; Calendar.MONTH
                // is 0-based, so +1 gives a 1-12 month, and the parts are joined as year-month-day
                // without zero padding.
                Date date = timeUtils.nextScheduledTime(countdown.getCron(), 0L);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date.getTime());
                datePicker.setDate(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ((EditText) findCachedViewById(R.id.et_content)).setText("");
            // A new countdown defaults the date picker to today, using the same string form.
            Calendar calendar = Calendar.getInstance();
            datePicker.setDate(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
        }
        EditText content = (EditText) findCachedViewById(R.id.et_content);
        // Puts the cursor after any existing text before the field takes focus.
        content.setSelection(((EditText) findCachedViewById(R.id.et_content)).getText().length());
        findCachedViewById(R.id.et_content).requestFocus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.countdown, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home goes back; the delete item acts only on a saved countdown.
        if (itemId != android.R.id.home) {
            // delete action
            if (itemId == R.id.action_delete) {
                // An unsaved countdown (id at or below 0) has nothing to delete, so the item is
                // reported as unhandled.
                if (countdown.getId() <= 0L) {
                    return false;
                }
                // Deletion is a status change to 1 saved through the repository, not a removal;
                // the posted event carries this class's name so subscribers can tell which screen
                // changed the data, and then the screen closes.
                countdown.setStatus(1);
                DataRepository.saveCountdown(countdown);
                EventBus.getDefault().post(new SourceHolder(CountdownActivity.class.getName()));
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
        // Both handled paths still return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Slides the date picker out to the left and the repeat grid in from the right; when the grid
     * is already visible only the height post runs, so switching among weekly, monthly and yearly
     * just refreshes items.
     */
    public static final void showDurationPicker(CountdownActivity activity) {
        ViewGroup layout = (ConstraintLayout) activity.findCachedViewById(R.id.root);
        // date picker container
        View datePicker = layout.findViewById(R.id.date_picker);
        RecyclerView durationPicker = layout.findViewById(R.id.duration_picker);
        // Posted to run later on the UI thread, so the picker frame sees the visibility changes
        // made below.
        activity.findCachedViewById(R.id.fl_picker).post(new PickerPostRunnable(activity));
        if (durationPicker.getVisibility() != View.VISIBLE) {
            // Shows tabLayout and hides tabLayout1; the null checks let a layout omit either.
            TextView shownButton = layout.findViewById(R.id.tabLayout);
            if (shownButton != null) {
                shownButton.setVisibility(View.VISIBLE);
            }
            TextView hiddenButton = layout.findViewById(R.id.tabLayout1);
            if (hiddenButton != null) {
                hiddenButton.setVisibility(View.GONE);
            }
            datePicker.animate()
                    .translationX(layout.getWidth() * -1)
                    .setListener(new HideViewOnAnimationEnd(datePicker))
                    .setDuration(300L)
                    .start();
            // The two negations give +width: with a 1080 px wide root, the date picker heads to
            // -1080 while the grid starts at 1080 and moves to 0 over 300 ms.
            durationPicker.setTranslationX(-(float) layout.getWidth() * -1);
            durationPicker.setVisibility(View.VISIBLE);
            datePicker.setVisibility(View.GONE);
            // Clearing the listener keeps a hide-on-end listener left by an earlier reverse slide
            // from hiding the grid when this slide ends.
            durationPicker.animate()
                    .translationX(0.0F)
                    .setDuration(300L)
                    .setListener(null)
                    .start();
        }
    }

    /**
     * Shared click handler for the four repeat tabs: it resets all of them to unselected colours,
     * highlights the tapped one, then sets mode from which view was tapped.
     */
    public final View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tvOnce = (TextView) findCachedViewById(R.id.text_once);
            TextView tvWeek = (TextView) findCachedViewById(R.id.text_week);
            TextView tvMonth = (TextView) findCachedViewById(R.id.text_month);
            TextView tvYear = (TextView) findCachedViewById(R.id.text_year);

            int textColor = v.getContext().getResources().getColor(R.color.colorTopBarText);

            tvOnce.setTextColor(textColor);
            tvWeek.setTextColor(textColor);
            tvMonth.setTextColor(textColor);
            tvYear.setTextColor(textColor);

            tvOnce.setBackgroundResource(R.drawable.bg_transparent);
            tvWeek.setBackgroundResource(R.drawable.bg_transparent);
            tvMonth.setBackgroundResource(R.drawable.bg_transparent);
            tvYear.setBackgroundResource(R.drawable.bg_transparent);

            TextView selected = (TextView) v;
            selected.setTextColor(selected.getContext().getResources().getColor(R.color.colorTopBarBackground));
            selected.setBackgroundResource(R.drawable.bg_selected);

            // mode is set before buildPickerItems runs because that method chooses its items from
            // mode.
            if (v == tvWeek) {
                mode = CronPicker.REPEAT_WEEKLY;
                showDurationPicker(CountdownActivity.this);
                durationAdapter.setItems(buildPickerItems(selected.getContext(), getCountdown(CountdownActivity.this).getCron()));
            } else if (v == tvMonth) {
                mode = CronPicker.REPEAT_MONTHLY;
                showDurationPicker(CountdownActivity.this);
                durationAdapter.setItems(buildPickerItems(selected.getContext(), getCountdown(CountdownActivity.this).getCron()));
            } else if (v == tvYear) {
                mode = CronPicker.REPEAT_YEARLY;
                showDurationPicker(CountdownActivity.this);
                durationAdapter.setItems(buildPickerItems(selected.getContext(), getCountdown(CountdownActivity.this).getCron()));
            } else {
                // Any other view, including the once tab, selects REPEAT_NONE and mirrors
                // showDurationPicker in reverse: the grid slides right and the date picker enters
                // from the left.
                mode = CronPicker.REPEAT_NONE;
                ViewGroup layout = (ConstraintLayout) findCachedViewById(R.id.root);
                // date picker container
                View datePicker = layout.findViewById(R.id.date_picker);
                RecyclerView durationPicker = layout.findViewById(R.id.duration_picker);
                findCachedViewById(R.id.fl_picker).post(new PickerPostRunnable(CountdownActivity.this));
                if (datePicker.getVisibility() != View.VISIBLE) {
                    TextView shownButton = layout.findViewById(R.id.tabLayout);
                    if (shownButton != null) {
                        shownButton.setVisibility(View.VISIBLE);
                    }
                    TextView hiddenButton = layout.findViewById(R.id.tabLayout1);
                    if (hiddenButton != null) {
                        hiddenButton.setVisibility(View.GONE);
                    }
                    durationPicker.animate()
                            .translationX(layout.getWidth() * 1)
                            .setListener(new HideRecyclerOnAnimationEnd(durationPicker))
                            .setDuration(300L)
                            .start();
                    // With a 1080 px root, the date picker starts at -1080 and slides to 0 while
                    // the grid heads to +1080.
                    datePicker.setTranslationX(-(float) layout.getWidth() * 1);
                    datePicker.setVisibility(View.VISIBLE);
                    durationPicker.setVisibility(View.GONE);
                    // Clearing the listener stops a hide listener from an earlier slide-out from
                    // hiding the date picker when this slide ends.
                    datePicker.animate()
                            .translationX(0.0F)
                            .setDuration(300L)
                            .setListener(null)
                            .start();
                }
            }
        }
    };

    /**
     * Initialised with the instance, before onCreate, so the grid can take it as adapter there;
     * selection callbacks go to a no-op.
     */
    public final CronPicker.DurationAdapter durationAdapter =
            new CronPicker.DurationAdapter(CountdownActivitySelectionCallback.INSTANCE);

    /**
     * Returns a header (Item type 1) followed by options (type 2). Modes 0 and 1 give an empty
     * list. Weekly gives 8 items, monthly 32, and yearly 45 (1 + 12 + 1 + 31). Ticks are read from
     * the cron only when its type equals mode and CronExpression.isValidExpression(cron) holds; otherwise nothing is
     * ticked.
     */
    public final List<Item> buildPickerItems(Context context, String cron) {
        // Tick state is an exact match of each option against the comma-split tokens of one cron
        // field, so a range or padded token such as "1-5" or "05" ticks nothing.
        ArrayList<Item> items = new ArrayList<>();
        if (mode != CronPicker.REPEAT_NONE && mode != CronPicker.REPEAT_DAILY) {
            int cronType = CronPicker.HELPER.getTypeOf(cron);
            // cron fields: 3 = day of month, 4 = month, 5 = day of week
            if (mode == CronPicker.REPEAT_WEEKLY) {
                List<String> selectedWeeks = cronType == mode && cron != null && CronExpression.isValidExpression(cron)
                        ? Arrays.asList(cron.split(" ", -1)[5].split(",", -1)) : new ArrayList<>();
                String title = context.getResources().getString(R.string.weeks);
                items.add(new Item(1, title));
                Calendar calendar = Calendar.getInstance();
                for (int i = 1; i <= 7; i++) {
                    // java.util.Calendar numbers DAY_OF_WEEK 1-7 starting from Sunday; slot i
                    // pairs that day's localized label with getDayNames()[i - 1] as the option's
                    // value and match key.
                    calendar.set(Calendar.DAY_OF_WEEK, i);
                    String weekday = CronPicker.HELPER.getDayNames()[i - 1];
                    items.add(new Item(2,
                            weekFormat.format(calendar.getTime()),
                            selectedWeeks.contains(weekday), weekday));
                }
            } else if (mode == CronPicker.REPEAT_MONTHLY) {
                String title = context.getResources().getString(R.string.days);
                items.add(new Item(1, title));
                List<String> selectedDays = cronType == mode && cron != null && CronExpression.isValidExpression(cron)
                        ? Arrays.asList(cron.split(" ", -1)[3].split(",", -1)) : new ArrayList<>();
                // All 31 days are offered whatever the month; the value and match key are the
                // plain decimal number.
                for (int i = 1; i <= 31; i++) {
                    items.add(new Item(2,
                            String.valueOf(i), selectedDays.contains(String.valueOf(i)), i));
                }
            } else if (mode == CronPicker.REPEAT_YEARLY) {
                String title = context.getResources().getString(R.string.months);
                items.add(new Item(1, title));
                Calendar calendar = Calendar.getInstance();
                List<String> selectedMonths = cronType == mode && cron != null && CronExpression.isValidExpression(cron)
                        ? Arrays.asList(cron.split(" ", -1)[4].split(",", -1)) : new ArrayList<>();
                List<String> selectedDays = cronType == mode && cron != null && CronExpression.isValidExpression(cron)
                        ? Arrays.asList(cron.split(" ", -1)[3].split(",", -1)) : new ArrayList<>();
                // Cron months are 1-based, so values and lookups use i + 1. Day 1 keeps a short
                // month from rolling over into the next when today is the 29th to 31st.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // Calendar months 0-11 become values 1-12: with i = 0 the label is January's short
                // name and the stored value and match key are 1.
                for (int i = 0; i <= 11; i++) {
                    calendar.set(Calendar.MONTH, i);
                    items.add(new Item(2,
                            monthFormat.format(calendar.getTime()), selectedMonths.contains(String.valueOf(i + 1)), i + 1));
                }
                // A second header separates the month options from the 31 day options, which are
                // matched against cron field 3.
                String label = context.getResources().getString(R.string.days);
                items.add(new Item(1, label));
                for (int i = 1; i <= 31; i++) {
                    items.add(new Item(2,
                            String.valueOf(i), selectedDays.contains(String.valueOf(i)), i));
                }
            }
        }
        return items;
    }

    /**
     * Eases fl_picker toward the height of its tallest visible child over 300 ms, replacing any
     * running height animation.
     */
    public static final void animatePickerHeight(CountdownActivity activity) {
        ValueAnimator previous = activity.heightAnimator;
        if (previous != null) {
            // Cancelling first stops two animators from writing the height at once.
            previous.cancel();
        }
        int childCount = ((FrameLayout) activity.findCachedViewById(R.id.fl_picker)).getChildCount();
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = ((FrameLayout) activity.findCachedViewById(R.id.fl_picker)).getChildAt(i);
            // Each child is measured with no size limit to get its natural height; children that
            // are not VISIBLE are measured but skipped, so with none visible the target is 0.
            int specSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            child.measure(specSize, specSize);
            if (child.getVisibility() == View.VISIBLE && child.getMeasuredHeight() > maxHeight) {
                maxHeight = child.getMeasuredHeight();
            }
        }

        // Starts from the frame's last measured height, for example 400 rising to 620 px when the
        // grid is taller than the date picker; PickerHeightUpdateListener receives each step.
        ValueAnimator animator = ValueAnimator.ofInt(activity.findCachedViewById(R.id.fl_picker).getMeasuredHeight(), maxHeight);
        animator.addUpdateListener(new PickerHeightUpdateListener(activity));
        animator.setDuration(300L);
        animator.start();
        activity.heightAnimator = animator;
    }

    @Override
    public void onPause() {
        super.onPause();
        EditText content = (EditText) findCachedViewById(R.id.et_content);
        if (content != null) {
            // The keyboard is hidden whenever the screen pauses, including when it closes.
            AppUtils.hideKeyboard(content);
        }
    }

    public static final CountdownObj getCountdown(CountdownActivity activity) {
        return activity.countdown;
    }

    /**
     * Returns null before onCreate builds the controller.
     */
    public static final DatePickerController getDatePicker(CountdownActivity activity) {
        return activity.datePicker;
    }

    /**
     * NEW_TASK lets a non-activity context start the screen; an id of 0 or less opens a blank
     * countdown.
     */
    public static final void start(Context context, long id) {
        Intent intent = new Intent(context, CountdownActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * A null lookup is stored too but is queried again next time, because a null entry reads as a
     * miss; cached views match only the content view set in onCreate.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}

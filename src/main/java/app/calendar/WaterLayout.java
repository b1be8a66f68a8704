/*
 * Shows one day's water intake as an animated wave level plus a total in ml, and lets the user add
 * entries, view the day's entries and change the day. markInit inflates the layout and wires every
 * listener. Until it runs, waveHelper is null and isInit is false, so the event handlers, onShow
 * and onStop do nothing. Data is read on AsyncTask's executor and views are updated in Runnables
 * posted to getHandler2(). selectDay is the shared state: the arrows, the date picker and onShow
 * change it, and updateWaterDisplay reads it. Adding water posts a PayloadHolder on EventBus, and
 * PayloadHolder events trigger a refresh.
 */
package app.calendar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorlefen.controller.R;
import com.lorlefen.controller.db.WaterObj;
import com.lorlefen.controller.objs.Item;
import com.lorlefen.controller.widget.WaveView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import app.calendar2.CalendarAdapter;
import app.cron.picker.DebugLog;
import app.data.repo.DataRepository;
import app.data.repo.SettingsStore;
import app.dialog.GestureHost;
import app.dialog.HostRegistry;
import app.dialog.SpacingDecoration;
import app.notification.DatePercent;
import app.notification.DayPicker;
import app.notification.EventLogger;
import app.notification.Overlay;
import app.notification.WaveAnimator;
import app.util.holder.PayloadHolder;
import app.util.holder.WaveColorChangedEvent;
import app.util.AppUtils;
import unnamed.WaterClickListener;
import unnamed.WaterItemHolder;

/**
 * Water tracking tab: shows the selected day's intake as a wave and lets the user log water.
 */
public final class WaterLayout extends BasePanel {

    /**
     * The same pattern formats the day string for repository lookups in the list and picker code,
     * and the date label for days other than today.
     */
    public final DateTimeFormatter dayFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Reset to today on each onShow. Saved entries are filed under this day, not under the day
     * they were added.
     */
    public LocalDate selectDay = LocalDate.now();
    /**
     * True from the date label tap until the picker's dismiss callback runs. While it is true,
     * shouldIntercept returns false, so touches reach the picker instead of being claimed here.
     */
    public boolean datePickerOpen;

    /**
     * Null until markInit creates it. startWaveAnimation and stopWaveAnimation return early while
     * it is null.
     */
    public WaveAnimator waveHelper;

    public WaterLayout(Context context) {
        super(context);
    }

    @Override
    public void markInit() {
        // Set before inflation, so isInit is already true by the time the listeners and the first
        // refresh below run.
        init = true;
        // Inflated with attachToRoot false, then added with MATCH_PARENT in both dimensions so it
        // fills this panel.
        View waterLayout = LayoutInflater.from(getContext()).inflate(R.layout.water_layout, this, false);
        addView(waterLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WaveView waveView = waterLayout.findViewById(R.id.wave_view);
        waveHelper = new WaveAnimator(waveView);
        ((FloatingActionButton) waterLayout.findViewById(R.id.fab_add)).setBackgroundTintList(ColorStateList.valueOf(SettingsStore.INSTANCE.getAccentColor(getContext())));
        ((FloatingActionButton) waterLayout.findViewById(R.id.fab_add)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The "water" key is the one saveWater hides, so choosing an amount closes this
                // dialog.
                Overlay.Companion.show(
                        "water",
                        WaterLayout.this,
                        R.layout.dialog_water_amount,
                        new WaterItemHolder(WaterLayout.this) {
                            @Override
                            public Object invoke(Object dialog) {
                                View dialogView = (View) dialog;
                                ((FrameLayout) dialogView.findViewById(R.id.tv_left_100)).setOnClickListener(new WaterClickListener(0, this));
                                ((FrameLayout) dialogView.findViewById(R.id.tv_left_200)).setOnClickListener(new WaterClickListener(1, this));
                                ((FrameLayout) dialogView.findViewById(R.id.tv_left_300)).setOnClickListener(new WaterClickListener(2, this));
                                ((FrameLayout) dialogView.findViewById(R.id.tv_left_400)).setOnClickListener(new WaterClickListener(3, this));
                                ((FrameLayout) dialogView.findViewById(R.id.tv_left_500)).setOnClickListener(new WaterClickListener(4, this));
                                ((FrameLayout) dialogView.findViewById(R.id.tv_left_1000)).setOnClickListener(new WaterClickListener(5, this));
                                return Unit.INSTANCE;
                            }
                        });
            }
        });


        ((TextView) waterLayout.findViewById(R.id.tv_value)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Loads the selected day's entries off the main thread and wraps each one as a
                // TYPE_WATER Item. It then posts to the handler to show them in a list dialog.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public final void run() {
                        String day = selectDay.format(dayFormat);
                        final List items = new ArrayList();
                        DataRepository repo = DataRepository.INSTANCE;
                        List<WaterObj> waters = repo.getWaterForDay(day);

                        Collection destination = new ArrayList<Object>(AppUtils.sizeOrDefault(waters, 10));
                        for (WaterObj water : waters) {
                            Item item = new Item(Item.Companion.getTYPE_WATER(), water);
                            destination.add(item);
                        }

                        // items is final and filled before posting, so the posted Runnable sees
                        // the complete list.
                        items.addAll(destination);
                        WaterLayout.this.getHandler2().post(new Runnable() {
                            @Override
                            public final void run() {
                                // A fresh adapter is created on every tap and filled before the
                                // dialog is shown. No list state carries over between openings.
                                final CalendarAdapter adapter = new CalendarAdapter();
                                adapter.getItems().clear();
                                adapter.getItems().addAll(items);
                                Function1 setupList = new Function1() {
                                    @Override
                                    public Object invoke(Object dialog) {
                                        View dialogView = (View) dialog;
                                        ((RecyclerView) dialogView.findViewById(R.id.recycler)).addItemDecoration(new SpacingDecoration(AppUtils.dpToPx(8, dialogView.getContext())));
                                        RecyclerView recycler = (RecyclerView) dialogView.findViewById(R.id.recycler);
                                        recycler.setAdapter(adapter);
                                        recycler = (RecyclerView) dialogView.findViewById(R.id.recycler);
                                        recycler.setLayoutManager(new LinearLayoutManager(dialogView.getContext()));
                                        return Unit.INSTANCE;
                                    }
                                };
                                // Overlay.show invokes setupList with the dialog's root view,
                                // which supplies the RecyclerView that receives the spacing,
                                // adapter and layout manager.
                                Overlay.Companion.show("water_list", WaterLayout.this, R.layout.water_list, setupList);
                            }
                        });
                    }
                });
            }
        });
        ((TextView) waterLayout.findViewById(R.id.tv_value_date)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Set on the main thread before the background work starts, so touch interception
                // stops at once rather than after the 30 lookups.
                datePickerOpen = true;
                AsyncTask.execute(new Runnable() {
                    @Override
                    public final void run() {

                        final List dates = new ArrayList();
                        LocalDate today = LocalDate.now();
                        // An IntRef lets the posted Runnable read the index found in the loop. It
                        // stays -1 when selectDay is not within the last 30 days.
                        final Ref.IntRef selectedIndex = new Ref.IntRef();
                        selectedIndex.element = -1;

                        // Index i is i days before today, so index 0 is today and index 29 is the
                        // oldest day. That makes selectedIndex the number of days back.
                        for (int i = 0; i < 30; ++i) {
                            LocalDate day = today.minusDays(i);
                            String dayStr = day.format(WaterLayout.this.dayFormat);
                            DataRepository repo = DataRepository.INSTANCE;
                            List<WaterObj> logs = repo.getWaterForDay(dayStr);
                            // total water logged that day
                            int amount = 0;
                            for (WaterObj wl : logs) {
                                amount += wl.getQuantity();
                            }
                            String message = "Progress2 -------->" + dayStr + ",,, " + amount;
                            DebugLog.Companion.logInfo();

                            // Progress is the day's total over a 2000 ml target, capped at 1. For
                            // example, 1500 ml gives 0.75 and 2500 ml gives 1.0.
                            float progress = amount / 2000f;
                            float p = progress > 1.0F ? 1.0F : progress;
                            dates.add(new DatePercent(day, p));
                            if (day.equals(WaterLayout.this.selectDay)) {
                                selectedIndex.element = i;
                            }
                        }

                        WaterLayout.this.getHandler2().post(new Runnable() {
                            @Override
                            public final void run() {
                                DayPicker.Companion.create(WaterLayout.this, selectDay, selectedIndex.element,
                                        dates,
                                        // on select
                                        new Function1() {
                                            @Override
                                            public Object invoke(Object picked) {
                                                // The picked value is cast to LocalDate. The display
                                                // then refreshes for the new day.
                                                selectDay = (LocalDate) picked;
                                                updateWaterDisplay();
                                                return Unit.INSTANCE;
                                            }
                                        },
                                        // on dismiss
                                        new Function0() {
                                            @Override
                                            public Object invoke() {
                                                // Clearing the flag lets onInterceptTouchEvent claim
                                                // gestures again.
                                                datePickerOpen = false;
                                                return Unit.INSTANCE;
                                            }
                                        });

                            }
                        });

                    }
                });

            }
        });
        ((ImageView) waterLayout.findViewById(R.id.iv_date_prev)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // No bound is applied in either direction. The next arrow can move past today, and
                // the label then shows the formatted date.
                selectDay = selectDay.minusDays(1);
                updateWaterDisplay();
            }
        });
        ((ImageView) waterLayout.findViewById(R.id.iv_date_next)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                selectDay = selectDay.plusDays(1);
                updateWaterDisplay();
            }
        });

        // These are the same colors onEvent(WaveColorChangedEvent) reapplies when they change.
        WaveView waveColorView = waterLayout.findViewById(R.id.wave_view);
        waveColorView.setWaveColor(
                SettingsStore.INSTANCE.getWaterBgColor(getContext()),
                SettingsStore.INSTANCE.getWaterFgColor(getContext())
        );

        // The first refresh animates the level up from whatever ratio the WaveView starts with.
        updateWaterDisplay();
        startWaveAnimation();
    }


    /**
     * Forwards to saveWater unchanged.
     */
    public static final void addWaterTo(final WaterLayout waterLayout, final int quantity, final int type) {
        waterLayout.saveWater(quantity, type);
    }

    @Override
    public boolean shouldIntercept() {
        // Interception is disabled only while the date picker is open.
        return !this.datePickerOpen;
    }

    public final void saveWater(int quantity, int type) {
        // Closes the amount dialog opened by the add button before saving.
        Overlay.Companion.hide("water", NoOpAction.INSTANCE);

        // Persist the entry for the currently selected day.
        WaterObj water = new WaterObj(
                -1L,
                quantity,
                type,
                System.currentTimeMillis(),
                WaterObj.Companion.getDayKey(selectDay)
        );
        DataRepository.INSTANCE.saveWater(water);

        // onEvent(PayloadHolder) skips events whose payload equals this class's name. This method
        // refreshes itself directly below.
        EventBus.getDefault().post(new PayloadHolder(WaterLayout.class));

        updateWaterDisplay();
        EventLogger.logEvent$default("add_water", null, 2);
    }

    /**
     * Sums the selected day's quantities on a background thread and turns the sum into a ratio
     * capped at 1 (for example, 500 ml gives 0.25). It then posts the UI update: the total text,
     * the date label and an animated level change.
     */
    public final void updateWaterDisplay() {
        AsyncTask.execute(new Runnable() {
            @Override
            public final void run() {
                DataRepository repo = DataRepository.INSTANCE;
                String dayKey = WaterObj.Companion.getDayKey(selectDay);
                List waters = repo.getWaterForDay(dayKey);

                int totalVolume = 0;
                for (Object obj : waters) {
                    totalVolume += ((WaterObj) obj).getQuantity();
                }

                float waterLevelRatio = Math.min(totalVolume * 1.0f / 2000, 1.0f);

                // A final copy is needed because the posted Runnable captures it, while the loop
                // variable keeps changing.
                final int totalVolumeBack = totalVolume;
                getHandler2().post(new Runnable() {
                    @Override
                    public final void run() {
                        TextView tvValue = (TextView) getCachedView(R.id.tv_value);
                        tvValue.setText(totalVolumeBack + " ml");

                        int selectDayValue = selectDay.getDayOfYear();
                        LocalDate today = LocalDate.now();
                        // Both the day of year and the year must match. The same day of year in
                        // another year therefore shows the formatted date, not "Today".
                        if (selectDayValue == today.getDayOfYear() && selectDay.getYear() == today.getYear()) {
                            TextView tvValueDate = (TextView) getCachedView(R.id.tv_value_date);
                            tvValueDate.setText("Today");
                        } else {
                            TextView tvValueDate = (TextView) getCachedView(R.id.tv_value_date);
                            tvValueDate.setText(selectDay.format(dayFormat));
                        }

                        // Animate the water level; the duration grows with the distance to travel.
                        WaveAnimator waveAnimator = waveHelper;
                        // Any running level animation is cancelled first, so two animators never
                        // drive waterLevelRatio at the same time.
                        Animator levelAnimator = waveAnimator.levelAnimator;
                        if (levelAnimator != null) {
                            levelAnimator.cancel();
                        }
                        float distance = Math.abs(waterLevelRatio - waveAnimator.waveView.getWaterLevelRatio());
                        WaveView waveView = waveAnimator.waveView;
                        // ObjectAnimator sets the "waterLevelRatio" property through reflection,
                        // so WaveView must keep a matching setter. The animation starts from the
                        // view's current ratio, not from the last target.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(waveView, "waterLevelRatio",
                                new float[]{waveView.getWaterLevelRatio(), waterLevelRatio});
                        // The duration is 5000 ms per full level. Going from 0.25 to 0.75 takes
                        // 2500 ms, and an unchanged level gives a 0 ms animation.
                        animator.setDuration((long) (distance * 5000.0F));
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.start();
                        // Kept so that the next refresh can cancel it.
                        waveAnimator.levelAnimator = animator;
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(WaveColorChangedEvent event) {
        // The views exist only after markInit, so color changes before then are ignored. markInit
        // reads the current colors itself.
        if (this.isInit()) {
            WaveView waveView = (WaveView) this.getCachedView(R.id.wave_view);
            int background = SettingsStore.INSTANCE.getWaterBgColor(getContext());
            waveView.setWaveColor(background, SettingsStore.INSTANCE.getWaterFgColor(getContext()));
        }
    }


    public final void startWaveAnimation() {
        if (this.waveHelper == null) return;
        // Any running set is ended before the wave is shown and the set started again.
        stopWaveAnimation();
        WaveAnimator waveAnimator = this.waveHelper;

        waveAnimator.waveView.setShowWave(true);
        AnimatorSet animatorSet = waveAnimator.animatorSet;
        if (animatorSet != null) {
            animatorSet.start();
        }

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the picker is open, the default behaviour applies and no direction is tracked.
        if (!this.shouldIntercept()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // This finds the first view with id recycler under this panel. Without one, or without
            // a LinearLayoutManager, the default behaviour applies.
            RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
            RecyclerView.LayoutManager manager = recyclerView != null ? recyclerView.getLayoutManager() : null;
            LinearLayoutManager lm = (LinearLayoutManager) (manager instanceof LinearLayoutManager ? manager : null);
            if (lm != null) {
                switch (ev.getAction()) {
                    // Each new gesture clears the direction and records the start point. The down
                    // event is also forwarded to the GestureHost found for this Context, if there
                    // is one.
                    case MotionEvent.ACTION_DOWN:
                        this.setTouchDirection("NONE");
                        this.setDownX(ev.getX());
                        this.setDownY(ev.getY());
                        {
                            Context context = getContext();
                            GestureHost host = HostRegistry.findHost(context);
                            if (host != null) {
                                host.onPanelTouchEvent(ev);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        this.setTouchDirection("NONE");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Horizontal wins whenever the horizontal travel is larger. For example,
                        // dx=40 and dy=30 gives HORIZONTAL.
                        if (Math.abs(this.getDownX() - ev.getX()) > Math.abs(this.getDownY() - ev.getY())) {
                            this.setTouchDirection("HORIZONTAL");
                        } else if ((float) 0 > this.getDownY() - ev.getY()) {
                            DebugLog.Companion.logInfo();
                            if (lm.findFirstCompletelyVisibleItemPosition() == 0 || lm.getItemCount() == 0) {
                                this.setTouchDirection("UP");
                            }
                        } else if (this.getDownY() - ev.getY() > (float) 0) {
                            DebugLog.Companion.logInfo();
                            // The finger moved up. This counts as DOWN only when the last item is
                            // fully visible or the list is empty.
                            if (lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1 || lm.getItemCount() == 0) {
                                this.setTouchDirection("DOWN");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        this.setTouchDirection("NONE");
                }

                // Any of the three directions makes this panel take the gesture. NONE leaves it
                // with the children.
                if ("HORIZONTAL".equals(this.getTouchDirection())) {
                    return true;
                } else {
                    if ("UP".equals(this.getTouchDirection())) {
                        return true;
                    } else {
                        if ("DOWN".equals(this.getTouchDirection())) {
                            return true;
                        }

                        return false;
                    }
                }
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PayloadHolder event) {
        if (this.isInit()) {
            // Events posted by this class's own saveWater are skipped, because saveWater already
            // refreshes. All other payloads trigger a refresh.
            if (!WaterLayout.class.getName().equals(event.payload)) {
                this.updateWaterDisplay();
            }
        }
    }

    public final void stopWaveAnimation() {
        if (waveHelper == null) {
            return;
        }

        WaveAnimator waveAnimator = waveHelper;

        AnimatorSet animatorSet = waveAnimator.animatorSet;
        // end() jumps the running set to its final values instead of leaving it paused part-way.
        if (animatorSet != null && animatorSet.isRunning()) {
            waveAnimator.animatorSet.end();
        }
    }

    @Override
    public void onStop() {
        // Before markInit, there is no animation to stop.
        if (this.isInit()) {
            this.stopWaveAnimation();
        }
    }


    /**
     * Created on first use by getCachedView and maps a view id to the view found for it.
     */
    public HashMap viewCache;

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null lookup result is stored too, but get then returns null, so that id is looked up
        // again on the next call.
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            cachedView = this.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    @Override
    public void onShow() {
        // The day returns to today on every show, even before init. The views are refreshed only
        // once markInit has run.
        this.selectDay = LocalDate.now();
        if (this.isInit()) {
            this.startWaveAnimation();
            this.updateWaterDisplay();
        }

    }
}

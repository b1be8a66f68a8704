/*
 * Keeps one exact water-reminder job booked under the fixed tag "WaterJob". When that job fires,
 * onRunJob broadcasts a notification intent without an id and calls jobIDU, which runs doJobIDU on
 * a single-thread executor. doJobIDU asks nextTime for the next remind time. nextTime moves night
 * hours to the next 9:00 and otherwise spaces reminders two hours after the last water record of
 * today, or after the current hour. doJobIDU then moves a booked job whose stored time differs,
 * leaves a matching one alone, or books a new one. nextTime reads the booked time through
 * getScheduleTime, so computing and booking depend on each other.
 */
package com.lorlefen.controller.work;

import android.content.Intent;

import com.lorlefen.controller.MApplication;
import com.lorlefen.controller.db.WaterObj;
import com.lorlefen.controller.receiver.WaterNotificationReceiver;

import app.cron.picker.DebugLog;
import app.cron.picker.TimeUtils;
import app.data.repo.DataRepository;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WaterJob extends Job {


    @Override
    public Job.Result onRunJob(Job.Params params) {
        Intent intent = new Intent(this.getContext(), WaterNotificationReceiver.class);
        WaterNotificationReceiver.companion.getAction();
        intent.setAction("com.lorlefen.controller.action.WATER_NOTIFICATION");
        MApplication.Companion.getApp().sendBroadcast(intent);
        // Books the next reminder on the executor; SUCCESS requests no retry.
        companion.jobIDU();
        return Job.Result.SUCCESS;
    }
    public static final class Companion {
        /**
         * A single fixed tag means every water job shares it, and getScheduleTime and doJobIDU
         * both see all of them.
         */
        private final String getTag() {
            return this.getTAG();
        }

        public final ExecutorService getExecutor() {
            return executor;
        }

        /**
         * 3600000 ms; nextTime uses twice this as the gap between reminders.
         */
        public final long getHOUR() {
            return HOUR;
        }

        public final String getPARAMS_REMIND_TIME() {
            return PARAMS_REMIND_TIME;
        }

        public final String getTAG() {
            return TAG;
        }

        // Reminders are kept between 9:00 and 22:00
        public final long nextTime() {
            // Calendar.getInstance uses the device's default time zone, so every hour check is in
            // local time.
            Calendar calendar = Calendar.getInstance();
            // The hour is read after truncating to the start of the hour.
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // 计算下次提醒时间
            if (hour >= 0 && 9 > hour) {
                calendar.set(Calendar.HOUR_OF_DAY, 9);
                return calendar.getTimeInMillis();
            } else {
                // From 22:00 to 23:59 the result is 9:00 tomorrow; adding a day before setting the
                // hour leaves month and year rollover to Calendar.
                if (22 <= hour && 24 > hour) {
                    calendar.add(Calendar.DATE, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                    return calendar.getTimeInMillis();
                } else {
                    // In the daytime window the calculation starts from the time already booked
                    // and checks whether today's water records call for a change.
                    long currentTime = System.currentTimeMillis();
                    List<WaterObj> waterList = DataRepository.instance.getWaterForDay(TimeUtils.companion.todayKey());
                    boolean isLater;
                    // This is the stored remind time of the booked job, or -1 when there is none,
                    // which every later comparison treats as already passed.
                    long firstTime = companion.getScheduleTime();
                    if (!waterList.isEmpty()) {
                        WaterObj last = CollectionsKt.last(waterList);
                        // The result is two hours after the last record in today's list; a record
                        // at 13:25 gives 15:25.
                        long nextTime = last.getCreateTime() + companion.getHOUR() * 2;
                        // The record-based time wins only if it is ahead and later than the booked
                        // time. With 18:00 booked and 15:25 computed, 18:00 stays.
                        if (nextTime > currentTime && nextTime > firstTime) {
                            isLater = true;
                        } else {
                            isLater = false;
                        }

                        if (isLater) {
                            firstTime = CollectionsKt.last(waterList).getCreateTime() + companion.getHOUR() * 2;
                        } else {
                            // A booked time that is still ahead is kept. Only a passed or missing
                            // booking is replaced by the start of the current hour plus two hours;
                            // for example, 14:37 gives 16:00.
                            if (firstTime <= currentTime) {
                                calendar.add(Calendar.HOUR_OF_DAY, 2);
                                firstTime = calendar.getTimeInMillis();
                            }
                        }
                    } else {
                        // With no water records today the same rule applies: keep a future
                        // booking, or use the current hour plus two hours.
                        if (firstTime <= currentTime) {
                            calendar.add(Calendar.HOUR_OF_DAY, 2);
                            firstTime = calendar.getTimeInMillis();
                        }
                    }
                    // The chosen time is clamped again, because adding two hours can land at 22:00
                    // or later, or past midnight.
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(firstTime);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // This branch keeps firstTime's own day, so a time of 01:00 tomorrow becomes
                    // 09:00 tomorrow.
                    if (hour >= 0 && 9 > hour) {
                        calendar.set(Calendar.HOUR_OF_DAY, 9);
                        return calendar.getTimeInMillis();
                    } else if (22 <= hour && 24 > hour) {
                        // A time at 22:00 or later moves to 09:00 the next day; for example, 20:37
                        // truncates to 20:00 and plus two hours gives 22:00, which becomes 09:00
                        // tomorrow.
                        calendar.add(Calendar.DATE, 1);
                        calendar.set(Calendar.HOUR_OF_DAY, 9);
                        return calendar.getTimeInMillis();
                    } else {
                        // Inside the window, firstTime is returned as computed rather than the
                        // truncated calendar value, so a record-based 15:25 keeps its minutes.
                        return firstTime;
                    }
                }
            }
        }

        /**
         * Runs doJobIDU one call at a time on the single worker thread; exceptions are printed and
         * dropped.
         */
        public final void jobIDU() {
            this.getExecutor().execute(new Runnable() {
                public final void run() {
                    try {
                        WaterJob.companion.doJobIDU();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        /**
         * Books the first job when none carries the tag; with no booking present, getScheduleTime
         * returns -1 inside nextTime.
         */
        private final void scheduleJob() {
            long nextRemind = this.nextTime();
            PersistableBundleCompat extras = new PersistableBundleCompat();
            extras.putLong(companion.getPARAMS_REMIND_TIME(), nextRemind);
            long future = nextRemind - System.currentTimeMillis();
            DebugLog.Companion logger = DebugLog.companion;
            String message = "Next Remind future:" + future + "," + nextRemind;
            logger.logInfo();
            JobRequest.Builder builder = new JobRequest.Builder(this.getTag());
            builder.setRequiresBatteryNotLow(false);
            builder.setExact(future);
            builder.setExtras(extras);
            builder.build().schedule();
        }

        final int doJobIDU() {
            long nextRemindTime = nextTime();
            DebugLog.Companion logger = DebugLog.companion;
            String message = companion.getTAG() + " Next remindTime:" + nextRemindTime;
            logger.logInfo();
            Set<JobRequest> builders = JobManager.instance().getAllJobRequestsForTag(this.getTag());
            if (!builders.isEmpty()) {
                Iterator<JobRequest> iterator = builders.iterator();

                while (iterator.hasNext()) {
                    JobRequest job = iterator.next();
                    // The times match when nextTime kept the booked time, and then the job is left
                    // untouched.
                    if (job.getExtras().getLong(companion.getPARAMS_REMIND_TIME(), -1L) != nextRemindTime) {
                        logger = DebugLog.companion;
                        Date date = new Date(nextRemindTime);
                        message = companion.getTAG() + " Next Remind Time1:" + date;
                        logger.logInfo();
                        // The job is moved only if the new time is still ahead.
                        if (nextRemindTime > System.currentTimeMillis()) {
                            long future = nextRemindTime - System.currentTimeMillis();
                            // cancelAndEdit cancels the old request and returns a builder with its
                            // settings, tag included.
                            JobRequest.Builder builder = job.cancelAndEdit();
                            // the stored remind time follows the new booking, so that later runs compare against it
                            PersistableBundleCompat remind = new PersistableBundleCompat();
                            remind.putLong(companion.getPARAMS_REMIND_TIME(), nextRemindTime);
                            builder.addExtras(remind);
                            logger = DebugLog.companion;
                            message = companion.getTAG() + " Next Remind future:" + future;
                            logger.logInfo();
                            builder.setExact(future);
                            builder.build().schedule();
                        }
                    } else {
                        logger = DebugLog.companion;
                        Date date = new Date(nextRemindTime);
                        message = companion.getTAG() + " Next Remind Time2:" + date;
                        logger.logInfo();
                    }
                }
            } else {
                // No booking yet: scheduleJob books one, which restarts the reminder chain.
                this.scheduleJob();
            }

            return 1;
        }

        /**
         * Returns the remind time stored in the first job the set yields, or -1 when the tag has
         * no jobs; nextTime relies on this to keep a booking that is still ahead.
         */
        private final long getScheduleTime() {
            Set<JobRequest> builders = JobManager.instance().getAllJobRequestsForTag(this.getTag());
            if (!builders.isEmpty()) {
                Iterator<JobRequest> iterator = builders.iterator();
                if (iterator.hasNext()) {
                    JobRequest job = iterator.next();
                    return job.getExtras().getLong(companion.getPARAMS_REMIND_TIME(), -1L);
                }
            }

            return -1L;
        }

        public Companion() {
        }

        public Companion(final DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final Companion companion;
    public static final ExecutorService executor;
    public static String TAG;
    public static String PARAMS_REMIND_TIME;
    public static long HOUR;

    static {

        // Milliseconds in one hour.
        HOUR = 3600000L;
        PARAMS_REMIND_TIME = "remindTime";
        TAG = "WaterJob";
        companion = new Companion(null);
        // There is one worker thread for all water bookings.
        executor = Executors.newSingleThreadExecutor();
        TAG = "WaterJob";
        PARAMS_REMIND_TIME = "remindTime";
        HOUR = 3600000L;
    }

    public static final Companion Companion = companion;


}

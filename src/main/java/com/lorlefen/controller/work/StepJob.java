/*
 * Keeps a single exact job booked at the next full hour under the fixed tag "StepJob". Each run of
 * onRunJob calls jobIDU, which runs doJobIDU on a single-thread executor. doJobIDU computes the
 * hour with nextTime. It then moves any booked job whose stored remind time differs, leaves a
 * matching job alone, or books a fresh one through scheduleJob when none exists. The remind time
 * stored in each job's extras is what later calls compare against.
 */
package com.lorlefen.controller.work;

import app.cron.picker.DebugLog;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StepJob extends Job {
    @Override // com.evernote.android.job.Job
    public Job.Result onRunJob(Job.Params params) {
        long remindTime = params.getExtras().getLong(TodoJob.companion.getPARAMS_REMIND_TIME(), -1L);
        // The only effect of a run is to queue the booking of the following hour on the executor;
        // SUCCESS requests no retry.
        companion.jobIDU();
        return Job.Result.SUCCESS;
    }

    public static final class Companion {
        /**
         * Called from doJobIDU only when no job carries the tag; the stored remind time lets the
         * next doJobIDU recognise this booking as current.
         */
        private final void scheduleJob() {
            long nextTime = nextTime();
            PersistableBundleCompat extras = new PersistableBundleCompat();
            extras.putLong(getPARAMS_REMIND_TIME(), nextTime);
            // nextTime is not before the moment its loop last checked, so the delay is zero or
            // small and positive; at 14:37 it is about 23 minutes.
            long delay = nextTime - System.currentTimeMillis();
            DebugLog.Companion logger = DebugLog.companion;
            String message = "Next Remind future:" + delay + "," + nextTime;
            logger.logInfo();
            JobRequest.Builder builder = new JobRequest.Builder(getTag());
            builder.setRequiresBatteryNotLow(false);
            builder.setExact(delay);
            builder.setExtras(extras);
            builder.build().schedule();
        }

        private final String getTag() {
            return getTAG();
        }

        public final ExecutorService getExecutor() {
            return StepJob.executor;
        }

        /**
         * Milliseconds in one hour.
         */
        public final long getHOUR() {
            return StepJob.HOUR;
        }

        public final String getPARAMS_REMIND_TIME() {
            return StepJob.PARAMS_REMIND_TIME;
        }

        public final String getTAG() {
            return StepJob.TAG;
        }

        final int doJobIDU() {
            long nextTime = nextTime();
            DebugLog.Companion logger = DebugLog.companion;
            String message = companion.getTAG() + " Next remindTime:" + nextTime;
            logger.logInfo();
            Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag(getTag());
            if (!jobs.isEmpty()) {
                for (JobRequest job : jobs) {
                    // A job already booked for this exact hour is left in place and only logged in
                    // the else branch.
                    if (job.getExtras().getLong(StepJob.companion.getPARAMS_REMIND_TIME(), -1L) != nextTime) {
                        DebugLog.Companion timeLogger = DebugLog.companion;
                        String timeMessage = companion.getTAG() + " Next Remind Time1:" + new Date(nextTime);
                        timeLogger.logInfo();
                        // nextTime keeps the value at or after the moment it was computed, so this
                        // guard fails only if that instant has since been reached.
                        if (nextTime > System.currentTimeMillis()) {
                            long future = nextTime - System.currentTimeMillis();
                            // cancelAndEdit cancels the old request and returns a builder with its
                            // settings, tag included, so only the extras and the delay change.
                            JobRequest.Builder builder = job.cancelAndEdit();
                            // the stored remind time follows the new booking, so that later runs compare against it
                            PersistableBundleCompat remind = new PersistableBundleCompat();
                            remind.putLong(StepJob.companion.getPARAMS_REMIND_TIME(), nextTime);
                            builder.addExtras(remind);
                            DebugLog.Companion futureLogger = DebugLog.companion;
                            String futureMessage = companion.getTAG() + " Next Remind future:" + future;
                            futureLogger.logInfo();
                            builder.setExact(future);
                            builder.build().schedule();
                        }
                    } else {
                        DebugLog.Companion timeLogger = DebugLog.companion;
                        String timeMessage = companion.getTAG() + " Next Remind Time2:" + new Date(nextTime);
                        timeLogger.logInfo();
                    }
                }
            } else {
                // No job under the tag: booking one starts the hourly chain again.
                scheduleJob();
            }
            return 1;
        }

        /**
         * Returns the remind time stored in the first job under the tag, or -1 when none is
         * booked; with several jobs, the set's iteration order decides which one is read.
         */
        private final long getScheduleTime() {
            Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag(getTag());
            if (!jobs.isEmpty()) {
                Iterator<JobRequest> it = jobs.iterator();
                if (it.hasNext()) {
                    JobRequest job = it.next();
                    return job.getExtras().getLong(StepJob.companion.getPARAMS_REMIND_TIME(), -1L);
                }
            }
            return -1L;
        }

        /**
         * Runs doJobIDU on the single worker thread, so bookings from successive runs never
         * overlap; exceptions are printed and dropped.
         */
        public final void jobIDU() {
            getExecutor().execute(new Runnable() {
                public final void run() {
                    try {
                        StepJob.companion.doJobIDU();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Next full hour that lies in the future
        public final long nextTime() {
            // Calendar.getInstance uses the device's default time zone, so "full hour" means local
            // time.
            Calendar calendar = Calendar.getInstance();
            // Zeroing these truncates the time to the start of the current hour.
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            do {
                // The do-while always adds at least one hour: at 14:37
                // the result is 15:00, and at exactly 15:00:00.000 it is 16:00.
                calendar.add(Calendar.HOUR_OF_DAY, 1);
            } while (calendar.getTimeInMillis() < System.currentTimeMillis());
            return calendar.getTimeInMillis();
        }

        public Companion() {
        }

        public Companion(final DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final Companion companion;
    public static String PARAMS_REMIND_TIME = "remindTime";
    public static String TAG = "StepJob";
    public static final ExecutorService executor;
    /**
     * Milliseconds in one hour.
     */
    public static long HOUR = 3600000;

    static {
        PARAMS_REMIND_TIME = "remindTime";
        TAG = "StepJob";
        companion = new Companion(null);
        // There is one worker thread for all StepJob bookings.
        executor = Executors.newSingleThreadExecutor();
        TAG = "StepJob";
        PARAMS_REMIND_TIME = "remindTime";
        HOUR = 3600000;
    }

    public static final Companion Companion = companion;

}

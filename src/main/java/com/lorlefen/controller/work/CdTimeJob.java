/*
 * Books and fires reminders for countdown records through the android-job library. The companion's
 * jobIDU hands a countdown id to a single-thread executor, where doJobIDU loads the record and
 * derives a remind time 12 hours before a cron occurrence. It then books a new exact job, moves
 * existing jobs whose stored time differs, or cancels them all when the record should not remind.
 * When a booked job fires, onRunJob broadcasts a notification intent carrying the id and calls
 * jobIDU again, so the following reminder gets booked. Jobs are grouped under a per-countdown tag,
 * and each job's extras keep the id and the remind time it was booked for.
 */
package com.lorlefen.controller.work;

import android.content.Intent;

import com.lorlefen.controller.MApplication;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.receiver.CdTimeNotificationReceiver;

import app.cron.picker.DebugLog;
import app.cron.picker.TimeUtils;
import app.data.repo.DataRepository;
import app.util.StringHelper;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CdTimeJob extends Job {
    @Override // com.evernote.android.job.Job
    public Job.Result onRunJob(Job.Params params) {
        // The id comes from the extras that scheduleJob stored; a missing key gives -1, which is
        // left to the repository lookup below.
        long id = params.getExtras().getLong(PARAMS_ID, -1L);
        // A countdown deleted since the job was booked gets no broadcast and no rebooking, so its
        // reminder chain ends here.
        if (DataRepository.instance.getCountdownById(id) != null) {
            Intent intent = new Intent(getContext(), CdTimeNotificationReceiver.class);
            CdTimeNotificationReceiver.companion.getAction();
            // The receiver is matched by its explicit class and by this action string, and the id
            // extra tells it which countdown to show.
            intent.setAction("com.lorlefen.controller.action.CD_TIME_NOTIFICATION");
            intent.putExtra("id", id);
            MApplication.Companion.getApp().sendBroadcast(intent);
            // Books the next reminder on the shared executor; onRunJob returns without waiting for
            // that work.
            companion.jobIDU(id);
        }
        // SUCCESS is returned whether or not the countdown still exists, so no retry is requested
        // from the library.
        return Job.Result.SUCCESS;
    }

    /**
     * Holds all the scheduling logic; the job and other callers reach it through the single static
     * instance.
     */
    public static final class Companion {
        // Schedules an exact job 12 hours before the countdown's first cron time that is more
        // than 12 hours away, so the reminder booked is always still ahead
        private final void scheduleJob(CountdownObj countdown) throws Exception {
            // 43200000 ms is 12 hours: the cron search starts 12 hours from now and its result is
            // moved back by 12 hours. With now at 08:00 and a daily 09:00 cron, if the search
            // returns 09:00 tomorrow, remindTime is 21:00 today.
            long remindTime = TimeUtils.Companion.nextScheduledTime$default(TimeUtils.companion, countdown.getCron(), System.currentTimeMillis() + 43200000, 0).getTime() - 43200000;
            DebugLog.Companion logger = DebugLog.companion;
            String message = getTAG() + ", Next Remind Time2:" + new Date(remindTime);
            logger.logInfo();
            // The exception reaches jobIDU through doJobIDU and is only printed there, so nothing
            // is booked.
            if (remindTime <= System.currentTimeMillis()) {
                throw new Exception("Next remind time must latter than now");
            }
            PersistableBundleCompat extras = new PersistableBundleCompat();
            // Both keys are read back later: onRunJob reads the id, and doJobIDU compares the
            // remind time to see whether a booking is stale.
            extras.putLong(getPARAMS_ID(), countdown.getId());
            extras.putLong(getPARAMS_REMIND_TIME(), remindTime);
            long future = remindTime - System.currentTimeMillis();
            DebugLog.Companion futureLogger = DebugLog.companion;
            String futureMessage = getTAG() + ", Next Remind future:" + future;
            futureLogger.logInfo();
            JobRequest.Builder builder = new JobRequest.Builder(getTag(countdown));
            builder.setRequiresBatteryNotLow(false);
            // setExact takes a delay in milliseconds from now, not a timestamp, hence the
            // subtraction above.
            builder.setExact(future);
            builder.setExtras(extras);
            builder.build().schedule();
        }

        /**
         * The tag is per countdown, keyed on its creation time, so getAllJobRequestsForTag in
         * doJobIDU finds only this countdown's jobs.
         */
        private final String getTag(CountdownObj obj) {
            return getTAG() + "-" + obj.getCreateTime();
        }

        public final ExecutorService getExecutor() {
            return CdTimeJob.executor;
        }

        public final String getPARAMS_ID() {
            return CdTimeJob.PARAMS_ID;
        }

        public final String getPARAMS_REMIND_TIME() {
            return CdTimeJob.PARAMS_REMIND_TIME;
        }

        public final String getTAG() {
            return CdTimeJob.TAG;
        }

        /**
         * Returns -1 when the countdown is gone or no reminder of it lies ahead (a one-time
         * countdown less than 12 hours off or past), and 1 otherwise.
         */
        final int doJobIDU(long id) throws Exception {
            CountdownObj cdTimeById = DataRepository.instance.getCountdownById(id);
            if (cdTimeById == null) {
                return -1;
            }
            // This is the same 12-hour-shifted calculation as in scheduleJob, so it equals a job's
            // stored remind time when nothing has changed.
            long remindTime = TimeUtils.Companion.nextScheduledTime$default(TimeUtils.companion, cdTimeById.getCron(), System.currentTimeMillis() + 43200000, 0).getTime() - 43200000;
            // A positive time that is not ahead cannot be booked, so the call stops before
            // touching any job.
            if (remindTime > 0L && remindTime <= System.currentTimeMillis()) {
                return -1;
            }
            Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag(getTag(cdTimeById));
            if (cdTimeById.shouldRemind()) {
                if (!jobs.isEmpty()) {
                    for (JobRequest job : jobs) {
                        // Only jobs booked for a different time are touched; a job whose stored
                        // time matches is left to fire as booked.
                        if (job.getExtras().getLong(CdTimeJob.companion.getPARAMS_REMIND_TIME(), -1L) != remindTime) {
                            DebugLog.Companion logger = DebugLog.companion;
                            StringHelper.newBuilder("Next Remind Time1:").append(new Date(remindTime)).toString();
                            logger.logInfo();
                            // A job is moved only if the new time is still ahead; otherwise the
                            // old booking stays as it is.
                            if (remindTime > System.currentTimeMillis()) {
                                long future = remindTime - System.currentTimeMillis();
                                // cancelAndEdit cancels the old request and returns a builder
                                // carrying its settings, so the tag and the id extra carry over.
                                JobRequest.Builder builder = job.cancelAndEdit();
                                // the stored remind time follows the new booking, so that later runs compare against it
                                PersistableBundleCompat remind = new PersistableBundleCompat();
                                remind.putLong(CdTimeJob.companion.getPARAMS_REMIND_TIME(), remindTime);
                                builder.addExtras(remind);
                                DebugLog.Companion futureLogger = DebugLog.companion;
                                String futureMessage = "Next Remind future:" + future;
                                futureLogger.logInfo();
                                builder.setExact(future);
                                builder.build().schedule();
                            }
                        }
                    }
                } else {
                    // This is the first booking for this countdown; if scheduleJob throws, the
                    // call ends before returning 1.
                    scheduleJob(cdTimeById);
                }
            } else {
                // When the countdown should not remind, every job under its tag is cancelled by
                // job id, and 1 is still returned.
                for (JobRequest it : jobs) {
                    JobManager manager = JobManager.instance();
                    manager.cancel(it.getJobId());
                }
            }
            return 1;
        }

        public Companion() {
        }

        public Companion(final DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * A null id is ignored. Otherwise doJobIDU runs on the single-thread executor, so
         * submitted calls for all countdowns run one at a time in order. Exceptions, including the
         * one from scheduleJob, are printed and dropped.
         */
        public final void jobIDU(Long id) {
            if (id != null) {
                final long longValue = id.longValue();
                getExecutor().execute(new Runnable() {
                    public final void run() {
                        try {
                            CdTimeJob.companion.doJobIDU(longValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public static String PARAMS_ID = "id";
    public static String PARAMS_REMIND_TIME = "remindTime";
    public static String TAG = "CdTimeJob";
    public static final Companion companion;
    /**
     * There is one worker thread for all countdown bookings, so doJobIDU calls submitted through
     * jobIDU never overlap.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    static {
        PARAMS_ID = "id";
        PARAMS_REMIND_TIME = "remindTime";
        TAG = "CdTimeJob";
        companion = new Companion(null);
    }

    /**
     * This is an alias assigned after the static block has created companion, so both names refer
     * to the one instance.
     */
    public static final Companion Companion = companion;

}

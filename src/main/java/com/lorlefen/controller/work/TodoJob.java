package com.lorlefen.controller.work;

import android.content.Intent;

import com.lorlefen.controller.MApplication;
import com.lorlefen.controller.db.TodoObj;
import com.lorlefen.controller.receiver.TodoNotificationReceiver;

import app.cron.picker.DebugLog;
import app.cron.picker.TimeUtils;
import app.data.repo.DataRepository;
import app.util.StringHelper;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TodoJob extends Job {

    /**
     * This is the single helper instance, created in the static block before the alias below is
     * assigned.
     */
    public static final Companion companion;

    public static String TAG;

    public static final ExecutorService executor;

    public static String PARAMS_ID;

    public static String PARAMS_REMIND_TIME;

    static {

        PARAMS_ID = "id";
        PARAMS_REMIND_TIME = "remindTime";
        TAG = "TodoJob";
        companion = new Companion(null);
        executor = Executors.newSingleThreadExecutor();
        TAG = "TodoJob";
        PARAMS_ID = "id";
        PARAMS_REMIND_TIME = "remindTime";
    }

    /**
     * This is an alias of companion; it is assigned after the static block, so it is never null.
     */
    public static final Companion Companion = companion;



    @Override
    public Job.Result onRunJob(Job.Params params) {
        // The id comes from the extras that scheduleJob stored; a missing key yields -1, which is
        // left to the repository lookup.
        long id = params.getExtras().getLong(PARAMS_ID, -1L);
        TodoObj todoById = DataRepository.instance.getTodoById(id);
        if (todoById != null) {
            DataRepository repository = DataRepository.instance;
            // The record is stamped with this run's time and saved before the broadcast is sent
            // and before rebooking.
            todoById.setLastAlertTime(System.currentTimeMillis());
            repository.saveTodo(todoById);
            Intent intent = new Intent(this.getContext(), TodoNotificationReceiver.class);
            TodoNotificationReceiver.companion.getAction();
            intent.setAction("com.lorlefen.controller.action.TODO_NOTIFICATION");
            intent.putExtra("id", id);
            MApplication.Companion.getApp().sendBroadcast(intent);
            companion.jobIDU(id);
        }

        return Job.Result.SUCCESS;
    }
    public static final class Companion {


        public final ExecutorService getExecutor() {
            return executor;
        }

        public final String getPARAMS_ID() {
            return PARAMS_ID;
        }

        public final String getPARAMS_REMIND_TIME() {
            return PARAMS_REMIND_TIME;
        }

        public final String getTAG() {
            return TAG;
        }

        final int doJobIDU(long id)  throws Exception  {
            TodoObj obj = DataRepository.instance.getTodoById(id);
            if (obj == null) {
                return -1;
            } else {


                // 计算下次提醒时间
                long nextRemind = TimeUtils.companion.nextScheduledTime(obj.getCron(),
                obj.getLastCronTime()).getTime();
                // delta stays true unless a positive time has already passed; a zero or negative
                // time goes on to the booking logic.
                boolean delta = true;
                if (nextRemind > 0L && nextRemind <= System.currentTimeMillis()) {
                    delta = false;
                }
                if (!delta) {
                    return -1;
                } else {
                    Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag(this.getTag(obj));
                    // shouldRemind chooses between keeping the jobs booked and cancelling every
                    // job under the tag.
                    if (obj.shouldRemind()) {
                        if (!jobs.isEmpty()) {
                            Iterator<JobRequest> iterator = jobs.iterator();

                            while (iterator.hasNext()) {
                                JobRequest job = iterator.next();
                                // A job already booked for nextRemind is left to fire as booked.
                                if (job.getExtras().getLong(companion.getPARAMS_REMIND_TIME(), -1L) != nextRemind) {
                                    DebugLog.Companion logger = DebugLog.companion;
                                    StringBuilder messageBuilder = StringHelper.newBuilder("Next Remind Time1:");
                                    Date date;
                                    date = new Date(nextRemind);
                                    String message = messageBuilder.append(date).toString();
                                    logger.logInfo();
                                    // The job is moved only if the new time is still ahead;
                                    // otherwise the old booking stays.
                                    if (nextRemind > System.currentTimeMillis()) {
                                        long future = nextRemind - System.currentTimeMillis();
                                        // Cancels the old request and returns a builder carrying
                                        // its settings, so the tag and the id extra stay.
                                        JobRequest.Builder builder = job.cancelAndEdit();
                                        // the stored remind time follows the new booking, so that later runs compare against it
                                        PersistableBundleCompat remind = new PersistableBundleCompat();
                                        remind.putLong(companion.getPARAMS_REMIND_TIME(), nextRemind);
                                        builder.addExtras(remind);
                                        logger = DebugLog.companion;
                                        message = "Next Remind future:" + future;
                                        logger.logInfo();
                                        builder.setExact(future);
                                        builder.build().schedule();
                                    }
                                }
                            }
                        } else {
                            // No job yet: scheduleJob books one, or throws if the time is not
                            // ahead.
                            this.scheduleJob(obj);
                        }
                    } else {
                        Iterator<JobRequest> iterator = jobs.iterator();

                        // Each job under the tag is cancelled by its job id.
                        while (iterator.hasNext()) {
                            JobRequest it = iterator.next();
                            JobManager manager = JobManager.instance();
                            manager.cancel(it.getJobId());
                        }
                    }

                    return 1;
                }
            }
        }

        /**
         * A null id is ignored. Work runs one call at a time on the shared worker thread, and
         * exceptions are printed and dropped.
         */
        public final void jobIDU(Long id) {
            if (id != null) {
                final long idLocal = id.longValue();
                this.getExecutor().execute(new Runnable() {
                    public final void run() {
                        try {
                            TodoJob.companion.doJobIDU(idLocal);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }

        private final String getTag(TodoObj obj) {
            return this.getTAG() + "-" + obj.getCreateTime();
        }

        private final void scheduleJob(TodoObj obj) throws Exception {
            // 计算下次提醒时间
            long nextRemind = TimeUtils.companion.nextScheduledTime(obj.getCron(),
                obj.getLastCronTime()).getTime();
            StringBuilder messageBuilder = StringHelper.newBuilder("Next Remind Time2:");
            Date date = new Date(nextRemind);
            String message = messageBuilder.append(date).toString();
            DebugLog.companion.logInfo();
            // A time that is not ahead is refused; the exception passes through doJobIDU to
            // jobIDU, where it is printed.
            if (nextRemind <= System.currentTimeMillis()) {
                throw new Exception("Next remind time must latter than now");
            } else {
                PersistableBundleCompat extras = new PersistableBundleCompat();
                // Both keys are read back: the id by onRunJob, and the remind time by doJobIDU.
                extras.putLong(companion.getPARAMS_ID(), obj.getId());
                extras.putLong(companion.getPARAMS_REMIND_TIME(), nextRemind);
                long future = nextRemind - System.currentTimeMillis();
                DebugLog.Companion logger = DebugLog.companion;
                String futureMessage = "Next Remind future:" + future;
                logger.logInfo();
                JobRequest.Builder builder = new JobRequest.Builder(this.getTag(obj));
                builder.setRequiresBatteryNotLow(false);
                // setExact takes a delay in milliseconds from now, not a timestamp.
                builder.setExact(future);
                builder.setExtras(extras);
                builder.build().schedule();
            }
        }

        public Companion() {
        }

        public Companion(final DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

}

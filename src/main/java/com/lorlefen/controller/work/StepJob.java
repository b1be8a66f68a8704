package com.lorlefen.controller.work;

import app.cron.picker.DebugLog;
import d.c.a.a.b;
import d.c.a.a.h_2;
import d.c.a.a.l_2;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import q.p.c.f;

/**
 * Hourly job: each run books the next full hour.
 */
public final class StepJob extends b {
    @Override // d.c.a.a.b
    public b.c onRunJob(b.b_2 params) {
        b.b_2 params2 = params;
        long remindTime = params2.a().a(TodoJob.companion.getPARAMS_REMIND_TIME(), -1L);
        // Rescheduling runs on the executor after this method returns.
        companion.jobIDU();
        return b.c.SUCCESS;
    }

    public static final class Companion {
        private final void scheduleJob() {
            long nextTime = nextTime();
            d.c.a.a.s.f.b extras = new d.c.a.a.s.f.b();
            // doJobIDU compares this stored time to skip jobs that are already up to date.
            extras.b(getPARAMS_REMIND_TIME(), nextTime);
            // This is the delay in ms. At 14:37:20 the next time is 15:00, so the delay is
            // 1,360,000 (22 min 40 s).
            long currentTimeMillis = nextTime - System.currentTimeMillis();
            DebugLog.Companion logger = DebugLog.companion;
            String message = "Next Remind future:" + currentTimeMillis + "," + nextTime;
            logger.logInfo();
            l_2.c builder = new l_2.c(getTag());
            builder.l_3 = false;
            l_2.c exactBuilder = builder;
            exactBuilder.a(currentTimeMillis);
            l_2.c extrasBuilder = exactBuilder;
            extrasBuilder.a(extras);
            extrasBuilder.a().g();
        }

        /**
         * All step jobs share this one fixed tag.
         */
        private final String getTag() {
            return getTAG();
        }

        public final ExecutorService getExecutor() {
            return StepJob.executor;
        }

        public final long getHOUR() {
            return StepJob.HOUR;
        }

        public final String getPARAMS_REMIND_TIME() {
            return StepJob.PARAMS_REMIND_TIME;
        }

        public final String getTAG() {
            return StepJob.TAG;
        }

        /**
         * If jobs already exist under the tag, only those holding a different remind time are
         * rescheduled. If there are none, a new one is created. Always returns 1.
         */
        final int doJobIDU() {
            long nextTime = nextTime();
            DebugLog.Companion logger = DebugLog.companion;
            String message = companion.getTAG() + " Next remindTime:" + nextTime;
            logger.logInfo();
            Set<l_2> jobs = h_2.b().b(getTag());
            if (!jobs.isEmpty()) {
                for (l_2 job : jobs) {
                    if (job.c().a(StepJob.companion.getPARAMS_REMIND_TIME(), -1L) != nextTime) {
                        DebugLog.Companion timeLogger = DebugLog.companion;
                        String timeMessage = companion.getTAG() + " Next Remind Time1:" + new Date(nextTime);
                        timeLogger.logInfo();
                        // Times already in the past are not rescheduled.
                        if (nextTime > System.currentTimeMillis()) {
                            long future = nextTime - System.currentTimeMillis();
                            l_2.c builder = job.a();
                            DebugLog.Companion futureLogger = DebugLog.companion;
                            String futureMessage = companion.getTAG() + " Next Remind future:" + future;
                            futureLogger.logInfo();
                            builder.a(future);
                            builder.a().g();
                        }
                    } else {
                        DebugLog.Companion timeLogger = DebugLog.companion;
                        String timeMessage = companion.getTAG() + " Next Remind Time2:" + new Date(nextTime);
                        timeLogger.logInfo();
                    }
                }
            } else {
                scheduleJob();
            }
            return 1;
        }

        /**
         * Returns the remind time of whichever job the set's iterator yields first, or -1 when
         * there are none.
         */
        private final long getScheduleTime() {
            Set<l_2> jobs = h_2.b().b(getTag());
            if (!jobs.isEmpty()) {
                Iterator<l_2> it = jobs.iterator();
                if (it.hasNext()) {
                    l_2 job = it.next();
                    return job.c().a(StepJob.companion.getPARAMS_REMIND_TIME(), -1L);
                }
            }
            return -1L;
        }

        /**
         * Runs doJobIDU on the single-thread executor. Exceptions are printed and dropped.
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
            Calendar calendar = Calendar.getInstance();
            // Calendar fields 12, 13 and 14 are MINUTE, SECOND and MILLISECOND. Zeroing them
            // truncates the time to the start of the current hour.
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            do {
                // Field 11 is HOUR_OF_DAY. The do-while always adds at least one hour: at 14:37
                // the result is 15:00, and at exactly 15:00:00.000 it is 16:00.
                calendar.add(11, 1);
            } while (calendar.getTimeInMillis() < System.currentTimeMillis());
            return calendar.getTimeInMillis();
        }

        public Companion() {
        }

        public Companion(final f $constructor_marker) {
            this();
        }
    }

    public static final Companion companion;
    public static String PARAMS_REMIND_TIME = "remindTime";
    public static String TAG = "StepJob";
    public static final ExecutorService executor;
    public static long HOUR = 3600000;

    static {
        PARAMS_REMIND_TIME = "remindTime";
        TAG = "StepJob";
        companion = new Companion(null);
        executor = Executors.newSingleThreadExecutor();
        TAG = "StepJob";
        PARAMS_REMIND_TIME = "remindTime";
        HOUR = 3600000;
    }

}

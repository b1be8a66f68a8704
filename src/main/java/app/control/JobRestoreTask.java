package app.control;

import com.lorlefen.controller.MApplication;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.db.TodoObj;
import com.lorlefen.controller.work.CdTimeJob;
import com.lorlefen.controller.work.TodoJob;
import com.lorlefen.controller.work.StepJob;
import com.lorlefen.controller.work.WaterJob;

import app.data.repo.DataRepository;
import app.cron.picker.DebugLog;

import java.util.Date;
import java.util.Iterator;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class JobRestoreTask implements Runnable {
    @Override
    public void run() {
        JobRequest it;
        boolean isTodoJob;
        try {
            // A failure here is only printed; the scan below then goes through
            // JobManager.instance().
            JobManager jobManager = JobManager.create(this.application);
            // The creator maps tags to job classes, so stored requests can be rebuilt into
            // runnable jobs.
            MApplication.AppJobCreator creator = new MApplication.AppJobCreator();
            jobManager.addJobCreator(creator);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    
        try {
            JobManager jobManager = JobManager.instance();
            Intrinsics.checkNotNullExpressionValue(jobManager, "JobManager.instance()");
            Iterable requests = (Iterable)jobManager.getAllJobRequests();
            Intrinsics.checkNotNullExpressionValue(requests, "JobManager.instance().allJobRequests");
            Iterator iterator = requests.iterator();
        
            while(iterator.hasNext()) {
                it = (JobRequest)iterator.next();
            
                try {
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    // Requests whose getExtras() is null are skipped without logging.
                    if(it.getExtras() == null) {
                        continue;
                    }
                
                    String tag = it.getTag();
                    Intrinsics.checkNotNullExpressionValue(tag, "it.tag");
                    isTodoJob = StringsKt.startsWith(tag, TodoJob.Companion.getTAG(), false);
                    long id;
                    DebugLog.Companion log;
                    // the message is built, but logInfo() takes no arguments
                    String message;
                    if(isTodoJob) {
                        // A missing id is read as -1 and still passed to the lookup.
                        id = it.getExtras().getLong("id", -1L);
                        TodoObj todo = DataRepository.instance.getTodoById(id);
                        // Only status 0 keeps the reminder. A null item or any other status
                        // cancels the job, and the log line below is still built afterwards.
                        if(todo == null || (long)todo.getStatus() != 0L) {
                            JobManager.instance().cancel(it.getJobId());
                        }
                    
                        log = DebugLog.Companion;
                        StringBuilder builder = new StringBuilder();
                        builder.append("Todo Jobs -> ").append(new Date(it.getExtras().getLong("remindTime", 0L))).append(",");
                        builder.append((Object)todo);
                        message = builder.toString();
                        log.logInfo();
                    } else {
                        tag = it.getTag();
                        Intrinsics.checkNotNullExpressionValue(tag, "it.tag");
                        if(StringsKt.startsWith(tag, CdTimeJob.Companion.getTAG(), false)) {
                            id = it.getExtras().getLong("id", -1L);
                            CountdownObj countdown = DataRepository.instance.getCountdownById(id);
                            // Same keep-or-cancel rule, applied to countdowns.
                            if(countdown == null || (long)countdown.getStatus() != 0L) {
                                JobManager.instance().cancel(it.getJobId());
                            }
                        
                            log = DebugLog.Companion;
                            StringBuilder builder = new StringBuilder();
                            builder.append("CdTime Jobs -> ").append(new Date(it.getExtras().getLong("remindTime", 0L))).append(",");
                            builder.append((Object)countdown);
                            message = builder.toString();
                            log.logInfo();
                        } else {
                            // Requests with other tags are never cancelled here.
                            log = DebugLog.Companion;
                            message = (new StringBuilder()).append("Water Jobs -> ").append(new Date(it.getExtras().getLong("remindTime", 0L))).toString();
                            log.logInfo();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    
        // Reached whether or not anything above failed, since every exception is caught.
        WaterJob.Companion.jobIDU();
        StepJob.companion.jobIDU();
    }
    
    public JobRestoreTask(MApplication application) {
        this.application = application;
    }
    
    public final MApplication application;
}

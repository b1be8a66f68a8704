package app.control;

import com.lorlefen.controller.MApplication;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.db.TodoObj;
import com.lorlefen.controller.work.CdTimeJob;
import com.lorlefen.controller.work.TodoJob;
import com.lorlefen.controller.work.WaterJob;

import app.data.repo.DataRepository;
import app.cron.picker.DebugLog;

import java.util.Date;
import java.util.Iterator;

import q.u.e;

public final class JobRestoreTask implements Runnable {
    @Override
    public void run() {
        d.c.a.a.l_2 it;
        boolean isTodoJob;
        // Registering the creator has its own try, so a failure here still lets the pending
        // requests be checked below.
        try {
            d.c.a.a.h_2 jobManager = d.c.a.a.h_2.a(this.application);
            MApplication.AppJobCreator creator = new MApplication.AppJobCreator();
            jobManager.b.a.add(creator);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    
        try {
            d.c.a.a.h_2 jobManager = d.c.a.a.h_2.b();
            q.p.c.j.a(jobManager, "JobManager.instance()");
            Iterable requests = (Iterable)jobManager.a((String)null, false, true);
            q.p.c.j.a(requests, "JobManager.instance().allJobRequests");
            Iterator iterator = requests.iterator();
        
            // Each request has its own try/catch, so one failing request does not stop the rest.
            while(iterator.hasNext()) {
                it = (d.c.a.a.l_2)iterator.next();
            
                try {
                    q.p.c.j.a(it, "it");
                    // Requests whose c() is null are skipped without logging.
                    if(it.c() == null) {
                        continue;
                    }
                
                    String tag = it.a_4.b_3;
                    q.p.c.j.a(tag, "it.tag");
                    isTodoJob = e.a(tag, TodoJob.Companion.getTAG(), false, 2);
                    long id;
                    DebugLog.Companion log;
                    // the message is built, but logInfo() takes no arguments
                    String message;
                    if(isTodoJob) {
                        // A missing id reads as -1.
                        id = it.c().a("id", -1L);
                        TodoObj todo = DataRepository.instance.getTodoById(id);
                        if(todo == null || (long)todo.getStatus() != 0L) {
                            d.c.a.a.h_2.b().a(it.a_4.a);
                        }
                    
                        log = DebugLog.Companion;
                        StringBuilder builder = new StringBuilder();
                        // A missing remindTime shows as the epoch, new Date(0).
                        builder.append("Todo Jobs -> ").append(new Date(it.c().a("remindTime", 0L))).append(",");
                        builder.append((Object)todo);
                        message = builder.toString();
                        log.logInfo();
                    } else {
                        tag = it.a_4.b_3;
                        q.p.c.j.a(tag, "it.tag");
                        if(e.a(tag, CdTimeJob.Companion.getTAG(), false, 2)) {
                            id = it.c().a("id", -1L);
                            CountdownObj countdown = DataRepository.instance.getCountdownById(id);
                            if(countdown == null || (long)countdown.getStatus() != 0L) {
                                d.c.a.a.h_2.b().a(it.a_4.a);
                            }
                        
                            log = DebugLog.Companion;
                            StringBuilder builder = new StringBuilder();
                            builder.append("CdTime Jobs -> ").append(new Date(it.c().a("remindTime", 0L))).append(",");
                            builder.append((Object)countdown);
                            message = builder.toString();
                            log.logInfo();
                        } else {
                            // Any other tag is only logged here and never passed to the manager.
                            log = DebugLog.Companion;
                            message = (new StringBuilder()).append("Water Jobs -> ").append(new Date(it.c().a("remindTime", 0L))).toString();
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
    
        // Runs even when everything above failed, since every exception is caught.
        WaterJob.Companion.jobIDU();
    }
    
    public JobRestoreTask(MApplication application) {
        this.application = application;
    }
    
    public final MApplication application;
}

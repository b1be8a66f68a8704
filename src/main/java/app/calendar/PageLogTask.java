/*
 * Analytics task for a panel visit: looks up the panel type at its grid position in SettingsStore,
 * turns it into a name through PanelFactory and logs a create or change event named after it.
 */
package app.calendar;

import app.data.repo.SettingsStore;
import app.notification.EventLogger;
import app.panel.factory.PanelFactory;

import com.lorlefen.controller.MApplication;

import kotlin.jvm.internal.Ref;

public final class PageLogTask implements Runnable {
    public final int panelX;
    public final int panelY;
    public final Ref.BooleanRef created;

    @Override
    public final void run() {
        String panelName = PanelFactory.Companion.getPanelName(MApplication.Companion.getContext(), SettingsStore.instance.getPanelType(this.panelX, this.panelY));
        // created.element is set before this task is queued, so "create" is logged only for a panel's
        // first visit.
        if (created.element) {
            StringBuilder sb = new StringBuilder();
            sb.append("on_page_create_");
            sb.append(panelName);
            // For a panel named X this logs "on_page_create_X"; later visits reach the branch
            // below and log "on_page_changed_X".
            EventLogger.logEvent$default(sb.toString(), null, 2);
            return;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("on_page_changed_");
        sb2.append(panelName);
        EventLogger.logEvent$default(sb2.toString(), null, 2);
    }

    public PageLogTask(int panelX, int panelY, Ref.BooleanRef created) {
        this.panelX = panelX;
        this.panelY = panelY;
        this.created = created;
    }
}

package app.config;

import android.widget.CompoundButton;

import app.data.repo.SettingsStore;
import app.util.holder.TargetHolder;

public final class TodoPanelToggleListener  implements CompoundButton.OnCheckedChangeListener {
    public static final TodoPanelToggleListener INSTANCE = new TodoPanelToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsStore.instance.setShowDoneTodo(z);
        u.a.a.c eventBus=u.a.a.c.b();
        String classname=TodoPanelConfig.class.getName();
        q.p.c.j.a(classname,"TodoPanelConfig::class.java.name");
        TargetHolder tholder=new TargetHolder(classname);
        eventBus.a(tholder);
    }
}

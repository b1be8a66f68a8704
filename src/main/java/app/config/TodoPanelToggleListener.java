package app.config;

import android.widget.CompoundButton;

import app.data.repo.SettingsStore;
import app.util.holder.TargetHolder;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public final class TodoPanelToggleListener  implements CompoundButton.OnCheckedChangeListener {
    public static final TodoPanelToggleListener INSTANCE = new TodoPanelToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsStore.instance.setShowDoneTodo(z);
        EventBus eventBus=EventBus.getDefault();
        String classname=TodoPanelConfig.class.getName();
        Intrinsics.checkNotNullExpressionValue(classname,"TodoPanelConfig::class.java.name");
        TargetHolder tholder=new TargetHolder(classname);
        eventBus.post(tholder);
    }
}

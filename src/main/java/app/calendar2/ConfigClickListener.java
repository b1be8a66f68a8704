/*
 * Click handler for one adapter row that forwards the click to the entry's handleClick function,
 * passing the row view and the entry.
 */
package app.calendar2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.controller.objs.ConfigObj;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigClickListener implements View.OnClickListener {
    public final ConfigObj configObj;
    public final RecyclerView.ViewHolder holder;

    public ConfigClickListener(ConfigObj configObj, RecyclerView.ViewHolder viewHolder) {
        this.configObj = configObj;
        holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        Function2<View, ConfigObj, Unit> handleClick = configObj.getHandleClick();
        // handleClick is optional; when it is null the click does nothing. The holder's itemView
        // is passed, which is the view this listener is set on.
        if (handleClick != null) {
            View itemView = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
            handleClick.invoke(itemView, configObj);
        }
    }
}

/*
 * Inflates the water settings layout and looks up its rows, reminder switch and value texts once,
 * so the screen can use them as fields instead of calling findViewById each time. The constructor
 * is private, so inflate is the only way to get an instance.
 */
package app.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.lorlefen.controller.R;

/** The water settings screen (layout activity_water_config). */
public final class ActivityWaterConfigBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final View pickCupRow;
    public final View remindRow;
    public final LabeledSwitch vRemindSwitch;
    public final View wakeUpRow;
    public final TextView tvWakeUpValue;
    public final View sleepRow;
    public final TextView tvSleepValue;
    public final View personalDataRow;
    public final View adjustGoalRow;
    public final TextView tvAdjustGoalValue;

    /**
     * A lookup yields null if the layout lacks that id; a view of another type fails here with a
     * ClassCastException, since each result is cast to its field's type on assignment.
     */
    private ActivityWaterConfigBinding(LinearLayout root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.pickCupRow = root.findViewById(R.id.pick_cup_row);
        this.remindRow = root.findViewById(R.id.remind_row);
        this.vRemindSwitch = root.findViewById(R.id.v_remind_switch);
        this.wakeUpRow = root.findViewById(R.id.wake_up_row);
        this.tvWakeUpValue = root.findViewById(R.id.tv_wake_up_value);
        this.sleepRow = root.findViewById(R.id.sleep_row);
        this.tvSleepValue = root.findViewById(R.id.tv_sleep_value);
        this.personalDataRow = root.findViewById(R.id.personal_data_row);
        this.adjustGoalRow = root.findViewById(R.id.adjust_goal_row);
        this.tvAdjustGoalValue = root.findViewById(R.id.tv_adjust_goal_value);
    }

    public static ActivityWaterConfigBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the caller must attach root itself,
        // for example as its content view; the cast requires the layout's top element to be a
        // LinearLayout.
        return new ActivityWaterConfigBinding((LinearLayout) inflater.inflate(R.layout.activity_water_config, null, false));
    }
}

package app.common.listeners;

import android.view.View;
import android.widget.EditText;

import app.cron.picker.CronPicker;
import app.cron.picker.ToastUtils;
import app.data.repo.DataRepository;
import app.util.holder.SourceHolder;

import com.lorlefen.controller.R;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.objs.Item;
import com.lorlefen.edge.CountdownActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.quartz.CronExpression;

/**
 * Save of the edge countdown screen, the work of CountdownFragment's save on this screen's fields:
 * the cron comes from the wheels (once) or from the ticked values of the grid (modes 2 to 4).
 */
public final class SaveClickListener implements View.OnClickListener {
    public final CountdownActivity activity;

    public SaveClickListener(CountdownActivity activity) {
        this.activity = activity;
    }

    /** The cron values (obj3) of the ticked boxes among items, joined by commas. */
    private static String ticked(List<Item> items) {
        List<String> values = new ArrayList<>();
        for (Item item : items) {
            if (item.getType() == CronPicker.DurationAdapter.TYPE_CHECK && (Boolean) item.getObj2()) {
                values.add(String.valueOf(item.getObj3()));
            }
        }
        return String.join(",", values);
    }

    @Override
    public void onClick(View v) {
        String title = ((EditText) activity.findCachedViewById(R.id.et_content)).getText().toString();
        if (title.trim().isEmpty()) {
            ToastUtils.showToast("Please input title");
            return;
        }
        CountdownObj countdown = activity.countdown;
        countdown.setUpdateTime(System.currentTimeMillis());
        if (countdown.getId() <= 0) {
            countdown.setCreateTime(countdown.getUpdateTime());
        }
        countdown.setContent(title);
        List<Item> data = activity.durationAdapter.getItems();
        String year = "*", month = "*", day = "*", week = "?";
        if (activity.mode == 2) {
            day = "?";
            week = ticked(data);
        } else if (activity.mode == 3) {
            day = ticked(data);
        } else if (activity.mode == 4) {
            // [header, 12 months, header, 31 days]
            month = ticked(data.subList(1, 13));
            day = ticked(data.subList(14, 45));
        } else {
            year = String.valueOf(activity.datePicker.yearPicker.getValue());
            month = String.valueOf(activity.datePicker.monthPicker.getValue());
            day = String.valueOf(activity.datePicker.dayPicker.getValue());
        }
        String cron = CronPicker.HELPER.buildCron("0", "0", "0", day, month, week, year);
        // an empty pick leaves an empty field, which the cron parser would skip
        if (day.isEmpty() || month.isEmpty() || week.isEmpty() || !CronExpression.isValidExpression(cron)) {
            ToastUtils.showToast(v.getResources().getString(R.string.error_invalid_cron_min));
            return;
        }
        countdown.setCron(cron);
        DataRepository.saveCountdown(countdown);
        EventBus.getDefault().post(new SourceHolder(CountdownActivity.class.getName()));
        activity.onBackPressed();
    }
}

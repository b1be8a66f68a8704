/*
 * Shows emoji items in a list or grid. Each row is inflated from the emojicon_item layout once,
 * and its text view is cached in a ViewHolder stored as the row's tag. Recycled rows only get new
 * text. The system-default flag is applied only when a row is first inflated, so changing the
 * field later affects only newly inflated rows.
 */
package app.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lorlefen.controller.R;
import com.lorlefen.controller.emoji.EmojiconTextView;

import java.util.List;

import app.emoji.model.EmojiItem;

public class EmojiAdapter extends ArrayAdapter<EmojiItem> {
    public boolean useSystemDefault = false;

    public static class ViewHolder {
        public EmojiconTextView emojiText;
    }

    public EmojiAdapter(Context context, List<EmojiItem> data, boolean useSystemDefault) {
        super(context, R.layout.emojicon_item, data);
        this.useSystemDefault = useSystemDefault;
    }

    public EmojiAdapter(Context context, EmojiItem[] data, boolean useSystemDefault) {
        super(context, R.layout.emojicon_item, data);
        this.useSystemDefault = useSystemDefault;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder holder = null;

        if (v == null) {
            v = View.inflate(getContext(), R.layout.emojicon_item, null);
            holder = new ViewHolder();
            holder.emojiText = v.findViewById(R.id.emojicon_icon);
            holder.emojiText.setUseSystemDefault(useSystemDefault);
            v.setTag(holder);
        }
        EmojiItem emoji = getItem(position);
        // Read from the tag in both branches, so fresh and recycled rows go through the same code
        // path.
        holder = (ViewHolder) v.getTag();
        holder.emojiText.setText(emoji.emoji);
        return v;

    }
}

/*
 * Shows the recently used emojis in a grid and records each selection back into the shared
 * RecentEmojis instance. onCreate reads the useSystemDefaults flag from the arguments.
 * onViewCreated builds an EmojiAdapter over the recents and attaches it to the grid. onDestroyView
 * drops the adapter, so later selections still update the recents list but refresh nothing.
 */
package com.lorlefen.controller.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.lorlefen.controller.R;

import app.emoji.EmojiAdapter;
import app.emoji.OnEmojiSelectedListener;
import app.emoji.RecentEmojis;
import app.emoji.model.EmojiItem;

public class EmojiconRecentsGridFragment extends EmojiconGridFragment implements OnEmojiSelectedListener {

    public EmojiAdapter adapter;
    public boolean useSystemDefaults = false;

    @Override
    public void onEmojiSelected(Context context, EmojiItem emojiItem) {
        RecentEmojis.getInstance(context).addRecent(emojiItem);
        // The refresh is skipped when no view exists, because adapter is null before onViewCreated
        // and again after onDestroyView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useSystemDefaults = getArguments() != null ? getArguments().getBoolean("useSystemDefaults") : false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecentEmojis recents = RecentEmojis.getInstance(view.getContext());
        adapter = new EmojiAdapter(view.getContext(), recents, useSystemDefaults);
        GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

}

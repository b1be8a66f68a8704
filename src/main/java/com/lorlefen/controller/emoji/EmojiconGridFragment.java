/*
 * Builds a page from an array of emoji strings and a flag, both kept in its arguments. When the
 * view is created, the page parses each string into an EmojiItem and shows the items in a GridView
 * through EmojiAdapter. The fragment is its own item-click listener. The recents field is set by
 * whoever creates the page and is not in the arguments, so a page recreated by the system starts
 * with it null.
 */
package com.lorlefen.controller.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.lorlefen.controller.R;

import app.emoji.EmojiAdapter;
import app.emoji.OnEmojiSelectedListener;
import app.emoji.model.EmojiItem;

/**
 * One page of the emoji keyboard: a grid of emoji. A tap passes the emoji to the activity when it
 * is an OnEmojiconClickedListener, and records it in the recents page.
 */
public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    /** Told of every emoji tapped on any page. */
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(EmojiItem emojiItem);
    }

    /**
     * Keys shared by newInstance, which writes them, and onViewCreated, which reads them.
     */
    private static final String ARG_EMOJIS = "emojis";
    private static final String ARG_SYSTEM_DEFAULTS = "useSystemDefaults";

    /** The recents page, told of each tapped emoji; null records nothing. */
    public OnEmojiSelectedListener recents;

    public static EmojiconGridFragment newInstance(String[] emojis, boolean useSystemDefaults) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_EMOJIS, emojis);
        args.putBoolean(ARG_SYSTEM_DEFAULTS, useSystemDefaults);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emojicon_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments or a missing array give an empty grid rather than an error.
        String[] emojis = args != null ? args.getStringArray(ARG_EMOJIS) : null;
        EmojiItem[] items = new EmojiItem[emojis != null ? emojis.length : 0];
        for (int i = 0; i < items.length; i++) {
            items[i] = EmojiItem.parse(emojis[i]);
        }
        // The flag defaults to false when there are no arguments; it is handed on to EmojiAdapter
        // as is.
        boolean useSystemDefaults = args != null && args.getBoolean(ARG_SYSTEM_DEFAULTS);
        GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);
        gridView.setAdapter(new EmojiAdapter(view.getContext(), items, useSystemDefaults));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter returning the EmojiItem at that position.
        EmojiItem emojiItem = (EmojiItem) parent.getItemAtPosition(position);
        // Checked on each tap; a detached fragment has a null activity, which fails the check, so
        // only recents is told.
        if (getActivity() instanceof OnEmojiconClickedListener) {
            ((OnEmojiconClickedListener) getActivity()).onEmojiconClicked(emojiItem);
        }
        if (recents != null) {
            recents.onEmojiSelected(view.getContext(), emojiItem);
        }
    }
}

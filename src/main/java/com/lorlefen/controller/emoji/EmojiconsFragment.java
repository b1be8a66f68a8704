package com.lorlefen.controller.emoji;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlefen.controller.R;

import app.emoji.OnEmojiSelectedListener;
import app.emoji.RecentEmojis;
import app.emoji.model.EmojiItem;

/**
 * The emoji keyboard: a row of tabs, one per page, a backspace key, and the pages in a pager. Page
 * 0 holds the recently used emoji; the others hold one group each. The argument
 * "useSystemDefaults" draws every emoji with the system font.
 */
public class EmojiconsFragment extends Fragment implements ViewPager.OnPageChangeListener, OnEmojiSelectedListener {

    /** Told when the backspace key is pressed. */
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /** Groups of emoji by code point range, from to through; one page each after the recents. */
    static final int[][] GROUPS = {
            {0x1F600, 0x1F64F},
            {0x1F400, 0x1F43E},
            {0x1F345, 0x1F37F},
            {0x1F380, 0x1F3CA},
            {0x1F680, 0x1F6C5},
    };

    private boolean useSystemDefaults;
    private ViewGroup tabs;
    private EmojiconRecentsGridFragment recentsPage;

    static String[] emojisOf(int[] group) {
        String[] emojis = new String[group[1] - group[0] + 1];
        for (int i = 0; i < emojis.length; i++) {
            emojis[i] = new String(Character.toChars(group[0] + i));
        }
        return emojis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useSystemDefaults = getArguments() != null && getArguments().getBoolean("useSystemDefaults");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emojicons, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        final ViewPager pager = view.findViewById(R.id.emojis_pager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return GROUPS.length + 1;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    EmojiconRecentsGridFragment recents = new EmojiconRecentsGridFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("useSystemDefaults", useSystemDefaults);
                    recents.setArguments(args);
                    return recents;
                }
                return EmojiconGridFragment.newInstance(emojisOf(GROUPS[position - 1]), useSystemDefaults);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                EmojiconGridFragment page = (EmojiconGridFragment) super.instantiateItem(container, position);
                if (page instanceof EmojiconRecentsGridFragment) {
                    recentsPage = (EmojiconRecentsGridFragment) page;
                }
                page.recents = EmojiconsFragment.this;
                return page;
            }
        });
        pager.addOnPageChangeListener(this);
        tabs = view.findViewById(R.id.emojis_tab);
        for (int i = 0; i <= GROUPS.length; i++) {
            // each tab shows an emoji of its page: a clock for the recents, else the page's first
            TextView tab = new TextView(view.getContext());
            tab.setText(new String(Character.toChars(i == 0 ? 0x1F558 : GROUPS[i - 1][0])));
            tab.setTextSize(20);
            tab.setGravity(Gravity.CENTER);
            tab.setBackgroundResource(R.drawable.emoji_tab_bg);
            if (i == 0) {
                tab.setId(R.id.emojis_tab_0_recents);
            }
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            final int page = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
        }
        view.findViewById(R.id.emojis_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
                }
            }
        });
        // with no recent emoji yet, the keyboard opens on the first group
        int first = RecentEmojis.getInstance(view.getContext()).isEmpty() ? 1 : 0;
        pager.setCurrentItem(first, false);
        onPageSelected(first);
    }

    /** A tapped emoji goes to the recents page, or straight into the recents when it has no page yet. */
    @Override
    public void onEmojiSelected(android.content.Context context, EmojiItem emojiItem) {
        if (recentsPage != null) {
            recentsPage.onEmojiSelected(context, emojiItem);
        } else {
            RecentEmojis.getInstance(context).addRecent(emojiItem);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

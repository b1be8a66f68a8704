/*
 * Transparent overlay that shows a CountdownFragment for the countdown id in the intent. Emoji
 * picks from the emoji grid are passed on to that fragment. A touch on the root, Back, and moving
 * to the background each close the overlay through finishAndRemoveTask. Every destroy posts a
 * FlagHolder(true) event.
 */
package com.lorlefen.controller;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.control.CallbackDialogActivity;
import app.data.repo.DataRepository;
import app.emoji.model.EmojiItem;
import app.util.holder.FlagHolder;

import com.lorlefen.controller.emoji.EmojiconGridFragment;
import com.lorlefen.controller.emoji.EmojiconsFragment;
import com.lorlefen.controller.widget.KeyBoardWrapper;

import java.util.HashMap;

import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class CountdownOverlayActivity extends CallbackDialogActivity implements EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {
    public static final Companion Companion = new Companion(null);
    public HashMap viewCache;
    /**
     * Set in onCreate; until then onEmojiconClicked ignores clicks.
     */
    public CountdownFragment countdownFragment;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final String getIdKey() {
            CountdownOverlayActivity.idKey();
            return "id";
        }
    }

    public static final String idKey() {
        return "id";
    }

    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onEmojiconClicked(EmojiItem emojiItem) {
        CountdownFragment countdownFragment = this.countdownFragment;
        if (countdownFragment != null) {
            countdownFragment.setEmoji(emojiItem);
        }
    }

    @Override
    public void onBackPressed() {
        finishAndRemoveTask();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        makeWindowTransparent();
        setContentView(R.layout.activity_camera_overlay);
        // A missing extra gives -1. Ids of zero or below skip the existence check and go straight
        // to the fragment.
        long id = getIntent().getLongExtra("id", -1);
        // A countdown deleted meanwhile (e.g. opened from an old notification) just closes the overlay.
        if (id > 0 && DataRepository.Companion.getCountdownById(id) == null) {
            finishAndRemoveTask();
            return;
        }
        // newInstance receives the raw id, including -1 when the extra is missing.
        CountdownFragment fragment = CountdownFragment.Companion.newInstance(id);
        this.countdownFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            transaction.add(R.id.container, fragment);
            // commitAllowingStateLoss lets the add proceed even after state was saved, at the risk
            // of it not being restored.
            transaction.commitAllowingStateLoss();
            ((KeyBoardWrapper) findCachedViewById(R.id.root)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    Intrinsics.checkExpressionValueIsNotNull(motionEvent, "event");
                    // Any press reaching the root closes the overlay.
                    // Returning true consumes the touch.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        CountdownOverlayActivity.this.onBackPressed();
                    }
                    return true;
                }
            });
            return;
        }
        // A null fragment from newInstance ends creation with a NullPointerException.
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whichever path closed the overlay.
        EventBus.getDefault().post(new FlagHolder(true));
    }

    /**
     * Backspace clicks from the emoji panel have no effect here.
     */
    public void onEmojiconBackspaceClicked(View view) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground closes the overlay, because onBackPressed here calls
        // finishAndRemoveTask.
        onBackPressed();
    }
}

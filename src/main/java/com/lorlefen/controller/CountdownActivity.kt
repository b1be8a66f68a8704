/*
 * Lists countdown entries and opens a CountdownFragment over the content, either to show one entry
 * by id or, with id -1, to create a new one. Each opened fragment goes on the back stack, so back
 * returns to the list. The list is loaded through CountdownLoadTask on AsyncTask's executor at
 * creation. It is loaded again when an EventBus SourceHolder arrives from any source other than
 * this class. The intent's "id" extra picks what opens at start and on each new intent, and emoji
 * picks are forwarded to the most recently opened fragment.
 */
package com.lorlefen.controller

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.control.CallbackDialogActivity
import app.control.CountdownLoadTask
import app.emoji.model.EmojiItem
import app.util.holder.SourceHolder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lorlefen.controller.db.CountdownObj
import com.lorlefen.controller.emoji.EmojiconGridFragment
import com.lorlefen.controller.emoji.EmojiconsFragment
import com.lorlefen.controller.objs.Item
import com.lorlefen.controller.widget.KeyBoardWrapper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class CountdownActivity : CallbackDialogActivity(), EmojiconsFragment.OnEmojiconBackspaceClickedListener,
    EmojiconGridFragment.OnEmojiconClickedListener {
    @JvmField var status = 0
    /**
     * Holds the last fragment opened and keeps it after that fragment is popped; emoji clicks are
     * sent here.
     */
    private var countdownFragment: CountdownFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_countdown)
        status = intent.getIntExtra("status", 0)
        // The adapter property is initialised during construction, before onCreate runs, so it is
        // ready to attach here.
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        AsyncTask.execute(CountdownLoadTask(this))
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(CountdownClickListener(0, this))
        findViewById<FloatingActionButton>(R.id.fl_add).setOnClickListener(CountdownClickListener(1, this))
        // Registered after the views are set up and unregistered in onDestroy; without that
        // pairing the bus would keep delivering to a destroyed activity.
        EventBus.getDefault().register(this)
        processIntent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SourceHolder) {
        // Events whose source is this class's name are ignored; any other source triggers a full
        // reload of the list.
        if (event.source != CountdownActivity::class.java.name) {
            AsyncTask.execute(CountdownLoadTask(this))
        }
    }

    /**
     * Only overrides the row layout; click handling and binding come from CountdownAdapter.
     */
    private class CountdownListAdapter(activity: CountdownActivity, context: Context, onItemClick: (Item) -> Unit) :
        app.calendar2.CountdownAdapter(context, onItemClick) {
        override fun getLayoutId(): Int {
            return R.layout.item_vt_calendar_countdown
        }

    }

    /**
     * The click handler casts item.obj to CountdownObj, so an item that carries any other object
     * type throws ClassCastException.
     */
    @JvmField val adapter: app.calendar2.CountdownAdapter = CountdownListAdapter(this, this) { item ->
        (item.obj as CountdownObj).id.let { showCountdown(it) }
    }

    /**
     * Action 0 closes the screen through back handling, and action 1 opens a new countdown; any
     * other code throws. The target is typed Any and cast on each click.
     */
    private class CountdownClickListener internal constructor(
        private val action: Int,
        private val target: Any
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    val target = target as CountdownActivity
                    target.onBackPressed()
                }
                1 -> {
                    val target = target as CountdownActivity
                    target.showNewCountdown()
                }
                else -> throw NullPointerException()
            }
        }

    }

    fun showCountdown(id: Long) {
        // Each call adds another fragment on top of the content, even if one is already showing,
        // and replaces the stored reference.
        val countdownFragment = CountdownFragment.newInstance(id)
        this.countdownFragment = countdownFragment
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(android.R.id.content, countdownFragment)
        // Adding to the back stack lets back remove this fragment and return to the list.
        transaction.addToBackStack("")
        transaction.commit()
    }

    /**
     * Does nothing when no countdown fragment has been opened yet.
     */
    override fun onEmojiconClicked(emoji: EmojiItem?) {
        countdownFragment?.setEmoji(emoji)
    }

    override fun onEmojiconBackspaceClicked(v: View?) {
    }

    fun showNewCountdown() {
        // The id -1 asks the fragment for a new, empty countdown.
        val countdownFragment = CountdownFragment.newInstance(-1)
        this.countdownFragment = countdownFragment
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(android.R.id.content, countdownFragment)
        transaction.addToBackStack("")
        transaction.commit()
    }

    fun processIntent() {
        val id = intent.getLongExtra("id", -1)
        // A positive id such as 42 opens countdown 42, and 0 opens a new one. A missing extra
        // gives the default -1, so only the list is shown.
        if (id > 0) {
            // Posted to the root view so the fragment transaction runs after onCreate or
            // onNewIntent has finished.
            findViewById<KeyBoardWrapper>(R.id.root).post { showCountdown(id) }
        } else if (id == 0L) {
            findViewById<KeyBoardWrapper>(R.id.root).post { showNewCountdown() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so processIntent reads the new extras, not the ones from the
        // first launch.
        setIntent(intent)
        processIntent()
    }
}

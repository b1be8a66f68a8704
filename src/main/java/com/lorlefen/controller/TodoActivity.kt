package com.lorlefen.controller

import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.control.CallbackDialogActivity
import app.calendar2.ItemListAdapter
import app.cron.picker.DebugLog
import app.cron.picker.ShowKeyboardTask
import app.cron.picker.ToastUtils
import app.data.repo.DataRepository
import app.notification.ReminderOptions
import app.util.holder.OpenPanelEvent
import app.util.holder.TargetHolder

import com.lorlefen.controller.db.TodoObj

import app.util.AppUtils

import androidx.appcompat.widget.PopupMenu

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class TodoActivity : CallbackDialogActivity() {

    companion object{
        val EXTRA_ID = "id"
        val EXTRA_STATUS = "status"
        fun getIdKey() = EXTRA_ID

        /**
         * Adds the detail fragment over R.id.root and puts it on the back stack, so Back removes
         * the detail and shows the list again.
         */
        fun showDetail(activity: TodoActivity, id: Long) {
            activity.supportFragmentManager.beginTransaction().apply {
                add(R.id.root,
                        TodoDetailFragment.factory.newInstance(id)
                )
                addToBackStack("")
                commit()
            }
        }

        /**
         * Clears the insets listener set in add mode, finishes and removes the task, then posts
         * OpenPanelEvent to any subscriber.
         */
        fun finishClean(activity: TodoActivity){
            activity.findViewById<View>(R.id.root).setOnApplyWindowInsetsListener(null)
            activity.finishAndRemoveTask()
            EventBus.getDefault().post(OpenPanelEvent())
        }
    }

    // 0: normal list, 1: recently deleted list
    private var mode = 0
    private var cron :String?=null
    /**
     * Set to true only in the id 0 branch of handleIntent.
     */
    private var isAddMode  = false

    /**
     * Tapping a row opens the detail for that row's item id.
     */
    private val adapter = object : ItemListAdapter(this@TodoActivity, {
        showDetail(this@TodoActivity,it.id)
    }){
        override fun getLayoutId(): Int {
            return R.layout.item_todo_main
        }
    }


    /**
     * Lazy, so it is created on its first use in bindListeners or onBackPressed.
     */
    private val remindHelper by lazy { ReminderOptions() }

    open fun findView(id: Int): View? = findViewById(id)

    /**
     * The query runs off the main thread, and the adapter is only updated on the UI thread.
     * Passing mode means mode 1 loads the deleted list.
     */
    private fun loadTodos(){
        AsyncTask.execute {
            val dayGroups = DataRepository.instance.groupTodosByStatus(mode,true)
            DebugLog.logInfo("TodoList:"+dayGroups.size)
            runOnUiThread {
                adapter.setItemsByDay(dayGroups)
                adapter.notifyDataSetChanged()
            }
        }

    }

    private fun initViews(){
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL,false)

        // The deleted list hides the overflow menu and the input bar, so nothing can be added
        // there.
        if (mode == 1){
            findViewById<TextView>(R.id.tv_title).text ="Recently deleted"
            findViewById<ImageView>(R.id.iv_more).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_title).text ="TODO"
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
           onBackPressed()
        }


        findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            val popup = PopupMenu(this, it)
            popup.menuInflater.inflate(R.menu.popup_todo_menu, popup.menu)
            popup.setOnMenuItemClickListener {
                // Only the deleted action opens a screen. Returning true marks every menu click as
                // handled.
                if (it.itemId == R.id.action_deleted) {
                    startActivity(
                        Intent(
                            this,TodoDeletedActivity::class.java
                        ).putExtra(EXTRA_STATUS, 1))
                }
                true
            }
            popup.show()
        }
    }

    private fun bindListeners(){

        //发送todo
        findViewById<ImageView>(R.id.iv_send).setOnClickListener {
            // Blank or whitespace-only input shows a warning and saves nothing.
            if (findViewById<EditText>(R.id.et_todo).text.isNullOrBlank()){
                ToastUtils.showWarningToastText("Type something")
                return@setOnClickListener
            }
            //创建数据
            val todo = TodoObj(
                -1L,
                "",
                findViewById<EditText>(R.id.et_todo).text.toString(),
                0,
                cron,
                0,
                System.currentTimeMillis(),
                System.currentTimeMillis()
            )

            // saveTodo runs on the calling main thread before loadTodos starts its background
            // query.
            DataRepository.instance.saveTodo(todo)

            loadTodos()
            // The event is posted after the recycler's next UI pass. onEvent in this class skips
            // it because the name matches.
            findViewById<RecyclerView>(R.id.recycler).post{
                EventBus.getDefault().post( TargetHolder(this.javaClass.name) )
            }
            findViewById<EditText>(R.id.et_todo).setText("")
            AppUtils.hideKeyboard(findViewById<EditText>(R.id.et_todo))
            // Quick-add mode closes after a single save.
            if (isAddMode) {
                finishClean(this)
            }
        }

        //键盘和额外的东西的对应问题
        findViewById<EditText>(R.id.et_todo).setOnFocusChangeListener { _, hasFocus ->
           if (hasFocus){
               findViewById<View>(R.id.i_remind).visibility = View.VISIBLE
           }else{
               findViewById<View>(R.id.i_remind).visibility = View.GONE
           }
        }

        //额外的东西
        remindHelper.bindOptions(
            findViewById(R.id.root), true){
            cron =it
        }

        // In add mode the root takes the status-bar height as top padding and the keyboard height
        // as bottom padding. For example, an 800px keyboard inset gives 800px of bottom padding,
        // which lifts the card above the keyboard.
        if (isAddMode){
            findViewById<View>(R.id.root).setOnApplyWindowInsetsListener { v, insets ->
                val paddingBottom = v.paddingBottom
                var paddingTop = v.paddingTop
                var paddingRight = 0
                var paddingLeft = 0
                val imeHeight = insets.systemWindowInsetBottom
                val statusBarHeight = insets.systemWindowInsetTop
                insets.consumeSystemWindowInsets()
                v.setPadding(paddingLeft, statusBarHeight, paddingRight, imeHeight)
                insets
            }
            // A touch down on the root finishes the activity. Returning true consumes every touch
            // the root itself receives.
            findViewById<View>(R.id.root).setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    TodoActivity.finishClean(this)
                }
                true
            }
        }
    }

    private fun handleIntent(){
        // Defaults to -1 when absent, which leads to the plain-list branch.
        val todoId = intent.getLongExtra(EXTRA_ID,-1)
        if (todoId >0){
            bindListeners()

            initViews()

            loadTodos()
            // Posted so the detail is added after the current setup and layout pass.
            findViewById<View>(R.id.root).post{
                showDetail(this,todoId)
            }
        } else if (todoId == 0L){
            isAddMode =true
            // Add mode skips initViews and loadTodos, so the recycler never gets an adapter or
            // data.
            findViewById<Group>(R.id.gp_not_add).visibility = View.GONE
            findViewById<View>(R.id.root).setBackgroundColor(Color.TRANSPARENT)
            findViewById<LinearLayout>(R.id.ll_bottom).setBackgroundResource(R.drawable.bg_rainbow2_card)
            (findViewById<LinearLayout>(R.id.ll_bottom).layoutParams as ConstraintLayout.LayoutParams).apply {
                leftMargin = AppUtils.dp2px(16, this@TodoActivity)
                topMargin = AppUtils.dp2px(16, this@TodoActivity)
                rightMargin = AppUtils.dp2px(16, this@TodoActivity)
                bottomMargin = AppUtils.dp2px(16, this@TodoActivity)
            }.also {
               findViewById<LinearLayout>(R.id.ll_bottom).layoutParams = it
            }

            findViewById<View>(R.id.root).setBackgroundColor(Color.TRANSPARENT)

            bindListeners()

            // Focus and the keyboard are requested in posted tasks so they run after the view is
            // laid out.
            findViewById<View>(R.id.root).post{
               findViewById<EditText>(R.id.et_todo).run {
                   requestFocus()
                   post(ShowKeyboardTask(this))
               }
            }
        }else{
            bindListeners()

            initViews()

            loadTodos()
        }
        // Removing the id means a later handleIntent on this same intent, for example from
        // onNewIntent with a null intent, reads -1 and shows the plain list.
        intent.removeExtra(EXTRA_ID)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window fills the screen both ways.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT)
        setContentView(R.layout.activity_todo)

        // mode is read only here, so onNewIntent keeps the status from the first launch.
        mode = intent.getIntExtra(EXTRA_STATUS,0)

        EventBus.getDefault().register(this)

        handleIntent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // A null intent keeps the current one.
            setIntent(intent)
        }
        // Each call to handleIntent runs bindListeners again. The setter calls replace the earlier
        // listeners.
        handleIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        // Back first closes the reminder popup if dismissPopup reports one was open, and only
        // otherwise leaves the screen.
        if (remindHelper.dismissPopup()) {
            return
        }
        super.onBackPressed()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event:TargetHolder){
        // Events named after this class are skipped. Events from any other class name trigger a
        // reload and a scroll to the top.
        if (event.target !=this.javaClass.name){
            loadTodos()
            findViewById<RecyclerView>(R.id.recycler).scrollToPosition(0)
        }
    }
}

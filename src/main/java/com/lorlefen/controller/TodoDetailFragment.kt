package com.lorlefen.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.cron.picker.CronPicker
import app.cron.picker.TimeUtils
import app.cron.picker.ToastUtils
import app.data.repo.DataRepository
import app.notification.ReminderOptions
import app.util.holder.TargetHolder
import com.lorlefen.controller.db.TodoObj
import org.greenrobot.eventbus.EventBus
import org.quartz.CronExpression

/**
 * One todo, opened over TodoActivity's list (showDetail): its text, when it was changed, its
 * reminder (the quick picks, or the repeat picker opened on the stored cron) and delete. Save
 * and delete write at once and tell the lists through TargetHolder.
 */
class TodoDetailFragment : Fragment() {

    companion object factory {
        private const val ARG_ID = "id"

        /**
         * The id goes into the arguments bundle rather than a constructor, so a fragment rebuilt
         * by the system can still read it in onViewCreated.
         */
        fun newInstance(id: Long): Fragment = TodoDetailFragment().apply {
            arguments = Bundle().apply { putLong(ARG_ID, id) }
        }
    }

    private var todo: TodoObj? = null
    private var cron: String? = null
    /**
     * Kept only so onDestroyView can dismiss it; each tap on the repeat row replaces it with a new
     * picker.
     */
    private var picker: CronPicker? = null
    private val remindHelper = ReminderOptions()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_todo_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A todo deleted meanwhile (e.g. opened from an old notification) just closes the card.
        val todo = DataRepository.instance.getTodoById(requireArguments().getLong(ARG_ID))
        if (todo == null) {
            close()
            return
        }
        this.todo = todo
        cron = todo.cron
        view.findViewById<EditText>(R.id.et_todo).setText(todo.content)
        view.findViewById<TextView>(R.id.tv_update_time).text =
            TimeUtils.companion.formatDateSmart(view.context, todo.updateTime)
        showCron(view)

        view.findViewById<View>(R.id.fl_repeat).setOnClickListener {
            // When ok is true the picked value is a cron; when it is false the value is a message,
            // shown as a warning while the working cron is kept.
            picker = CronPicker(view, cron).show { ok, picked ->
                if (ok) {
                    cron = picked
                    showCron(view)
                } else {
                    ToastUtils.companion.showWarningToastText(picked)
                }
            }
        }
        remindHelper.bindOptions(view, true) {
            cron = it
            showCron(view)
        }
        view.findViewById<View>(R.id.iv_cron_delete).setOnClickListener {
            cron = null
            showCron(view)
        }
        view.findViewById<View>(R.id.tv_save).setOnClickListener { save(view, todo) }
        view.findViewById<View>(R.id.tv_delete).setOnClickListener { delete(todo) }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { close() }
    }

    private fun showCron(view: View) {
        val cron = cron
        val cronLine = view.findViewById<View>(R.id.cl_cron)
        // A null or unparsable cron hides the whole reminder row instead of failing in
        // nextScheduledTime.
        if (cron == null || !CronExpression.isValidExpression(cron)) {
            cronLine.visibility = View.GONE
            return
        }
        cronLine.visibility = View.VISIBLE
        // The stored lastCronTime is used only while the cron is unchanged. If the stored cron is
        // X with lastCronTime L and the card still shows X, the next time is counted from L; after
        // picking Y, it is counted from 0.
        val from = if (cron == todo?.cron) todo?.lastCronTime ?: 0 else 0
        view.findViewById<TextView>(R.id.tv_cron).text = TimeUtils.companion.formatDateSmart(
            view.context, TimeUtils.companion.nextScheduledTime(cron, from).time)
        // A type matching none of the four cases leaves 0, which hides the repeat label below.
        val repeat = when (CronPicker.getTypeFromCron(cron)) {
            CronPicker.TYPE_ONCE -> R.string.daily
            CronPicker.TYPE_DAY -> R.string.weekly
            CronPicker.TYPE_WEEK -> R.string.monthly
            CronPicker.TYPE_MONTH -> R.string.yearly
            else -> 0
        }
        view.findViewById<TextView>(R.id.tv_repeat).run {
            visibility = if (repeat == 0) View.GONE else View.VISIBLE
            if (repeat != 0) setText(repeat)
        }
    }

    private fun save(view: View, todo: TodoObj) {
        val text = view.findViewById<EditText>(R.id.et_todo).text
        // An empty or whitespace-only text keeps the card open and changes nothing.
        if (text.isNullOrBlank()) {
            ToastUtils.companion.showWarningToastText("Type something")
            return
        }
        todo.content = text.toString()
        // A new schedule starts from now, as for a new todo.
        if (todo.cron != cron) {
            todo.cron = cron
            todo.lastCronTime = 0
        }
        DataRepository.instance.saveTodo(todo)
        EventBus.getDefault().post(TargetHolder(""))
        close()
    }

    /** As the list's delete: a todo goes to the recently deleted, a deleted one is removed. */
    private fun delete(todo: TodoObj) {
        if (todo.status == TodoObj.STATUS_NORMAL) {
            todo.status = TodoObj.STATUS_DELETE
            DataRepository.instance.saveTodo(todo)
        } else {
            DataRepository.instance.deleteTodo(todo)
        }
        EventBus.getDefault().post(TargetHolder(""))
        close()
    }

    /**
     * Pops the parent manager's top entry; onViewCreated also calls this before any listener is
     * set.
     */
    private fun close() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Dismissed before the view goes, so no popup or picker stays open over a view that no longer
     * exists.
     */
    override fun onDestroyView() {
        remindHelper.dismissPopup()
        picker?.dismiss()
        super.onDestroyView()
    }
}

/*
 * Edits one countdown in a bottom sheet: a title, an emoji icon and a schedule that is saved as a
 * Quartz-style cron string. onCreate loads the countdown by id, or makes a new one. onViewCreated
 * wires the views, and bindCountdown then replays a click on the tab that matches the stored cron
 * type. That click sets selectedType, swaps between the date picker and the duration grid, and
 * rebuilds the grid items from the stored cron. On save, the pickers or the checked grid items are
 * turned back into day, month, week and year fields, validated with CronExpression, written to
 * DataRepository and announced on EventBus.
 */
package com.lorlefen.controller

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.control.HideRecyclerOnAnimationEnd
import app.control.HideViewOnAnimationEnd
import app.cron.picker.CronPicker
import app.cron.picker.CronPicker.DurationAdapter
import app.cron.picker.TimeUtils
import app.cron.picker.ToastUtils
import app.data.repo.DataRepository
import app.emoji.model.EmojiItem
import app.util.holder.SourceHolder
import app.datepicker.DatePickerController
import com.lorlefen.controller.db.CountdownObj
import com.lorlefen.controller.emoji.EmojiconTextView
import com.lorlefen.controller.emoji.EmojiconsFragment
import com.lorlefen.controller.objs.Item
import com.lorlefen.controller.widget.WrapStaggeredGridLayoutManager
import com.lorlefen.controller.widget.picker.NumberPicker
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Keeps one CountdownObj per fragment instance and edits it in place. The same object is passed to
 * DataRepository on save and on delete.
 */
class CountdownFragment : BottomSheetFragment() {

    /**
     * Assigned in onCreate. When the id argument is not positive, this is a new object with id -1,
     * which later steps read as "new" (id <= 0 on save, id > 0 in bindCountdown).
     */
    private lateinit var countdown: CountdownObj
    /**
     * Created in onViewCreated before bindCountdown runs, because bindCountdown calls setDate on
     * it and the save handler reads its three pickers.
     */
    private lateinit var datePicker: DatePickerController
    /**
     * Holds one of the companion TYPE_ constants. It starts as the once type and is changed only
     * by typeClickListener. Both the save handler and buildPickerItems branch on it.
     */
    private var selectedType = getDefaultType()
    /**
     * Weekday and month label formats in the device locale, used only for the checkbox captions in
     * buildPickerItems. The values written to the cron come from CronPicker.HELPER names or
     * numbers, not from these labels.
     */
    private val weekFormat = SimpleDateFormat("E", Locale.getDefault())
    private val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are always expected to be set, as newInstance does, so the !! throws if
        // the fragment is built another way. A missing "id" becomes -1 and takes the new-countdown
        // branch.
        val id = arguments!!.getLong("id", -1L)
        countdown = if (id > 0) {
            // A positive id must exist in the repository, or the !! throws while the fragment is
            // being created.
            DataRepository.getCountdownById(id)!!
        } else {
            CountdownObj(-1, null, "", "", "", 0, 0L, System.currentTimeMillis())
        }
    }

    override fun setContentPanel(contentPanel: View) {
    }

    /**
     * Hides the keyboard before the sheet collapses. When the host is CountdownOverlayActivity, it
     * also dispatches a back press to that activity.
     */
    override fun collapse() {
        app.util.AppUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.et_content))
        super.collapse()
        if (activity is CountdownOverlayActivity) {
            activity?.onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The height animation's updates read the view, so it must not outlive it.
        animator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // onPause can run when no view exists, so the view is checked before requireView is used.
        if (view?.findViewById<EditText>(R.id.et_content) != null) {
            app.util.AppUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.et_content))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_countdown, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the stored content right away. bindCountdown sets it again later for existing
        // items and clears it for new ones.
        requireView().findViewById<EditText>(R.id.et_content).setText(countdown.content)
        requireView().findViewById<TextView>(R.id.tv_update_time).text = TimeUtils.formatFullDate(context!!, countdown.updateTime)
        // Delete posts the same EventBus notice as save, but it does not collapse the sheet. This
        // button is hidden for new countdowns in bindCountdown.
        requireView().findViewById<ConstraintLayout>(R.id.fl_delete).setOnClickListener {
            // Deleting only sets status to STATUS_DELETE and saves. The row is kept.
            countdown.status = CountdownObj.STATUS_DELETE
            DataRepository.saveCountdown(countdown)
            org.greenrobot.eventbus.EventBus.getDefault().post(SourceHolder(this::class.java.name))
        }
        // Save flow: check the inputs, stamp the times, build the cron fields from selectedType,
        // validate them, then persist, notify and collapse. Any early return leaves the repository
        // untouched.
        requireView().findViewById<ConstraintLayout>(R.id.fl_save).setOnClickListener(View.OnClickListener {
            val title = requireView().findViewById<EditText>(R.id.et_content).text.toString()
            val icon = requireView().findViewById<EmojiconTextView>(R.id.tv_emoji).text.toString()
            // Both a non-blank title and a chosen emoji are required. tv_emoji text is empty until
            // setEmoji or bindCountdown fills it.
            if (title.isBlank() || icon.isBlank()) {
                ToastUtils.showToast("Please input title and select a icon");
                return@OnClickListener
            }
            countdown.updateTime = System.currentTimeMillis()
            // Only a new countdown (id <= 0) gets a creation time, and it equals the update time.
            // Existing items keep theirs.
            if (countdown.id <= 0) {
                countdown.createTime = countdown.updateTime
            }
            countdown.content = title
            countdown.icon = icon
            datePicker.getDate();
            // Grid items as the adapter currently holds them. Each TYPE_CHECK item carries its
            // checked state in obj2 and its cron value in obj3, matching how buildPickerItems
            // builds them.
            val data = durationAdapter.items

            var year = "*"
            var month = "*"
            var day = "*"
            var week = "?"

            // Once type: a single calendar date comes from the three number pickers, and the
            // day-of-week field is "?". For example, year Y, month 3, day 7 gives year "Y", month
            // "3", day "7".
            if (selectedType == getDefaultType()) {
                year = datePicker.yearPicker.value.toString()
                month = datePicker.monthPicker.value.toString()
                day = datePicker.dayPicker.value.toString()
                week = "?"
            } else {
                // Week type: day-of-month becomes "?" and day-of-week becomes the checked day
                // names joined by commas. The names come from CronPicker.HELPER.getDayNames(), not
                // the localized labels.
                if (selectedType == getWeekType()) {
                    day = "?"
                    month = "*"
                    year = "*"
                    val days = data.filter {
                        it.type == DurationAdapter.TYPE_CHECK && it.obj2 as Boolean
                    }.joinToString(separator = ",") {
                        it.obj3.toString()
                    }
                    week = days
                } else if (selectedType == getDayType()) {
                    day = "*"
                    month = "*"
                    year = "*"
                    val days = data.filter {
                        it.type == DurationAdapter.TYPE_CHECK && it.obj2 as Boolean
                    }.joinToString(separator = ",") {
                        it.obj3.toString()
                    }
                    day = days
                } else if (selectedType == getMonthType()) {
                    week = "?"
                    day = "*"
                    month = "*"
                    year = "*"
                    val days = data.subList(1, 13).filter {
                        it.type == DurationAdapter.TYPE_CHECK && it.obj2 as Boolean
                    }.joinToString(separator = ",") {
                        it.obj3.toString()
                    }
                    month = days
                    val days1 = data.subList(14, 45).filter {
                        it.type == DurationAdapter.TYPE_CHECK && it.obj2 as Boolean
                    }.joinToString(separator = ",") {
                        it.obj3.toString()
                    }
                    day = days1
                }
            }
            // Seconds, minutes and hours are fixed at 0, so every schedule fires at midnight. The
            // remaining fields are passed in Quartz order: day-of-month, month, day-of-week, year.
            val cron = CronPicker.HELPER.buildCron("0", 0.toString(), 0.toString(), day, month, week, year);
            try {
                // When no box is checked, joinToString gives an empty field, and the check rejects
                // any empty space-separated token. It also rejects anything Quartz cannot parse.
                // require throws IllegalArgumentException, which the catch below turns into a
                // toast. The title, icon and times set above stay changed in memory, but nothing
                // is saved.
                require(cron.split(" ").none { f -> f.isEmpty() } && org.quartz.CronExpression.isValidExpression(cron))
                countdown.cron = cron
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showToast(it.resources.getString(R.string.error_invalid_cron_min));
                return@OnClickListener
            }
            DataRepository.saveCountdown(countdown)
            // Subscribers get a SourceHolder tagged with this class name, so they can tell where
            // the change came from.
            org.greenrobot.eventbus.EventBus.getDefault().post(SourceHolder(this::class.java.name))
            collapse()
        })
        // Tapping the chosen emoji reopens the emoji panel through the same handler as the
        // placeholder image.
        requireView().findViewById<EmojiconTextView>(R.id.tv_emoji).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv_emoji).callOnClick()
        }
        val yearPicker = requireView().findViewById<NumberPicker>(R.id.np_year)
        val monthPicker = requireView().findViewById<NumberPicker>(R.id.np_month)
        val dayPicker = requireView().findViewById<NumberPicker>(R.id.np_day)
        datePicker = DatePickerController(yearPicker, monthPicker, dayPicker)
        datePicker.onChange = {

        }
        // The duration grid starts hidden, so the date picker is the visible panel until a
        // non-once tab is chosen.
        requireView().findViewById<RecyclerView>(R.id.duration_picker).visibility = View.GONE
        // Seven columns, so a week row of seven checkboxes fills one line.
        requireView().findViewById<RecyclerView>(R.id.duration_picker).layoutManager = WrapStaggeredGridLayoutManager(context, 7, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.duration_picker).adapter = durationAdapter
        // Must come before bindCountdown, which fires these listeners with callOnClick to restore
        // the stored type.
        bindClickListeners(view)

        requireView().findViewById<ImageView>(R.id.iv_emoji).setOnClickListener {
            requireView().findViewById<FrameLayout>(R.id.fl_emoji).visibility = View.VISIBLE
            // The fragment transaction is posted, so it runs after the container has been made
            // visible.
            requireView().findViewById<FrameLayout>(R.id.fl_emoji).post {
                val emojiFragment = EmojiconsFragment()
                val bundle = Bundle()
                bundle.putBoolean("useSystemDefaults", true)
                emojiFragment.arguments = bundle
                childFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.emoji_container_enter_slide_up_animation, R.anim.emoji_container_exit_slide_down_animation
                                , 0, 0)
                        .replace(R.id.fl_emoji, emojiFragment)
                        .commit();
            }
            app.util.AppUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.et_content))
        }
        // The overlay consumes every touch by returning true, and hides itself on the first
        // ACTION_DOWN. Touches never reach the views beneath it.
        requireView().findViewById<FrameLayout>(R.id.fl_emoji).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                requireView().findViewById<FrameLayout>(R.id.fl_emoji).visibility = View.GONE
            }
            true
        }
        bindCountdown(view)
    }

    /**
     * The single running height animation. It is cancelled when a new one starts and in
     * onDestroyView, because its update listener calls requireView.
     */
    private var animator: ValueAnimator? = null
    /**
     * Animates fl_picker's height from its current measured height to the tallest visible child.
     * Each child is measured with UNSPECIFIED specs, so its natural height is used whatever the
     * parent's current size. If no child is visible, the target is 0.
     */
    fun animatePickerHeight() {
        animator?.cancel()
        var max = 0;
        for (i in 0 until requireView().findViewById<FrameLayout>(R.id.fl_picker).childCount) {
            val child = requireView().findViewById<FrameLayout>(R.id.fl_picker).getChildAt(i);
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, heightSpec);
            val visible = child.visibility == View.VISIBLE;
            if (visible && child.measuredHeight > max) {
                max = child.measuredHeight;
            }
        }
        animator = ValueAnimator.ofInt(requireView().findViewById<FrameLayout>(R.id.fl_picker).measuredHeight, max);
        animator!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val size = animation.animatedValue as Int
            // The height is set on the existing layout params, and then a layout pass is requested
            // so each animated value takes effect.
            requireView().findViewById<FrameLayout>(R.id.fl_picker).getLayoutParams().height = size
            requireView().findViewById<FrameLayout>(R.id.fl_picker).requestLayout();
        })
        animator!!.setDuration(300);
        animator!!.start();
    }

    /**
     * The item callback does nothing. The save handler reads the checked state from
     * durationAdapter.items instead.
     */
    val durationAdapter = DurationAdapter { _, _ ->
    }

    private fun showDatePicker() {
        val rootPanel = requireView().findViewById<CoordinatorLayout>(R.id.rootPanel)!!
        val datePicker = rootPanel.findViewById<View>(R.id.date_picker)
        val durationPicker = rootPanel.findViewById<RecyclerView>(R.id.duration_picker)
        // Posted rather than called directly, so the measurement runs after the visibility changes
        // below. This happens even when the date picker is already shown and the method returns
        // early.
        requireView().findViewById<FrameLayout>(R.id.fl_picker).post(Runnable { animatePickerHeight(); })
        if (datePicker.getVisibility() == View.VISIBLE) {
            return
        }
        val tabLayout = rootPanel.findViewById<TextView>(R.id.tabLayout)
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
        }
        val tabLayout1 = rootPanel.findViewById<TextView>(R.id.tabLayout1)
        if (tabLayout1 != null) {
            tabLayout1.setVisibility(View.GONE);
        }
        // Slides the grid out to the right while the date picker slides in from the left over the
        // same 300 ms. The grid is set GONE at once, and HideRecyclerOnAnimationEnd is also
        // attached to its slide-out animation.
        durationPicker.animate().translationX(1f * rootPanel.getWidth()).setListener(
                HideRecyclerOnAnimationEnd(durationPicker)).setDuration(300).start();
        datePicker.setTranslationX(-1f * rootPanel.getWidth());
        datePicker.setVisibility(View.VISIBLE);
        durationPicker.setVisibility(View.GONE);
        datePicker.animate().translationX(0f).setDuration(300).setListener(null).start();
    }

    private fun showDurationPicker() {
        val rootPanel = requireView().findViewById<CoordinatorLayout>(R.id.rootPanel)!!
        val datePicker = rootPanel.findViewById<View>(R.id.date_picker)
        val picker = rootPanel.findViewById<RecyclerView>(R.id.duration_picker)
        requireView().findViewById<FrameLayout>(R.id.fl_picker).post(Runnable { animatePickerHeight(); })
        // Mirror of showDatePicker. The date picker leaves to the left and the grid enters from
        // the right. Nothing moves if the grid is already visible, but the height animation is
        // still posted.
        if (!(picker.getVisibility() == View.VISIBLE)) {
            val tabLayout = rootPanel.findViewById<TextView>(R.id.tabLayout)
            if (tabLayout != null) {
                tabLayout.setVisibility(View.VISIBLE);
            }
            val tabLayout1 = rootPanel.findViewById<TextView>(R.id.tabLayout1)
            if (tabLayout1 != null) {
                tabLayout1.setVisibility(View.GONE);
            }
            datePicker.animate().translationX(-1f * rootPanel.getWidth()).setListener(
                    HideViewOnAnimationEnd(datePicker)).setDuration(300).start();
            picker.setTranslationX(1f * rootPanel.getWidth());
            picker.setVisibility(View.VISIBLE);
            datePicker.setVisibility(View.GONE);
            picker.animate().translationX(0f).setDuration(300).setListener(null).start();
        }
    }

    /**
     * For an existing countdown, restores the type tab, emoji and date from the stored data. For a
     * new one, clears the inputs and hides delete. Either way, it ends with the cursor at the end
     * of the content and the field focused.
     */
    fun bindCountdown(view: View) {
        if (countdown.id > 0) {
            requireView().findViewById<EditText>(R.id.et_content).setText(countdown.content)

            val day = view.findViewById<TextView>(R.id.text_once)
            val week = view.findViewById<TextView>(R.id.text_week)
            val thirty = view.findViewById<TextView>(R.id.text_month)
            val month = view.findViewById<TextView>(R.id.text_year)
            // The cron type decides which tab is replayed. The replay runs typeClickListener,
            // which sets selectedType, switches panels and fills the grid from countdown.cron. A
            // type that matches no tab leaves selectedType at its default.
            val type = CronPicker.HELPER.getTypeFromCron(countdown.cron);
            if (type == getDefaultType()) {
                day.callOnClick();
            }  else if (type == getWeekType()) {
                week.callOnClick();
            }  else if (type == getDayType()) {
                thirty.callOnClick();
            } else if (type == getMonthType()) {
                month.callOnClick();
            }
            if (!countdown.icon.isNullOrBlank()) {
                requireView().findViewById<EmojiconTextView>(R.id.tv_emoji).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_emoji).visibility = View.INVISIBLE
                requireView().findViewById<EmojiconTextView>(R.id.tv_emoji).text = countdown.icon
            }
            // Sets the date picker to the next time the stored cron fires. Calendar.MONTH is
            // zero-based, so March becomes 2 + 1 = "3", and the string is built without zero
            // padding. If TimeUtils throws, the pickers are left as they were.
            try {
                val date = TimeUtils.nextScheduledTime(countdown.cron)
                val instance = Calendar.getInstance()
                instance.timeInMillis = date.time
                datePicker.setDate("${instance.get(Calendar.YEAR)}-${instance.get(Calendar.MONTH) + 1}-${instance.get(Calendar.DAY_OF_MONTH)}")

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }else {
            requireView().findViewById<EditText>(R.id.et_content).setText("")
            requireView().findViewById<EmojiconTextView>(R.id.tv_emoji).text = ""
            requireView().findViewById<ConstraintLayout>(R.id.fl_delete).visibility = View.GONE
        }

        requireView().findViewById<EditText>(R.id.et_content).setSelection(requireView().findViewById<EditText>(R.id.et_content).text.length)
        requireView().findViewById<EditText>(R.id.et_content).requestFocus()
    }

    fun bindClickListeners(layout: View) {
        val day = layout.findViewById<TextView>(R.id.text_once)
        val week = layout.findViewById<TextView>(R.id.text_week)
        val thirty = layout.findViewById<TextView>(R.id.text_month)
        val month = layout.findViewById<TextView>(R.id.text_year)

        day.setOnClickListener(typeClickListener)
        week.setOnClickListener(typeClickListener)
        thirty.setOnClickListener(typeClickListener)
        month.setOnClickListener(typeClickListener)
    }

    /**
     * One listener for all four tabs. It resets every tab to the unselected colour and background,
     * highlights the tapped one, then branches on which view was tapped. The once tab shows the
     * date picker and returns without rebuilding the grid. The other tabs show the grid and
     * rebuild its items.
     */
    private val typeClickListener = View.OnClickListener {
        val day = requireView().findViewById<TextView>(R.id.text_once)
        val week = requireView().findViewById<TextView>(R.id.text_week)
        val thirty = requireView().findViewById<TextView>(R.id.text_month)
        val month = requireView().findViewById<TextView>(R.id.text_year)

        // getColor here is the Resources overload that takes only an id.
        day.setTextColor(it.context.resources.getColor(R.color.colourPrimaryLight));week.setTextColor(it.context.resources.getColor(R.color.colourPrimaryLight))
        thirty.setTextColor(it.context.resources.getColor(R.color.colourPrimaryLight))
        month.setTextColor(it.context.resources.getColor(R.color.colourPrimaryLight))

        day.setBackgroundResource(R.drawable.shape_blank)
        week.setBackgroundResource(R.drawable.shape_blank)
        thirty.setBackgroundResource(R.drawable.shape_blank)
        month.setBackgroundResource(R.drawable.shape_blank)

        val me = it as TextView
        me.setTextColor(me.context.resources.getColor(R.color.black))
        me.setBackgroundResource(R.drawable.shape_input_read_bg)

        when (it) {
            week -> {
                selectedType = getWeekType()
            }
            thirty -> {
                selectedType = getDayType()
            }
            month -> {
                selectedType = getMonthType()
            }
            else -> {
                selectedType = getDefaultType()
                showDatePicker()
                return@OnClickListener
            }
        }

        showDurationPicker()

        // Items are rebuilt from the stored cron, not from the current checks. So switching tabs
        // drops unsaved selections, and preselection appears only on the tab that matches the
        // saved type.
        durationAdapter.setItems(buildPickerItems(me.context, countdown.cron));
    }

    /**
     * A null emoji is ignored. Otherwise it closes the emoji overlay and shows the character in
     * place of the placeholder. INVISIBLE keeps the placeholder's layout space.
     */
    fun setEmoji(emoji: EmojiItem?) {
        if (emoji != null) {
            requireView().findViewById<FrameLayout>(R.id.fl_emoji).visibility = View.GONE
            requireView().findViewById<EmojiconTextView>(R.id.tv_emoji).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_emoji).visibility = View.INVISIBLE
            requireView().findViewById<EmojiconTextView>(R.id.tv_emoji).text = emoji.emojiCharacter
        }
    }

    /**
     * Builds the grid for selectedType as a header followed by TYPE_CHECK items. Each check item
     * has its label, whether it is checked, and its cron value in obj3. The checked flags come
     * from the matching cron field, split on commas. Types with no branch return an empty list.
     */
    fun buildPickerItems(context: Context, cron: String?): List<Item> {
        val result = ArrayList<Item>()
        if (selectedType == CronPicker.HELPER.getTypeNone() || selectedType == CronPicker.HELPER.getTypeOnce()) {
            // a one-time countdown has nothing to pick here
        } else if (selectedType == getWeekType()) {
            val fromCron = CronPicker.HELPER.getTypeFromCron(cron)
            // Preselection happens only when the stored cron has the selected type, is non-null
            // and passes CronExpression.isValidExpression. Otherwise the list is empty and nothing is checked.
            val values = if (fromCron == selectedType && cron != null && org.quartz.CronExpression.isValidExpression(cron)) {
                cron.split(" ")[5].split(",")
            } else {
                ArrayList<String>()
            }
            result.add(Item(DurationAdapter.TYPE_HEADER, context.resources.getString(R.string.weeks)))
            val calendar = Calendar.getInstance();
            // Calendar DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Index i - 1 picks the
            // stored day name, while the caption is the localized short weekday for that same day.
            for (i in 1..7) {
                calendar.set(Calendar.DAY_OF_WEEK, i);
                val name = CronPicker.HELPER.getDayNames()[i - 1]
                val display = weekFormat.format(calendar.getTime())
                result.add(Item(DurationAdapter.TYPE_CHECK, display, values.contains(name), name))
            }
        } else if (selectedType == getDayType()) {
            result.add(Item(DurationAdapter.TYPE_HEADER, context.resources.getString(R.string.days)))
            // Field 3 of the split cron is day-of-month. For example, "…1,15…" in that field
            // checks items 1 and 15.
            val values = if (CronPicker.HELPER.getTypeFromCron(cron) == selectedType && cron != null && org.quartz.CronExpression.isValidExpression(cron)) {
                cron.split(" ")[3].split(",")
            } else {
                ArrayList<String>()
            }
            for (i in 1..31) {
                // obj3 is the Int day, and it is written back through toString on save.
                result.add(Item(DurationAdapter.TYPE_CHECK, i.toString(), values.contains(i.toString()), i))
            }
        } else if (selectedType == CronPicker.HELPER.getTypeMonth()) {
            result.add(Item(DurationAdapter.TYPE_HEADER, context.resources.getString(R.string.months)))
            val calendar = Calendar.getInstance();
            // Day 1 exists in every month, so setting the month below never rolls over.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            val values = if (CronPicker.HELPER.getTypeFromCron(cron) == selectedType && cron != null && org.quartz.CronExpression.isValidExpression(cron)) {
                // Field 4 is the month. Values are 1-based, so "1,12" checks January and December,
                // matching i + 1 below.
                cron.split(" ")[4].split(",")
            } else {
                ArrayList<String>()
            }
            for (i in 0..11) {
                calendar.set(Calendar.MONTH, i)
                val display = monthFormat.format(calendar.getTime())
                result.add(Item(DurationAdapter.TYPE_CHECK, display, values.contains((i + 1).toString()), i + 1))
            }
            result.add(Item(DurationAdapter.TYPE_HEADER, context.resources.getString(R.string.days)))
            // The month branch reuses field 3 for its day checkboxes, so both halves of the list
            // come from the same valid cron.
            val values1 = if (CronPicker.HELPER.getTypeFromCron(cron) == selectedType && cron != null && org.quartz.CronExpression.isValidExpression(cron)) {
                cron.split(" ")[3].split(",")
            } else {
                ArrayList<String>()
            }
            for (i in 1..31) {
                result.add(Item(DurationAdapter.TYPE_CHECK, i.toString(), values1.contains(i.toString()), i))
            }
        }
        return result;
    }

    companion object {
        /**
         * These values are compared against CronPicker.HELPER.getTypeFromCron results in
         * bindCountdown, and against selectedType everywhere else.
         */
        const val TYPE_ONCE = 0;
        const val TYPE_WEEK = 2;
        const val TYPE_DAY = 3;
        const val TYPE_MONTH = 4;
        fun getDefaultType(): Int {
            return TYPE_ONCE;
        }

        fun getDayType(): Int {
            return TYPE_DAY;
        }

        fun getWeekType(): Int {
            return TYPE_WEEK;
        }

        fun getMonthType(): Int {
            return TYPE_MONTH;
        }


        /**
         * The id is stored in the arguments that onCreate reads. Pass a positive id to edit an
         * existing countdown, or any non-positive id to create a new one.
         */
        fun newInstance(id: Long): CountdownFragment {
            val countdownFragment = CountdownFragment()

            val bundle = Bundle()
            bundle.putLong("id", id)
            countdownFragment.arguments = bundle

            return countdownFragment
        }
    }

}

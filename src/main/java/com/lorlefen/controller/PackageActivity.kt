/*
 * Lists the exported activities of one installed package and returns the one the user picks to the
 * calling screen. The package name, toolbar title and icon name come in as intent extras. onCreate
 * builds a RecyclerView backed by ActivityListAdapter and fills its items from PackageManager. The
 * adapter's onItemClick callback puts the chosen component, in flattened "package/class" form,
 * under the "component" extra, sets RESULT_OK and finishes.
 */
package com.lorlefen.controller

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.control.BottomSpacingDecoration
import app.control.CallbackDialogActivity
import app.control.LaunchActivityClickListener
import app.control.PackageActivityClickListener
import app.cron.picker.ImageLoader
import com.lorlefen.controller.objs.Item
import com.lorlefen.controller.widget.IconImageView

class PackageActivity: CallbackDialogActivity() {

    companion object {
        /**
         * Intent extra keys read in onCreate: the package to inspect, the title for the toolbar,
         * and the icon name passed to every activity row.
         */
        val packageNameExtraKey = "package_name"
        val nameExtraKey = "_name"
        val iconExtraKey = "_icon"
        val requestKey = 22
    }

    /**
     * Renders a mixed list of Item rows whose type picks the layout: 1 is a section header showing
     * obj.toString(), and activityViewType (2) is an ActivityInfo row. The single iconName is
     * shared by all rows.
     */
    class ActivityListAdapter(val iconName: String?, val onItemClick: (ActivityInfo) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            val activityViewType = 2
        }

        /**
         * Filled directly by onCreate; getItemCount and getItemViewType read it, so any change
         * after the list is shown needs a notify call before it appears.
         */
        val items = mutableListOf<Item>()

        class SectionViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView)

        inner class ActivityViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Dispatches on the item's stored type rather than on the holder class. The cast is
            // sound because getItemViewType returns this same value, and onCreateViewHolder built
            // the holder from it. An item with any other type is bound to nothing.
            when (items[position].type) {
                1 -> {
                    val viewHolder = holder as SectionViewHolder
                    val obj = items[position]

                    val sectionTextView =
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_section)
                    sectionTextView.text = obj.obj.toString()

                }
                activityViewType -> {
                    val viewHolder = holder as ActivityViewHolder
                    val obj = items[position]

                    val activityInfo = obj.obj as ActivityInfo
                    val nameTextView =
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_name)
                    // The short label is the segment after the last dot, so
                    // com.example.ui.MainActivity shows as MainActivity. The full class name goes
                    // into the description line below.
                    nameTextView.setText(activityInfo.name.split(".").last())

                    val descTextView =
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_desc)
                    descTextView.setText(activityInfo.name)

                    //加载图标
                    if (iconName != null) {
                        val iconImageView =
                            viewHolder.itemView.findViewById<IconImageView>(R.id.iv_icon)
                        ImageLoader.setImageSrc(iconImageView, iconName)
                    }

                    // The row and the tv_test view get separate listeners. The row gets
                    // PackageActivityClickListener with the holder, and tv_test gets
                    // LaunchActivityClickListener with only the ActivityInfo.
                    viewHolder.itemView.setOnClickListener(PackageActivityClickListener(viewHolder, activityInfo))
                    val test = viewHolder.itemView.findViewById<TextView>(R.id.tv_test)
                    test.setOnClickListener(LaunchActivityClickListener(activityInfo))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Only type 1 yields a section holder; any other view type, known or not, falls back
            // to the activity row layout.
            val viewHolder = when (viewType) {
                1 -> {
                    SectionViewHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.item_section, parent, false)
                    )
                }
                activityViewType -> {
                    ActivityViewHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.item_activity, parent, false)
                    )
                }
                else -> {
                    ActivityViewHolder(
                            LayoutInflater.from(parent.context).inflate(R.layout.item_activity, parent, false)
                    )
                }
            }
            return viewHolder
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_package)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val packageName = intent.getStringExtra(packageNameExtraKey)
        val name = intent.getStringExtra(nameExtraKey)
        val iconName = intent.getStringExtra(iconExtraKey)
        // The title is the name extra as given, which is null if the caller did not supply it.
        title = name

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The result is built with ComponentName.flattenToString, so the caller can rebuild the
        // component with ComponentName.unflattenFromString.
        recycler.adapter = ActivityListAdapter(iconName, { activityInfo ->
            val intent = Intent()
            intent.putExtra("component", ComponentName(activityInfo.packageName, activityInfo.name).flattenToString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(BottomSpacingDecoration())
        // GET_ACTIVITIES is needed for packageInfo.activities to be filled. getPackageInfo throws
        // NameNotFoundException when the package is not installed.
        val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)

        val activities = packageInfo.activities
        // activities is null when the package declares none; the screen then closes as if Back had
        // been pressed.
        if (activities == null) {
            onBackPressed()
            return
        }
        //列表加载
        val listAdapter = recycler.adapter as ActivityListAdapter

        listAdapter.items.clear()

        // Only exported activities, the ones other apps may start, are listed. Each becomes an
        // activity row, and no section headers are added.
        listAdapter.items.addAll(activities.filter { it.exported }.map { Item(ActivityListAdapter.activityViewType, it) })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home closes the screen like Back, and the item is still passed on to super.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

}

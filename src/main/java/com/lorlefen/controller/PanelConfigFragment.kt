/*
 * Shows the configuration rows for one panel slot, addressed by page and index, in a RecyclerView
 * backed by ConfigAdapter. loadConfigs builds the rows on a background thread through
 * AsyncTask.execute. The first row is a fixed panel-type entry, followed by the rows from a
 * provider chosen by DataRepository.getPanelType. The finished list is then posted through the
 * handler to replace the adapter's items in one step. onViewCreated starts by loading page 0,
 * index 0.
 */
package com.lorlefen.controller

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.calendar2.ConfigAdapter
import app.config.EmptyConfigProvider
import app.config.ProviderRegistry
import app.data.repo.DataRepository
import app.cron.picker.DebugLog
import com.lorlefen.controller.objs.ConfigObj

class PanelConfigFragment: Fragment() {

    val adapter = ConfigAdapter()
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * posts in loadConfigs run there, and the adapter is changed only on that thread.
     */
    private val handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_panel_config, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler)
        recycler.adapter = adapter

        //数据加载
        loadConfigs(0, 0)
    }

    fun loadConfigs(page: Int, index: Int) {
        AsyncTask.execute {
            // The fragment may be detached before or while the task runs; getString and the
            // provider both need the activity, so it is read once here.
            val host = activity
            if (host == null) {
                DebugLog.log()
                return@execute
            }
            // The panel type of the slot selects a provider from ProviderRegistry; when none is
            // registered for that value, an EmptyConfigProvider for it is used.
            val iconCount = DataRepository.getPanelType(page, index)
            val provider = ProviderRegistry.PROVIDERS.get(iconCount) ?: EmptyConfigProvider(iconCount)

            val list = mutableListOf<ConfigObj>()

            // The panel-type row always comes first. Its second handler casts activity to
            // MainActivity when clicked and opens the drawer.
            list.add(ConfigObj(host.getString(R.string.panel_type), R.drawable.top_nav_panel.toString(), host.getString(R.string.panel_type_desc), NoOpConfigClickListener, { _, _ ->
                (activity as MainActivity).openDrawer()
            }))
            val message = "List:$list,$provider,$activity"
            DebugLog.log()
            host.also {
                list.addAll(provider.createConfigs(it, page, index))
            }

            // The list is swapped in whole, cleared and then refilled, inside a single post, so
            // the adapter never shows a partly built list.
            handler.post {
                adapter.items.clear()
                adapter.items.addAll(list)
                adapter.notifyDataSetChanged()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Runs a picker screen with two grids: the upper one shows the candidate list held by
 * AppIconListHelper, which is filled by AppIconLoadTask in the background and filtered by the
 * search box, while the lower one shows the AppIcons saved in IconRepository. Choosing a candidate
 * calls the helper's addIcon override. It saves the icon unless one with the same package is
 * already stored, rebuilds selectedItems and posts an AppIconChangedEvent. selectedItems is shared
 * by the lower grid's adapter, its span lookup, its ItemTouchHelper callback and onEvent. It is
 * rebuilt from the repository by reloadItems and patched in place when a changed icon arrives on
 * the bus, which the activity joins in onCreate and leaves in onDestroy.
 */
package com.lorlefen.edge;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.control.CallbackDialogActivity;
import shared.lib.app.databinding.ActivityPickAppBinding;
import shared.lib.app.databinding.ItemEdgeAppIconDotLineBinding;
import shared.lib.app.databinding.ItemWidgetListIconBinding;
import app.cron.picker.ImageLoader;
import shared.lib.edge.IconLongClickListener;
import shared.lib.edge.event.AppIconChangedEvent;
import shared.lib.edge.data.IconRepository;
import shared.lib.edge.picker.AppIconListHelper;
import shared.lib.edge.picker.AppIconLoadTask;
import shared.lib.edge.picker.AppIconLoaderView;
import shared.lib.edge.picker.AppIconSearchWatcher;
import shared.lib.edge.picker.AppIconSpanLookup;
import shared.lib.edge.picker.SelectedItemsCallback;
import shared.view.util.ext.ViewUtils;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.IconUiObj;
import com.lorlefen.controller.objs.Item;
import com.lorlefen.controller.widget.IconImageView;
import com.lorlefen.edge.objs.AppIcon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import shared.lib.edge.IconClickListener;

public final class PickAppActivity extends CallbackDialogActivity {

    /**
     * Renders selectedItems for the lower grid. The view type of each position is the Item's own
     * type, so any type value placed in the list must be one that onCreateViewHolder accepts.
     */
    public final class SelectedAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final class IconViewHolder extends RecyclerView.ViewHolder {
            public final ItemWidgetListIconBinding binding;

            public IconViewHolder(ItemWidgetListIconBinding itemWidgetListIconBinding) {
                super(itemWidgetListIconBinding.getRoot());
                this.binding = itemWidgetListIconBinding;
            }
        }

        public final class DotLineViewHolder extends RecyclerView.ViewHolder {
            public DotLineViewHolder(ItemEdgeAppIconDotLineBinding itemEdgeAppIconDotLineBinding) {
                super(itemEdgeAppIconDotLineBinding.getRoot());
            }
        }

        @Override
        public int getItemCount() {
            return PickAppActivity.this.selectedItems.size();
        }

        @Override
        public int getItemViewType(int i) {
            // The type is passed straight through, so 0 and 1 get the icon layout and 2 gets the
            // dot line. Any other value makes onCreateViewHolder throw.
            return PickAppActivity.this.selectedItems.get(i).getType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            // The empty placeholder holds an empty string rather than an AppIcon. It fails the
            // check below, so its cell keeps the inflated icon layout and none of the text,
            // visibility or listeners are set here.
            Item item = PickAppActivity.this.selectedItems.get(i);
            if (holder instanceof IconViewHolder) {
                final IconViewHolder iconViewHolder = (IconViewHolder) holder;
                Object obj = item.getObj();
                if (obj instanceof AppIcon) {
                    AppIcon appIcon = (AppIcon) obj;
                    iconViewHolder.binding.tvName.setText(appIcon.getName());
                    ViewUtils.show(iconViewHolder.binding.tvDelete);
                    ViewUtils.hide(iconViewHolder.binding.tmpFolder);
                    // A folder draws its member icons through ivFolder; the members are looked up
                    // in the repository by the folder's uuid on every bind.
                    if (appIcon.isFolder()) {
                        ViewUtils.show(iconViewHolder.binding.ivFolder);
                        // Invisible, not gone, so ivIcon keeps its layout space while the folder
                        // view draws over it.
                        iconViewHolder.binding.ivIcon.setVisibility(View.INVISIBLE);
                        List<AppIcon> folderIcons = IconRepository.getFolderIcons(appIcon.getUuid());
                        iconViewHolder.binding.ivFolder.setIcons(folderIcons);
                    } else {
                        ViewUtils.hide(iconViewHolder.binding.ivFolder);
                        IconImageView iconImageView = iconViewHolder.binding.ivIcon;
                        ViewUtils.show(iconImageView);
                        // Loads the icon off the main thread
                        ImageLoader.setImageSrc(iconImageView, appIcon.getIcon());
                    }
                    // The first IconClickListener argument separates a tap on the whole cell (0)
                    // from a tap on the delete label (1). Both get the holder and the bound icon.
                    iconViewHolder.binding.getRoot().setOnClickListener(new IconClickListener(0, iconViewHolder, obj));
                    iconViewHolder.binding.getRoot().setOnLongClickListener(new IconLongClickListener(iconViewHolder));
                    iconViewHolder.binding.tvDelete.setOnClickListener(new IconClickListener(1, iconViewHolder, obj));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Placeholder (0) and app (1) items share the icon layout. A new Item type needs a
            // branch here and a matching case in the span lookup set up in onCreate, or binding it
            // throws.
            if (i == PickAppActivity.this.appType || i == PickAppActivity.emptyType) {
                return new IconViewHolder(ItemWidgetListIconBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
            } else if (i == PickAppActivity.this.dotLineType) {
                return new DotLineViewHolder(ItemEdgeAppIconDotLineBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
            } else {
                String message = "Unknown viewType:" + i;
                throw new IllegalArgumentException(message);
            }
        }
    }

    /**
     * Type tag for saved app icons. It must stay different from emptyType (0) and dotLineType (2),
     * because both the adapter and the span lookup switch on these values.
     */
    public final int appType = 1;
    public final SelectedAppAdapter selectedAdapter = new SelectedAppAdapter();
    public final int dotLineType = 2;
    public ActivityPickAppBinding binding;
    public ItemTouchHelper touchHelper;
    public AppIconListHelper listHelper;
    /**
     * The list backing the lower grid, shared by the adapter, the span lookup, the touch callback
     * and onEvent. Whoever changes it must then notify selectedAdapter, because the adapter reads
     * it directly on every bind and count.
     */
    public final List<Item> selectedItems = new ArrayList();

    /**
     * Type of the single placeholder item that reloadItems adds when nothing is saved.
     */
    public static final int emptyType = 0;

    /**
     * Rebuilds the list in repository order, so positions match the saved order. With no saved
     * icons, one placeholder is added so the grid still has a cell. It never notifies the adapter:
     * addIcon calls notifyDataSetChanged afterwards, and onCreate runs it before the grid's first
     * layout.
     */
    public final void reloadItems() {
        this.selectedItems.clear();
        for (AppIcon appIcon : IconRepository.getAppIcons()) {
            this.selectedItems.add(new Item(this.appType, appIcon));
        }
        if (this.selectedItems.isEmpty()) {
            this.selectedItems.add(new Item(emptyType, ""));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ActivityPickAppBinding inflate = ActivityPickAppBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        setSupportActionBar(this.binding.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Pick Apps");
        // Anonymous subclass that hooks the shared helper into this screen. addIcon receives a
        // chosen candidate, and launchIntent routes the helper's own screens through this
        // activity.
        AppIconListHelper helper = new AppIconListHelper(this) {
            @Override
            public void addIcon(IconUiObj iconUiObj) {
                // Each new entry gets a fresh random UUID as its identity. That UUID is what
                // onEvent later matches on, while duplicates are detected by package instead.
                AppIcon appIcon = new AppIcon(UUID.randomUUID().toString(), iconUiObj.getIcon(), iconUiObj.getName(), iconUiObj.getAddition(), null, 16, null);
                // Works on a mutable copy of the stored list and writes it back only if something
                // is appended.
                List<AppIcon> icons = CollectionsKt.toMutableList(IconRepository.getAppIcons());
                boolean exists = false;
                // Stops at the first stored icon whose package equals the picked one.
                // Objects.equals makes two null packages count as equal. Example: with stored
                // packages [a, b] and a picked b, exists becomes true and nothing is saved.
                if (!icons.isEmpty()) {
                    Iterator it = icons.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (Objects.equals(((AppIcon) it.next()).getPkg(), appIcon.getPkg())) {
                            exists = true;
                            break;
                        }
                    }
                }
                if (!exists) {
                    icons.add(appIcon);
                    IconRepository.saveAppIcons(icons);
                }
                // Reload, notify and post run even when the pick was a duplicate, so the grid and
                // other subscribers refresh either way.
                PickAppActivity.this.reloadItems();
                PickAppActivity.this.selectedAdapter.notifyDataSetChanged();
                // The event carries a null icon, which onEvent below ignores, so it only reaches
                // other subscribers.
                EventBus.getDefault().post(new AppIconChangedEvent(null, 1));
            }

            @Override
            public void launchIntent(Intent intent, int i) {
                // The helper's request code is passed through unchanged, so its result reaches
                // onActivityResult and from there the helper.
                PickAppActivity.this.startActivityForResult(intent, i);
            }
        };
        View root = this.binding.getRoot();
        // The candidate grid has three columns. AppIconSpanLookup decides per position how many of
        // them a cell takes, based on the helper's state.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(helper.context, 3);
        RecyclerView recyclerView = root.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(helper.adapter);
        recyclerView.addItemDecoration(new AppIconListHelper.SpacingDecoration());
        gridLayoutManager.setSpanSizeLookup(new AppIconSpanLookup(helper));
        // The search field is looked up by id and may be absent, in which case no text watcher is
        // attached and the list is not filtered.
        TextView textView = root.findViewById(R.id.et_search);
        if (textView != null) {
            textView.addTextChangedListener(new AppIconSearchWatcher(helper));
        }
        AppIconLoaderView appIconLoaderView = new AppIconLoaderView(root);
        // pendingIcons is cleared before the background load starts, so the load begins from an
        // empty pending set.
        helper.pendingIcons.clear();
        // AsyncTask.execute runs the load on a background thread. The loader view is given the
        // root view so the task can update the screen while it works.
        AsyncTask.execute(new AppIconLoadTask(helper.context, helper, appIconLoaderView));
        // Kept so onActivityResult can forward results to the same helper.
        this.listHelper = helper;
        // The lower grid has two columns.
        GridLayoutManager selectedLayoutManager = new GridLayoutManager(this, 2);
        this.binding.recyclerSelect.setLayoutManager(selectedLayoutManager);
        this.binding.recyclerSelect.setAdapter(this.selectedAdapter);

        // App and placeholder cells take one of the two columns; any other type, such as the dot
        // line, spans both. Example: types [1, 1, 2] put two icons on the first row and the dot
        // line alone on the second.
        selectedLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int type = PickAppActivity.this.selectedItems.get(i).getType();
                if (type == PickAppActivity.this.appType || type == PickAppActivity.emptyType) {
                    return 1;
                }
                return 2;
            }
        });

        // The drag callback gets the same list and adapter the lower grid renders, so the order it
        // works with is the order on screen.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SelectedItemsCallback(this.selectedItems, this.selectedAdapter));
        itemTouchHelper.attachToRecyclerView(this.binding.recyclerSelect);
        this.touchHelper = itemTouchHelper;
        // Filled after the adapter is attached but before the first layout, so no notify call is
        // needed here.
        reloadItems();
        // Registration comes last, after selectedItems and the adapter exist, because onEvent uses
        // both. The matching unregister in onDestroy drops the bus's reference to this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Replaces the saved icon whose uuid equals the event icon's
     * uuid, and rebinds only that cell. Events with a null icon, like the one addIcon posts, are
     * skipped. Example: a match at position 3 sets index to 3 and calls notifyItemChanged(3). With
     * no match, index stays -1 and nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(AppIconChangedEvent appIconChangedEvent) {
        int index;
        if (appIconChangedEvent.icon != null) {
            Iterator<Item> it = this.selectedItems.iterator();
            int position = 0;
            while (true) {
                if (!it.hasNext()) {
                    index = -1;
                    break;
                }
                Object obj = it.next().getObj();
                if (!(obj instanceof AppIcon)) {
                    // A non-AppIcon item such as the placeholder gives a null uuid below, so it
                    // can match only an event icon whose uuid is also null.
                    obj = null;
                }
                AppIcon appIcon = (AppIcon) obj;
                if (Objects.equals(appIcon != null ? appIcon.getUuid() : null, appIconChangedEvent.icon.getUuid())) {
                    index = position;
                    break;
                }
                position++;
            }
            if (index >= 0) {
                // The item is replaced rather than mutated, and the app type is kept.
                this.selectedItems.set(index, new Item(this.appType, appIconChangedEvent.icon));
                this.selectedAdapter.notifyItemChanged(index);
            }
        }
    }

    /** Results of the screens the helper starts (the activity chooser) go back to it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.listHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in onCreate.
        if (menuItem.getItemId() == android.R.id.home) {
            // The event still goes on to super, and its result is what this method returns.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

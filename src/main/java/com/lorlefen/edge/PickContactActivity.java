/*
 * Runs a contact picker with the same two-grid layout as the app picker. The upper grid is
 * ContactListHelper's list of device contacts, which loads only once READ_CONTACTS is granted. The
 * lower grid shows the ContactIcons saved in IconRepository. Choosing a contact calls the helper's
 * addIcon override. It saves the contact unless one with the same phone number is stored, rebuilds
 * selectedItems and posts a ContactChangedEvent. Dragging in the lower grid swaps the same two
 * positions in the repository list and in selectedItems, saves at once and posts the event again.
 * Unlike the app picker, the activity posts events but does not subscribe to the bus.
 */
package com.lorlefen.edge;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import shared.lib.app.databinding.ActivityPickAppBinding;
import shared.lib.app.databinding.ItemEdgeAppIconDotLineBinding;
import shared.lib.app.databinding.ItemWidgetListIconBinding;
import app.cron.picker.ImageLoader;
import shared.lib.edge.ContactClickListener;
import shared.lib.edge.ContactDeleteClickListener;
import shared.lib.edge.ContactLongClickListener;
import shared.lib.edge.event.ContactChangedEvent;
import shared.lib.edge.data.IconRepository;
import shared.lib.edge.picker.ContactListHelper;
import shared.lib.edge.picker.ContactSearchWatcher;
import shared.lib.edge.picker.ContactSpanLookup;
import shared.view.util.ext.ViewUtils;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.IconUiObj;
import com.lorlefen.controller.objs.Item;
import com.lorlefen.edge.objs.ContactIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

public final class PickContactActivity extends AppCompatActivity {

    /**
     * Renders selectedItems for the lower grid; each position's view type is the Item's own type.
     */
    public final class SelectedContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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
            return PickContactActivity.this.selectedItems.size();
        }

        @Override
        public int getItemViewType(int i) {
            return PickContactActivity.this.selectedItems.get(i).getType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            Item item = PickContactActivity.this.selectedItems.get(i);
            if (holder instanceof IconViewHolder) {
                final IconViewHolder iconViewHolder = (IconViewHolder) holder;
                Object obj = item.getObj();
                // The placeholder's empty string fails this check, so its cell is left without
                // image, text or listeners.
                if (obj instanceof ContactIcon) {
                    ContactIcon contactIcon = (ContactIcon) obj;
                    ImageLoader.setImageSrc(iconViewHolder.binding.ivIcon, contactIcon.getIcon());
                    iconViewHolder.binding.tvName.setText(contactIcon.getName());
                    ViewUtils.show(iconViewHolder.binding.tvDelete);
                    iconViewHolder.binding.getRoot().setOnLongClickListener(new ContactLongClickListener(iconViewHolder));
                    // Every cell's tap shares one ContactClickListener. The delete label gets a
                    // listener bound to this holder and contact.
                    iconViewHolder.binding.getRoot().setOnClickListener(ContactClickListener.INSTANCE);
                    iconViewHolder.binding.tvDelete.setOnClickListener(new ContactDeleteClickListener(iconViewHolder, obj));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Placeholder (0) and contact (1) share the icon layout. Any type other than these and
            // 2 throws, so a new Item type needs a branch here and in the span lookup.
            if (i == PickContactActivity.this.contactType || i == PickContactActivity.emptyType) {
                return new IconViewHolder(ItemWidgetListIconBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
            } else if (i == PickContactActivity.this.dotLineType) {
                return new DotLineViewHolder(ItemEdgeAppIconDotLineBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
            } else {
                String message = "Unknown viewType:" + i;
                throw new IllegalArgumentException(message);
            }
        }
    }

    /**
     * Type tag for saved contacts. The adapter and span lookup switch on it together with
     * emptyType (0) and dotLineType (2).
     */
    public final int contactType = 1;
    public final SelectedContactAdapter selectedAdapter = new SelectedContactAdapter();
    public final int dotLineType = 2;
    public ActivityPickAppBinding binding;
    public ItemTouchHelper touchHelper;
    public ContactListHelper contactHelper;
    /**
     * Shared by the adapter, the span lookup, the drag callback and addIcon. Its order must mirror
     * the repository's contact list, because onMove swaps the same positions in both.
     */
    public final List<Item> selectedItems = new ArrayList();

    public static final int emptyType = 0;

    /**
     * Rebuilds the list in repository order; with nothing saved, one placeholder is added. Callers
     * must notify the adapter themselves, as addIcon does.
     */
    public final void reloadItems() {
        this.selectedItems.clear();
        for (ContactIcon contactIcon : IconRepository.getContactIcons()) {
            this.selectedItems.add(new Item(this.contactType, contactIcon));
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
        setTitle("Pick Contact");
        // Anonymous subclass that connects the helper to this screen. addIcon receives the chosen
        // contact, and launchIntent routes the helper's screens through this activity.
        this.contactHelper = new ContactListHelper(this) {
            @Override
            public void addIcon(IconUiObj iconUiObj) {
                // Each saved contact gets a fresh random UUID, while duplicates are detected by
                // phone number.
                ContactIcon contactIcon = new ContactIcon(UUID.randomUUID().toString(), iconUiObj.getIcon(), iconUiObj.getName(), iconUiObj.getAddition());
                List<ContactIcon> icons = CollectionsKt.toMutableList(IconRepository.getContactIcons());
                boolean exists = false;
                // Stops at the first stored contact with an equal phone number. Objects.equals
                // treats two null numbers as equal. Example: a stored number equal to the picked
                // one sets exists, so nothing is saved.
                if (!icons.isEmpty()) {
                    Iterator it = icons.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (Objects.equals(((ContactIcon) it.next()).getPhoneNumber(), contactIcon.getPhoneNumber())) {
                            exists = true;
                            break;
                        }
                    }
                }
                if (!exists) {
                    icons.add(contactIcon);
                    IconRepository.saveContactIcons(icons);
                }
                // Reload, notify and post happen even for a duplicate pick.
                PickContactActivity.this.reloadItems();
                PickContactActivity.this.selectedAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new ContactChangedEvent());
            }

            @Override
            public void launchIntent(Intent intent, int i) {
                PickContactActivity.this.startActivityForResult(intent, i);
            }
        };
        ContactListHelper contactListHelper = this.contactHelper;
        View root = this.binding.getRoot();
        // The contact grid has three columns. ContactSpanLookup decides per position how many of
        // them a cell takes.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(contactListHelper.context, 3);
        RecyclerView recyclerView = root.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(contactListHelper.adapter);
        recyclerView.addItemDecoration(new ContactListHelper.SpacingDecoration());
        gridLayoutManager.setSpanSizeLookup(new ContactSpanLookup(contactListHelper));
        // If the layout has no et_search field, no watcher is attached and the list is not
        // filtered.
        TextView textView = root.findViewById(R.id.et_search);
        if (textView != null) {
            textView.addTextChangedListener(new ContactSearchWatcher(contactListHelper));
        }
        GridLayoutManager selectedLayoutManager = new GridLayoutManager(this, 2);
        this.binding.recyclerSelect.setLayoutManager(selectedLayoutManager);
        this.binding.recyclerSelect.setAdapter(this.selectedAdapter);
        // Contact and placeholder cells take one of two columns; any other type spans both.
        selectedLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int type = PickContactActivity.this.selectedItems.get(i).getType();
                if (type == PickContactActivity.this.contactType || type == PickContactActivity.emptyType) {
                    return 1;
                }
                return 2;
            }
        });

        // Each onMove swaps two neighbouring entries at once: the repository list is loaded,
        // swapped and saved, then selectedItems is swapped the same way. Example: dragging
        // position 0 onto 1 stores the new order immediately and calls notifyItemMoved(0, 1).
        // Returning true accepts the move.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                List<ContactIcon> contactIcons = IconRepository.getContactIcons();
                // The adapter positions are all read before notifyItemMoved, so the three swaps
                // and the notify use the same pre-move pair.
                Collections.swap(contactIcons, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                IconRepository.saveContactIcons(contactIcons);

                Collections.swap(PickContactActivity.this.selectedItems, viewHolder.getAdapterPosition(), target.getAdapterPosition());

                SelectedContactAdapter selectedContactAdapter = PickContactActivity.this.selectedAdapter;
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                selectedContactAdapter.notifyItemMoved(fromPosition, toPosition);
                // Posted on every step of a drag, so subscribers see each intermediate order, not
                // only the final one.
                EventBus.getDefault().post(new ContactChangedEvent());
                return true;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag up, down, start and end; no swipe
                return 3342336;
            }

            // Left empty because the movement flags allow no swipe.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }
        });
        itemTouchHelper.attachToRecyclerView(this.binding.recyclerSelect);
        this.touchHelper = itemTouchHelper;
        // Filled after the adapter is attached and before the first layout, so no notify call is
        // needed.
        reloadItems();
        // Without the permission, contacts load only after the grant
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            // 222 is the request code that onRequestPermissionsResult matches on.
            requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 222);
        } else {
            // NoopAction fills the callback parameter loadContacts takes, so no extra work runs
            // through it.
            this.contactHelper.loadContacts(NoopAction.INSTANCE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Integer num;
        // A result with any other request code is ignored.
        if (requestCode == 222) {
            if (!(grantResults.length == 0)) {
                num = grantResults[0];
            } else {
                num = null;
            }
            if (num != null) {
                if (num.intValue() == PackageManager.PERMISSION_GRANTED) {
                    this.contactHelper.loadContacts(NoopAction.INSTANCE);
                }
            }
        }
    }
}

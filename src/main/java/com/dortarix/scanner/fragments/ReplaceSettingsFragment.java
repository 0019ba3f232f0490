/*
 * Lists replace values from the Room DAO in a RecyclerView whose rows can be dragged into a new
 * order, and keeps that list in step with the database. Tapping a row or the add button opens an
 * edit dialog, and its result, returned under "edit_dialog", inserts, updates or deletes an entry.
 * A drag swaps items only in memory, and on release every entry is renumbered and saved. A delete
 * first removes the row from memory only, behind a Snackbar with Undo, and reaches the database
 * when the Snackbar closes without that action.
 */
package com.dortarix.scanner.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.dortarix.scanner.ScannerApplication;
import com.dortarix.scanner.room.ReplaceDao;
import com.dortarix.scanner.room.ReplaceValueAdapter;
import com.dortarix.scanner.room.entities.ReplaceValue;
import com.dortarix.scanner.widget.ReplaceValueEditDialog;
import com.nordalp.scanner.R;

import java.util.ArrayList;
import java.util.Collections;

public class ReplaceSettingsFragment extends Fragment implements FragmentWithHelp {

    ReplaceValueAdapter adapter;
    ReplaceDao replaceDao;
    /**
     * This is the last deleted item and its old index, kept for undoDelete. A new delete
     * overwrites both, so only the most recent one can be undone through these fields.
     */
    ReplaceValue recentlyRemovedItem;
    int recentlyRemoveIndex;
    RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_replace, container, false);

        // The DAO is called directly on the thread that runs onCreateView.
        replaceDao = ((ScannerApplication) requireContext().getApplicationContext()).appDatabase.replaceDao();

        adapter = new ReplaceValueAdapter();
        // The list must exist before addAll fills it with the rows from getAll, in the order the
        // DAO returns them.
        adapter.items = new ArrayList<>();
        adapter.onItemClickListener = new ReplaceValueAdapter.OnItemClick() {
            @Override
            public void onDeleted(int index, View view) {
                deleteItem(index, view);
            }

            @Override
            public void onItemClicked(int index) {
                ReplaceValue item = adapter.items.get(index);

                FragmentManager fm = requireActivity().getSupportFragmentManager();
                // The row index travels with the dialog so its result names the row to replace.
                // The add button passes -1 instead.
                ReplaceValueEditDialog dialog = new ReplaceValueEditDialog(item, index);
                dialog.show(fm, "edit_dialog");
            }
        };
        adapter.items.addAll(replaceDao.getAll());

        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));

        DividerItemDecoration divider = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        list.addItemDecoration(divider);

        list.setAdapter(adapter);

        ItemTouchHelper.Callback callback = new ReplaceValueAdapter.SimpleItemTouchHelperCallback(
                new ReplaceValueAdapter.ItemMoveCallback() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // While dragging, only the in-memory list and the view change. Nothing is saved
                // until release.
                Collections.swap(adapter.items, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemReleased() {
                // Every item is renumbered to its index and saved, even rows that did not move.
                // For example, if the third of three items is dragged to the top, the positions
                // become 0, 1, 2 in the new order.
                for (int i = 0; i < adapter.items.size(); i++) {
                    adapter.items.get(i).positon = i;
                    replaceDao.update(adapter.items.get(i));
                    adapter.notifyItemChanged(i);
                }
            }
        });
        ItemTouchHelper helper = new ItemTouchHelper( callback);
        helper.attachToRecyclerView(list);

        ExtendedFloatingActionButton addButton = view.findViewById(R.id.floating_action_button);
        addButton.setOnClickListener(v -> {
            ReplaceValue item = new ReplaceValue();
            item.active = true;

            FragmentManager fm = requireActivity().getSupportFragmentManager();
            ReplaceValueEditDialog dialog = new ReplaceValueEditDialog(item, -1);
            dialog.show(fm, "edit_dialog");
        });

        // The listener is tied to this fragment's lifecycle, so results arrive only while the
        // fragment is at least started.
        requireActivity().getSupportFragmentManager().setFragmentResultListener("edit_dialog", this, (requestKey, result) -> {
            int position = result.getInt("position");
            // If the dialog did not set the "delete" key, it counts as false.
            boolean delete = result.getBoolean("delete", false);

            ReplaceValue item = (ReplaceValue) result.getSerializable("item");
            // A position of -1 marks a new item. It takes the next position, so with 4 items it
            // gets position 4 and is appended at index 4.
            if (position == -1) {
                item.positon = adapter.items.size();
                adapter.items.add(item);
                replaceDao.upsert(item);
                // Adapter notifications are posted to the list so they run after this callback
                // returns.
                list.post(() -> adapter.notifyItemInserted(adapter.items.size()-1));
            } else if (delete) {
                deleteItem(position, requireView().findViewById(R.id.list));
            } else {
                adapter.items.set(position, item);
                replaceDao.update(item);
                list.post(() -> adapter.notifyItemChanged(position));
            }
        });

        return view;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void deleteItem(int index, View view) {
        // The removed item and its index are stored before removal so that Undo can restore the
        // row to the same place.
        recentlyRemovedItem = adapter.items.get(index);
        recentlyRemoveIndex = index;
        adapter.items.remove(index);
        // The whole list is refreshed because every row after the removed one shifts up by one.
        list.post(() -> adapter.notifyDataSetChanged());

        Snackbar snackbar = Snackbar.make(view, "Item was deleted!", Snackbar.LENGTH_LONG);

        View.OnClickListener listener = v -> undoDelete();

        snackbar.setAction("Undo", listener);
        // A local copy lets this Snackbar delete its own item even if a later delete overwrites
        // recentlyRemovedItem first.
        final ReplaceValue removedItem = recentlyRemovedItem;
        Snackbar.Callback callback = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int dismissEvent) {
                // Unregistering makes this handler run once per Snackbar.
                snackbar.removeCallback(this);

                // The item is only removed from the database if the deletion was not undone
                switch (dismissEvent) {
                    case Snackbar.Callback.DISMISS_EVENT_TIMEOUT:
                    case Snackbar.Callback.DISMISS_EVENT_SWIPE:
                    case Snackbar.Callback.DISMISS_EVENT_MANUAL:
                    case Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE:
                        // A consecutive dismissal happens when another Snackbar replaces this one,
                        // for example after a second quick delete, so the earlier item is still
                        // deleted.
                        replaceDao.delete(removedItem);
                    // The Undo action skips the delete, so the row stays in the database
                    // unchanged.
                    case Snackbar.Callback.DISMISS_EVENT_ACTION:
                    default:
                        break;
                }
            }
        };
        snackbar.addCallback(callback);
        snackbar.show();
    }

    private void undoDelete() {
        // Only memory is restored. The database row was never deleted while the Snackbar was
        // showing.
        adapter.items.add(recentlyRemoveIndex, recentlyRemovedItem);
        list.post(() -> adapter.notifyItemInserted(recentlyRemoveIndex));
    }

    @Override
    public String getTitle() {
        return getString(R.string.fragment_title_replace_characters);
    }

    @Override
    public String getHelpPath() {
        return "replace.html";
    }

    @Override
    public boolean hasHelp() {
        return true;
    }

}

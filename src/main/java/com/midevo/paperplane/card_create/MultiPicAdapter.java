/*
 * Shows up to nine picture URIs in a RecyclerView as square tiles, followed by an add tile while
 * fewer than nine are present. Tapping a picture tile asks the CardCreateView listener to open a
 * preview at that position, and tapping the add tile asks it for the pick dialog. A long press
 * asks the DragStartListener to start a drag, and onItemMove then reorders picUris to match.
 * Deletes and moves change the passed-in list in place, so the caller sees the new order and the
 * removals.
 */
package com.midevo.paperplane.card_create;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midevo.paperplane.R;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.drag.DragStartListener;
import com.midevo.paperplane.utils.drag.ItemTouchAdapter;
import com.midevo.paperplane.utils.drag.ItemTouchHolder;

import java.util.Collections;
import java.util.List;

public class MultiPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied; deletes and drags change the caller's list directly.
     */
    private List<Uri> picUris;
    private final DragStartListener dragStarter;
    /**
     * Width and height, in pixels, given to every tile's layout params.
     */
    private int itemSize;
    private CardCreateContract.CardCreateView clickListener;
    /**
     * View types: 0 for a picture tile, 1 for the trailing add tile.
     */
    private final int typeItem = 0;
    private final int typeFooter = 1;

    public MultiPicAdapter(Context context,
                           List<Uri> picUris,
                           DragStartListener dragStarter,
                           CardCreateContract.CardCreateView clickListener,
                           int size) {
        this.context = context;
        this.picUris = picUris;
        inflater = LayoutInflater.from(context);
        this.dragStarter = dragStarter;
        itemSize = size;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With three pictures, positions 0 to 2 are pictures and position 3 is the add tile; with
        // nine pictures there is no add tile.
        if (picUris.size() < 9 && position == picUris.size()) {
            return typeFooter;
        }
        return typeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both tile types use the same layout; the footer differs only in its holder and in hiding
        // delete.
        if (viewType == typeItem) {
            return new ItemHolder(inflater.inflate(R.layout.item_multi_img, parent, false));
        } else {
            return new FooterHolder(inflater.inflate(R.layout.item_multi_img, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).pic.setVisibility(View.VISIBLE);
            // The position equals the list index, because the add tile only ever sits after the
            // last picture.
            ImageLoader.load(context, picUris.get(position), ((ItemHolder) holder).pic);
            ((ItemHolder) holder).delete.setVisibility(View.VISIBLE);
        }
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).delete.setVisibility(View.GONE);
        }
    }


    /**
     * Counts one extra slot for the add tile below nine pictures and caps the count at nine
     * otherwise. For example, 4 URIs give 5 items, 9 give 9, and a null list gives 0. URIs past
     * the ninth are never shown.
     */
    @Override
    public int getItemCount() {
        int count;
        if (picUris == null) {
            count = 0;
        } else {
            if (picUris.size() < 9) {
                count = picUris.size() + 1;
            } else {
                count = 9;
            }
        }
        return count;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
        // Adjacent swaps shift every item between the two positions by one. Moving 0 to 2 in [a,
        // b, c] gives [b, c, a], not just an exchange of the two ends.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(picUris, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(picUris, i, i - 1);
            }
        }
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Holds the add tile; a tap anywhere on it asks the listener to show the pick dialog.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete)
        ImageView delete;

        public FooterHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            // inflate was given the parent, so these layout params exist and are resized in place
            // to the square itemSize.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickListener.showPickDialog();
                        }
                    }
            );
        }

    }

    /**
     * Holds one picture tile, which scales up while it is selected for a drag.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements ItemTouchHolder {
        @BindView(R.id.pic)
        ImageView pic;
        @BindView(R.id.delete)
        ImageView delete;

        public ItemHolder(final View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tile already being removed has no position: a second tap does nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The URI is removed before notifying, so the item count agrees with the list
                    // when RecyclerView queries it.
                    picUris.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                    // Nine pictures had no add tile: it comes back after the eighth.
                    if (picUris.size() == 8) {
                        notifyItemInserted(8);
                    }


                }
            });

            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickListener.openMultiPreview(getAdapterPosition());
                        }
                    }
            );

            itemView.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returning false leaves the long press unconsumed, so other
                            // long-click handling on the view still runs.
                            dragStarter.onStartDrag(ItemHolder.this);
                            return false;
                        }
                    }
            );


        }

        @Override
        public void onItemSelected() {
            // Scaling to 1.2 while selected, and back to 1.0 in onItemClear, marks the tile being
            // dragged.
            itemView.setScaleY(1.2f);
            itemView.setScaleX(1.2f);
        }

        @Override
        public void onItemClear() {
            itemView.setScaleY(1.0f);
            itemView.setScaleX(1.0f);
        }
    }
}

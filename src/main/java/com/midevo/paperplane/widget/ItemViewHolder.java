/*
 * Bare RecyclerView holder that wraps an item view with no extra state.
 */
package com.midevo.paperplane.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}

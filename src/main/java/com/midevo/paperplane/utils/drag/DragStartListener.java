package com.midevo.paperplane.utils.drag;

import android.support.v7.widget.RecyclerView;

/**
 * Told when the user starts dragging a row (a long press on it).
 */
public interface DragStartListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

package com.midevo.paperplane.utils.drag;

/**
 * An adapter whose rows can be dragged to another place or swiped away.
 */
public interface ItemTouchAdapter {

    /** The row at fromPosition was dragged onto toPosition; true if it moved. */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}

package com.midevo.paperplane.utils.drag;

/**
 * A row that can be dragged: it is told when it is picked up and when it is let go.
 */
public interface ItemTouchHolder {

    void onItemSelected();

    void onItemClear();
}

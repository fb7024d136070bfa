package com.midevo.paperplane.widget;

/**
 * No-argument callback for places where only the event itself matters.
 */
public interface SimpleListener {
    void onAction();
}

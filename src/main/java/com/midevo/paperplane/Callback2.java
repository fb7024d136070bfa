package com.midevo.paperplane;

/**
 * Completion signal that carries no result and has no separate failure path.
 */
public interface Callback2 {
    public void onComplete();
}

package com.midevo.paperplane;

/**
 * Base of the presenters: the view calls onComplete once it is set up, and the presenter then
 * starts its work. It carries no result and has no failure path.
 */
public interface BasePresenter {
    public void onComplete();
}

/*
 * Generic callback that hands one result of type T to its receiver.
 */
package com.midevo.paperplane;

public interface ResultCallback<T> {
    public void onResult(T instance);
}

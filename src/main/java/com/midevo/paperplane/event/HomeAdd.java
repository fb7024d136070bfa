/*
 * Carries one public mutable flag, isClose, which starts false and is set directly by whoever
 * holds the instance.
 */
package com.midevo.paperplane.event;

public class HomeAdd {
    public boolean isClose = false;
}

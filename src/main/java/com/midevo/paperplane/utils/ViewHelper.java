package com.midevo.paperplane.utils;

/**
 * The type of a field of the video card editor that nothing uses yet; it has no members.
 */
public class ViewHelper {
}

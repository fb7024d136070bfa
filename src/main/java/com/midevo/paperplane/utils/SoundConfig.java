package com.midevo.paperplane.utils;

/**
 * Whether the transfer sound plays; the settings switch sets it (on by default, as the stored
 * "sound" preference's -1).
 */
public class SoundConfig {
    public static boolean SOUND_ON = true;
}

/*
 * A media picker filter that checks only video MIME types and marks any video longer than
 * maxSeconds as not selectable, with a message giving the limit.
 */
package com.midevo.paperplane.utils;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.EnumSet;
import java.util.Set;

/**
 * Leaves out of the media picker the videos longer than the given number of seconds.
 */
public class MaxCountFilter extends Filter {

    private final int maxSeconds;

    public MaxCountFilter(int maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        // Collects every MimeType whose isVideo is true, so needFiltering passes over pictures.
        EnumSet<MimeType> videos = EnumSet.noneOf(MimeType.class);
        for (MimeType type : MimeType.values()) {
            if (type.isVideo()) {
                videos.add(type);
            }
        }
        return videos;
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // The item's duration is in milliseconds, so the seconds are scaled as a long. With
        // maxSeconds 15 the limit is 15000: a 15000 ms video passes and a 15001 ms one is refused.
        if (needFiltering(context, item) && item.duration > maxSeconds * 1000L) {
            return new IncapableCause("视频不能超过" + maxSeconds + "秒");
        }
        // null tells the picker the item may be chosen.
        return null;
    }
}

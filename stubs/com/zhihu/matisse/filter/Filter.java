// Stand-in for the Matisse picker library (not served): the base of the app's filters. The
// picker asks filter() of every item and leaves out those it gives a cause for.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    /** The kinds of item this filter judges. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null to accept the item, or why it is refused. */
    public abstract IncapableCause filter(Context context, Item item);

    /** Whether the item is of a kind this filter judges. */
    protected boolean needFiltering(Context context, Item item) {
        return constraintTypes().contains(MimeType.ofName(item.mimeType));
    }
}

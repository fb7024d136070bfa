// Stand-in for the Matisse picker library (not served): what the picker was asked for, set
// by SelectionCreator and read by the picker.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {

    private static SelectionSpec instance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet = MimeType.allOf();
    public boolean imagesOnly;
    public int maxSelectable = 1;
    public final List<Filter> filters = new ArrayList<Filter>();

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return instance;
    }

    public static SelectionSpec getCleanInstance() {
        instance = new SelectionSpec();
        return instance;
    }
}

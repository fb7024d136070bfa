// Stand-in for the Matisse picker library (not served): the entry point, from a fragment
// that gets the picker's result in onActivityResult.
package com.zhihu.matisse;

import android.support.v4.app.Fragment;

import java.util.Set;

public final class Matisse {

    final Fragment fragment;

    private Matisse(Fragment fragment) {
        this.fragment = fragment;
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }
}

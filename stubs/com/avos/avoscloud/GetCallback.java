// Stand-in for the LeanCloud storage SDK (not served): the answer to AVQuery.getInBackground.
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {

    public abstract void done(T object, AVException e);
}

// Stand-in for the Qiniu upload SDK (not served): upload options; none are used.
package com.qiniu.android.storage;

public final class UploadOptions {
}

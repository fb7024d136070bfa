// Stand-in for the Qiniu upload SDK (not served): the outcome of an upload.
package com.qiniu.android.http;

public final class ResponseInfo {

    /** The HTTP status, or -1 when the request could not be made. */
    public final int statusCode;
    /** What went wrong, or null. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200;
    }
}

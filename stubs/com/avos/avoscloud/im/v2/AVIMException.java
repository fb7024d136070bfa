// Stand-in for the LeanCloud IM SDK (not served): an IM error.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {

    public AVIMException(String message) {
        super(message);
    }
}

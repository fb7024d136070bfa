package com.midevo.paperplane.network.RetroCallback;

/**
 * Reply envelope that holds only the head. Gson fills it from the "head" key.
 */
public class BaseCallback {

    private Head head;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    /**
     * code 200 is success (300 too for logins), msg is the server's text for the user.
     */
    public static class Head {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}

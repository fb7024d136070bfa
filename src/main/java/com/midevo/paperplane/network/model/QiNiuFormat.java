/*
 * Plain data holder for one format name string, read and written through a getter and setter; the
 * name stays null until it is set.
 */
package com.midevo.paperplane.network.model;

public class QiNiuFormat {
    private String format_name;

    public String getFormat_name() {
        return format_name;
    }

    public void setFormat_name(String format_name) {
        this.format_name = format_name;
    }
}

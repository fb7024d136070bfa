package com.midevo.paperplane.cardvirus;

/**
 * A tap on a picture of a multi-image card.
 */
public interface ImageActionListener {
    void onImageClick();
}

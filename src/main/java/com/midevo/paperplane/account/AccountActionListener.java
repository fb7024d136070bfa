package com.midevo.paperplane.account;

/**
 * The screen that hosts a list of tags or users (TagSearchFragment); the adapters hold it.
 */
public interface AccountActionListener {
}

package com.midevo.paperplane.event;

/**
 * A card was sped up: the new balance in thousandths of a yuan (-1 if unknown); also the data of
 * the infectAndSpeed reply.
 */
public class DetailSpeed {

    private int balance = -1;
    private String vid;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getVid() {
        return vid;
    }
}

/*
 * Carries the int balance posted on RxBus after a withdrawal succeeds.
 */
package com.midevo.paperplane.account.withdraw;

/**
 *
 * description :用户提现后账户余额改变的事件
 */

public class BalanceEvent {

  private int balance;

  public int getBalance() {
    return balance;
  }

  public void setBalance(int balance) {
    this.balance = balance;
  }
}

package com.midevo.paperplane.network.model;

/**
 * Data of a PingChargeCallback reply; no member of it is read.
 */
public class PingCharge {
}

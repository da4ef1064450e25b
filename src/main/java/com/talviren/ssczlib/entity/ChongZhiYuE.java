/*
 * The balance answer; the recharge screen shows it in its header.
 */
package com.talviren.ssczlib.entity;

/** The balance. */
public class ChongZhiYuE {
    public double balance;
}

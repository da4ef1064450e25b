/*
 * Maps only the coin balance, as a double, from the fields listed below; coin is public and also
 * has accessors.
 */
package com.talviren.ttzclib.entity.account;

public class Balance {

    /**
     * can_betting : 500
     * betting_stake : 5432
     * infract_rate : 1.0
     * integral_period : 1
     * integral_time : 1481140800
     * settle_time : 1481746800
     * status : 0
     * coin : 300495.00
     */

    public double coin;

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }
}

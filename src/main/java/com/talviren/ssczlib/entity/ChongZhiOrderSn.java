package com.talviren.ssczlib.entity;

/** The order that a manual transfer opens. */
public class ChongZhiOrderSn {
    public String orderSn;
}

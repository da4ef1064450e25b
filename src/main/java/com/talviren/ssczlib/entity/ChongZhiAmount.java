package com.talviren.ssczlib.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The amounts offered for a recharge, and the one filled in at first. */
public class ChongZhiAmount {
    public List<Integer> options;
    @SerializedName("default")
    public int defaultX;
}

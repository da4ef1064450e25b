package com.talviren.ttzclib.entity.rechargebeans;

/** Where an online payment goes on. */
public class PayUrlBean {
    private String url;

    public String getUrl() {
        return url;
    }
}

package com.talviren.ttzclib.entity.http;

/** The server lines that the forward URL hands out. */
public class DomainLinks {
    public String line1 = "";
    public String line2 = "";
    public String line3 = "";
    public String line4 = "";

    @Override
    public String toString() {
        return "DomainLinks{" + line1 + ", " + line2 + ", " + line3 + ", " + line4 + "}";
    }
}

package com.talviren.ssczlib.entity;

/** The next period (times in seconds: now, the lock, the draw), the previous one, and a live-draw link. */
public class GameNextResultResponse {
    public NextBean next;
    public PreviousBean previous;
    public String live;

    public static class NextBean {
        public String period;
        public int openTime;
        public int forbidTime;
        public int time;
    }

    public static class PreviousBean {
        public String period;
    }
}

/*
 * Holds two level totals as strings, plus a score and a level.
 */
package com.talviren.ttzclib.entity.extension;

public class IndexTop {

    private  String allLevel1;
    private String allLevel2;
    /**
     * score is stored as a double but exposed only as an int: the setter widens an int, and the
     * getter truncates toward zero, so a stored 12.9 reads back as 12.
     */
    private double score;
    private int level;



    public String getAllLevel1() {
        return allLevel1;
    }

    public void setAllLevel1(String allLevel1) {
        this.allLevel1 = allLevel1;
    }

    public String getAllLevel2() {
        return allLevel2;
    }

    public void setAllLevel2(String allLevel2) {
        this.allLevel2 = allLevel2;
    }

    public int getScore() {
        return (int)score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}

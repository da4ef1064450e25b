/*
 * Wraps the Toggle list from the second toggle request; results stays null until set.
 */
package com.talviren.ttzc.entity.toggle;

import java.util.List;

/**
 * 第二次获取开关的group数据
 */

public class SecondToggleResponse {

    private List<Toggle> results;

    public List<Toggle> getResults() {
        return results;
    }

    public void setResults(List<Toggle> results) {
        this.results = results;
    }
}

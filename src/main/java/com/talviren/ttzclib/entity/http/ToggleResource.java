/*
 * Data is typed as String, so the nested object in the sample is kept as text and not mapped into
 * fields here.
 */
package com.talviren.ttzclib.entity.http;

public class ToggleResource {
    /**
     * Code : 200
     * Data : {"State":400,"Message":"请求错误，没有数据信息","Data":null}
     */

    private int Code;
    private String Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

}

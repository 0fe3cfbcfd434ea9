// Stand-in for the kk securityhttp library, which no registry serves: the server's answer envelope
// {"code":1,"msg":"...","data":{...}}, read with fastjson.
package com.kk.securityhttp.domain;

/**
 * One server answer: a result code (1 is success), a message and the data.
 */
public class ResultInfo<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

package com.yc.dwf360.model.bean;

/**
 * One ad network's place in an ad order: its sort key, its count and the network type ("csj",
 * "ks" or "tx"), which the app sets after parsing.
 */
public class AdCount {

    private int sort;
    private int count;
    private String type;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

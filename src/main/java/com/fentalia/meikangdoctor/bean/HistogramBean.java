/*
 * An immutable bar entry: name and value are set once in the constructor and are only read
 * afterwards.
 */
package com.fentalia.meikangdoctor.bean;

/**
 * 横向柱状图的一根柱子：标签和占比（0~1）
 */
public class HistogramBean {

    private String name;
    private double value;

    public HistogramBean(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}

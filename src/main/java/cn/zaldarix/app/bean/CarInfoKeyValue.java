package cn.zaldarix.app.bean;

/**
 * One entry of a car's info grid: an icon and its text.
 */
public class CarInfoKeyValue {
    private String name;
    private int picId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }
}

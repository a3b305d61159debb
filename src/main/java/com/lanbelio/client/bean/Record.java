/*
 * Gson fills these fields. toString is the text the ArrayAdapter lists show: the title alone, or
 * the title with desc on a second line.
 */
package com.lanbelio.client.bean;

/**
 * A correction or a study.
 */
public class Record {

    public String id;
    public String tagid;
    public String title;
    public String desc;
    public int month;
    public int day;

    @Override
    public String toString() {
        return desc == null || desc.isEmpty() ? title : title + "\n" + desc;
    }
}

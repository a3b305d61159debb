package com.lanbelio.client.gallery.bean;

/**
 * A gallery sort, folder or resource.
 */
public class GallerySort {

    public String id;
    public String title;
    /** 2: the sort shows resources; otherwise folder lists. */
    public int datatype;

    @Override
    public String toString() {
        return title;
    }
}

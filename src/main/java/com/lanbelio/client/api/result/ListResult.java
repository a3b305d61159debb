package com.lanbelio.client.api.result;

import com.lanbelio.client.bean.Tag;

import java.util.List;

public class ListResult<T> {

    public int status;
    /** For records: how many the user has with the tag filter, in any period. */
    public int total;
    public List<Tag> tags;
    public List<T> list;
}

/*
 * One entry of the academies list, with its shown title and its id.
 */
package com.lanbelio.client.api.result;

public class Academy {

    public String title;
    public String id;
}

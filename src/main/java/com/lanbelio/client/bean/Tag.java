/*
 * A filter tag returned with record lists; its id is what record requests send as tagid.
 */
package com.lanbelio.client.bean;

public class Tag {

    public String id;
    public String name;
}

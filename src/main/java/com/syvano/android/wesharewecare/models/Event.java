/*
 * Holds one event's id, title, description, picture address and post date, with a getter and a
 * setter for each field and no checks. postDate is a mutable java.util.Date. The setter keeps the
 * very reference it is given, so a caller that changes that Date later changes this event's date
 * too.
 */
package com.syvano.android.wesharewecare.models;

import java.util.Date;

public class Event {

    private int id;
    private String title;
    private String desc;
    private String imageUrl;
    private Date postDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Date getPostDate() {
        return postDate;
    }

    public void setPostDate(Date postDate) {
        this.postDate = postDate;
    }
}

package com.ixnetor.mobey.model;

/**
 * Mutable news feed entry made of a title, a description and an int image value. Each is read and
 * replaced through final accessors that apply no checks.
 */
public class NewsFeedItem {

    private String description;
    private int image;
    private String title;

    public final String getDescription() {
        return this.description;
    }

    public final int getImage() {
        return this.image;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setImage(int image) {
        this.image = image;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}

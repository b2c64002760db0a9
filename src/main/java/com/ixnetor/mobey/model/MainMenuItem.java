package com.ixnetor.mobey.model;

/**
 * Pairs an int image id with a title string, both kept private.
 */
public class MainMenuItem {
    private int imgId;
    private String title;
}

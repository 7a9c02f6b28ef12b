/*
 * Keeps the elements as JSON text, which ActivityMain passes to FragmentCustom in a Bundle string
 * array; navItemMap indexes pages by title.
 */
package com.ralberel.packages.items;

/**
 * @description One page of the data file: its title and its "elements" array as a JSON string
 */
public class NavItem {

    private String title;
    private String elements;

    public NavItem(String title, String elements) {
        this.title = title;
        this.elements = elements;
    }

    public String getTitle() {
        return title;
    }

    public String getElements() {
        return elements;
    }
}

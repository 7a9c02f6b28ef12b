/*
 * An Element with a category, which is null when the JSON has none; FragmentOfferWall matches it
 * against tab titles.
 */
package com.ralberel.packages.items;

import com.ralberel.packages.elements.Element;

/**
 * @description An offer of the offers file: title, description, image, url and category
 */
public class OfferItem extends Element {

    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}

/*
 * Base data of a row: title, description, preview image link, a URL and a page name to open. The
 * fields stay null until set; AdapterRecyclerViewCustom reads the texts and the image for every
 * non-ad row, and the links on a tap.
 */
package com.ralberel.packages.elements;

/**
 * @description An item of a page: the fields that menu, list and offer items share
 */
public abstract class Element {

    private String textTitle;
    private String textDescription;
    private String linkPreviewImage;
    private String linkUrl;
    /**
     * Passed to FragmentCustom.getNameFragment when a menu or list row is tapped.
     */
    private String linkFragment;

    public String getTextTitle() {
        return textTitle;
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    public String getTextDescription() {
        return textDescription;
    }

    public void setTextDescription(String textDescription) {
        this.textDescription = textDescription;
    }

    public String getLinkPreviewImage() {
        return linkPreviewImage;
    }

    public void setLinkPreviewImage(String linkPreviewImage) {
        this.linkPreviewImage = linkPreviewImage;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkFragment() {
        return linkFragment;
    }

    public void setLinkFragment(String linkFragment) {
        this.linkFragment = linkFragment;
    }
}

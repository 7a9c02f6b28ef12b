/*
 * Adds to Element a button label, a download link with a save path and name, a download mode and
 * an ads flag.
 */
package com.ralberel.packages.elements;

/**
 * @description A list item with a button that downloads a file, opens a URL or opens a page.
 * list_type is the download mode: 1 skin, 2 map, 3 mod, anything else a plain file.
 */
public class ElementList extends Element {

    private String textButton;
    private String linkDownload;
    private String pathSavedFile;
    /**
     * Starts as an empty string rather than null.
     */
    private String nameSavedFile = "";
    /**
     * Set through setLayoutType and read back with getMode.
     */
    private int mode;
    /**
     * Passed to FragmentCustom along with the URL or page to open when the button is tapped.
     */
    private boolean isAds;

    public String getTextButton() {
        return textButton;
    }

    public void setTextButton(String textButton) {
        this.textButton = textButton;
    }

    public String getLinkDownload() {
        return linkDownload;
    }

    public void setLinkDownload(String linkDownload) {
        this.linkDownload = linkDownload;
    }

    public String getPathSavedFile() {
        return pathSavedFile;
    }

    public void setPathSavedFile(String pathSavedFile) {
        this.pathSavedFile = pathSavedFile;
    }

    public String getNameSavedFile() {
        return nameSavedFile;
    }

    public int getMode() {
        return mode;
    }

    public void setLayoutType(int mode) {
        this.mode = mode;
    }

    public boolean isAds() {
        return isAds;
    }

    public void setAds(boolean ads) {
        isAds = ads;
    }
}

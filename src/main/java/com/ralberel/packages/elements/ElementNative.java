/*
 * Holds the ad unit id and the height handed to AdsNative each time the row is bound; the adapter
 * reads none of its Element fields.
 */
package com.ralberel.packages.elements;

/**
 * @description A native ad slot with its own ad unit and height
 */
public class ElementNative extends Element {

    private String nativeID;
    private int nativeHeight;

    public String getNativeID() {
        return nativeID;
    }

    public void setNativeID(String nativeID) {
        this.nativeID = nativeID;
    }

    public int getNativeHeight() {
        return nativeHeight;
    }

    public void setNativeHeight(int nativeHeight) {
        this.nativeHeight = nativeHeight;
    }
}

package com.ralberel.packages.elements;

/**
 * @description A menu item: preview image and title, a tap opens menu_link_fragment
 */
public class ElementMenu extends Element {
}

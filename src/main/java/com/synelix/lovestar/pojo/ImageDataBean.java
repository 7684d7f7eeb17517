/*
 * Reference to an uploaded image under the key image; it defaults to an empty string when the key
 * is absent.
 */
package com.synelix.lovestar.pojo;

public class ImageDataBean {
    public String image = "";
}

/*
 * Pairs a title with an index into Constants.list_icons; getImageResId looks up the drawable id on
 * each call, so the index must stay within 0 to 14.
 */
package com.landalin.shopinglist.data;

public class ImageItem {

    private int imageIndex;
    private int imageResId;
    private String title;

    public ImageItem(int resId, String title) {
        super();
        // The first constructor argument is kept as the index.
        this.imageIndex = resId;
        this.title = title;
    }

    public int getImageResId() {
        return Constants.list_icons[imageIndex];
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

package com.example.dz.e_home.lalagua.gridview;

/**
 * One cell of the group member grid: the member's photo URL and name.
 */
public class ImageAndText {
    private String imageUrl;
    private String text;

    /**
     * Both values are kept as given and passed unchanged to the grid cell.
     */
    public ImageAndText(String imageUrl, String text) {
        this.imageUrl = imageUrl;
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }
}

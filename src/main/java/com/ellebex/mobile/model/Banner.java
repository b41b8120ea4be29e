package com.ellebex.mobile.model;

/**
 * A sponsor banner: the link it opens and its image. toString gives "link;image;", the form
 * BannerThread parses back.
 */
public class Banner {
    private String link;
    private String image;

    public Banner(String link, String image) {
        this.link = link;
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        return link + ";" + image + ";";
    }
}

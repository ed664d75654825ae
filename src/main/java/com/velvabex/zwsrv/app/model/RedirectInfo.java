package com.velvabex.zwsrv.app.model;

/**
 * A banner page of a ConfigInfo: its picture, and the page it opens.
 */
public class RedirectInfo {
    private String imageUrl;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

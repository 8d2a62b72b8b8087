package com.ixneria.task.sdk.entity;

/**
 * What a share carries: link, image (local path or URL), title and text.
 */
public class ShareConfigBean {
    private String shareUrl;
    private String shareImage;
    private String shareTitle;
    private String shareContent;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }
}

package model;

/**
 * One banner of a carousel: its page, the business it shows and its image (server-relative).
 */
public class Banner {
    private String BannerUrl;
    private String BusinessID;
    private String BannerImageUrl;

    public String getBannerUrl() {
        return BannerUrl;
    }

    public String getBusinessID() {
        return BusinessID;
    }

    /**
     * Server-relative: ImageFetcher needs an absolute URL, so prefix the server address first.
     */
    public String getBannerImageUrl() {
        return BannerImageUrl;
    }
}

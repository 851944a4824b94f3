/*
 * Holds what one takeout shop row displays. Most values are ready-made strings, and three booleans
 * say whether the discount, new-user and full-reduction parts apply. It also keeps the
 * full-reduction offers and the shop's link, all read through getters only.
 */
package cn.calsaza.uikit.model;

import cn.calsaza.nativeui.server.resp.TakeOutBusinessResp;

/**
 * A takeout shop as its row shows it.
 */
public class TakeOutBusiness {

    private String logoUrl;
    private String businessName;
    /**
     * Rating, sales, prices, distance and duration are strings, so no arithmetic or formatting
     * happens in this class.
     */
    private String rating;
    private String sale;
    private String startPrice;
    private String deliveryPrice;
    private String distance;
    private String deliveryDuration;
    /**
     * Each flag is stored apart from its value, so a row checks the flag rather than testing the
     * value for null.
     */
    private boolean hasDiscount;
    private String discountValue;
    private boolean hasNewUserSpecial;
    private String firstDiscountDetail;
    private boolean hasFullReduction;
    /**
     * Reuses the response's EachPromotion type directly. It stays null when nothing fills it,
     * because there is no setter.
     */
    private TakeOutBusinessResp.EachPromotion[] promotions;
    private String link;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getRating() {
        return rating;
    }

    public String getSale() {
        return sale;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public String getDistance() {
        return distance;
    }

    public String getDeliveryDuration() {
        return deliveryDuration;
    }

    public boolean isHasDiscount() {
        return hasDiscount;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public boolean isHasNewUserSpecial() {
        return hasNewUserSpecial;
    }

    public String getFirstDiscountDetail() {
        return firstDiscountDetail;
    }

    public boolean isHasFullReduction() {
        return hasFullReduction;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements show in this object
     * too.
     */
    public TakeOutBusinessResp.EachPromotion[] getPromotions() {
        return promotions;
    }

    public String getLink() {
        return link;
    }
}

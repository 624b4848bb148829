/*
 * Defines the codes sent as analytics parameter values, grouped by what they describe; all are
 * strings except one int group.
 */
package com.prirator.app.community.analytics;

public class ParamValue {
    /**
     * Same "-1" as IHttpErrorCode.ERROR_CODE, so the two cannot be told apart by value.
     */
    public static final String INVALID_CODE = "-1";

    public static interface IHttpMethod {
        String GET = "GET";
        String POST = "POST";
    }

    public static interface IHttpErrorCode {
        String ERROR_CODE = "-1";
    }

    public static interface IValueChoosePos {
        String PRODUCT_DETAIL = "1";
        String SHOPPING_CART = "2";
        String PERSONAL_CENTER = "3";
    }

    /**
     * The codes run from 1 to 7, but the last three are declared in the order 5, 7, 6.
     */
    public static interface IPageType {
        String BRAND_LIST = "1";
        String CATEGORY_LIST = "2";
        String SEARCH_LIST = "3";
        String NEW_LIST = "4";

        //大牌尖货-按降序
        String SALE_DISCOUNT_LIST = "5";
        //最新开卖-按升序
        String SALE_NEWEST_REDUCEPRICE_LIST = "7";
        //会员折扣-按降序
        String SALE_MEMBER_LIST = "6";
    }

    /**
     * Declared out of numeric order (0, 1, 5, 6, 2, 3, 4, 7); a sort is identified by its string,
     * not by its position.
     */
    public static interface ISortType {
        String DEF = "0";
        String SALES = "1";
        String NEW_TODAY = "5";
        String NEW_WEEK = "6";
        String NEWEST = "2";
        String PRICE = "3";
        String DISCOUNT = "4";

        //为你严选商品的排列方式
        String PERSONALISE = "7";
    }

    /**
     * 1-男
     * 2-女
     * 3-童
     * 4-生活
     */
    public static interface ICategoryBrandChannel{
        /**
         * These are ints, so they cannot be compared directly with the string codes above.
         */
        int BOY=1;
        int GIRL=2;
        int KID=3;
        int LIFESTYLE=4;
    }


}

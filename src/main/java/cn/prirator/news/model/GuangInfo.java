/*
 * Holds the brands, products and grouped products related to an item; Serializable with a fixed
 * serialVersionUID.
 */
package cn.prirator.news.model;

import java.io.Serializable;
import java.util.List;

public class GuangInfo implements Serializable {
    private static final long serialVersionUID = 710764707950384671L;
    
    // 相关品牌
    public List<RelativeBrandInfo> brandInfos;
    
    // 相关商品
    public List<RelativeProductInfo> productInfos;
    
    // 相关分组商品
    public List<RelativeGroupProductInfo> groupProductInfos;
}

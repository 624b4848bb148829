/*
 * Carries the identifiers for a product detail jump. The one-argument constructor sets only the
 * product id and leaves the SKN null, while the two-argument constructor sets both.
 */
package com.prirator.app.community.model;

public class JumpToProductDetail {

    private String productId;

    private String productSkn;

    public JumpToProductDetail(String productId){
        this.productId = productId;
    }

    public JumpToProductDetail(String productId,String productSkn){
        this.productId = productId;
        this.productSkn = productSkn;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductSkn() {
        return productSkn;
    }

    public void setProductSkn(String productSkn) {
        this.productSkn = productSkn;
    }
}

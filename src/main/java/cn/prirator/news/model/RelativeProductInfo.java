/*
 * Serializable holder of public product fields with no behaviour: a name, two integer ids, price
 * and sale price kept as strings, image and link strings, and nine boolean flags that are stored
 * exactly as they are set.
 */
package cn.prirator.news.model;

import java.io.Serializable;

public class RelativeProductInfo implements Serializable
{
    private static final long serialVersionUID = 1043536746733788453L;

    public String name;
    public int product_id;
    public int id;
    public String price;
    public String salePrice;
    public String thumb;
    public String url;
    public boolean is_discount;
    public boolean is_advance;
    public boolean is_yoohod;
    public boolean is_limited;
    public boolean is_soon_sold_out;
    public boolean is_new;
    public boolean midYear;
    public boolean yearEnd;
}

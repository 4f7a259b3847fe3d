/*
 * Membership offer with its kind, normal price and discounted price.
 */
package com.rennofen.android.entity;

public class SupperBean extends BaseDate {

    public int memberKind;
    public int price;
    public int discountPrice;
}

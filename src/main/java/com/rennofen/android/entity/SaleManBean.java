/*
 * Salesperson record tied to a grade, with a QR code value and a link.
 */
package com.rennofen.android.entity;

public class SaleManBean extends BaseDate {

    public int id;
    public int gradeId;
    public String salesmanWxQrCode;
    public String linkUrl;
}

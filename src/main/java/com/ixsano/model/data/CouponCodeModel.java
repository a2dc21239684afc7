/*
 * One coupon with an id, code, discount text, terms, and deal and selection flags. Equality and
 * hashing use only the code and the discount, so two coupons with different ids or flags count as
 * equal in sets and maps.
 */
package com.ixsano.model.data;

import java.io.Serializable;

public class CouponCodeModel implements Serializable
{
    private int id;
    private String couponCode = null;
    private String discount = null;
    private String termsAndConditions;
    private boolean isDeal;
    private boolean isSelected;

    public CouponCodeModel(int id, String couponCode, String discount, String termsAndConditions, boolean isDeal, boolean isSelected)
    {
        this.id = id;
        this.couponCode = couponCode;
        this.discount = discount;
        this.termsAndConditions = termsAndConditions;
        this.isDeal = isDeal;
        this.isSelected = isSelected;
    }

    /**
     * Requires a non-null couponCode and discount on this object; if either is null, this call
     * throws NullPointerException.
     */
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof CouponCodeModel)) return false;
        CouponCodeModel other = (CouponCodeModel) o;
        return couponCode.equals(other.couponCode) && discount.equals(other.discount);
    }

    /**
     * Computes 31 times the code's hash plus the discount's hash, which matches equals. Changing
     * the code or discount through a setter while the object is inside a HashSet changes this
     * hash, and the set can then no longer find the object.
     */
    public int hashCode() {
        return 31 * couponCode.hashCode() + discount.hashCode();
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDiscount() {
        return discount;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public boolean isDeal() {
        return isDeal;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * The selection flag is not part of equals or hashCode, so toggling it leaves set and map
     * membership unchanged.
     */
    public void setIsSelected(boolean selectedCouponCode) {
        isSelected = selectedCouponCode;
    }
}

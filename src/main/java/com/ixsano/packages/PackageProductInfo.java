/*
 * Product record for a purchasable package, with public fields for price, category, order date and
 * subscription state, plus a private list of TestRowItem. getByDate supplies a Comparator that
 * orders products newest order date first, reading each order_date string through parseOrderDate;
 * products whose date is missing or unreadable go to the end.
 */
package com.ixsano.packages;

import com.ixsano.view.rowitems.TestRowItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * POJO containing basic product information
 */
public class PackageProductInfo {

    public int product_id;

    public double price;

    public double mrp;

    public int category_id;

    public int language_id;

    public String order_date;

    public String productName;

    public String description;

    public int status;
    /**
     * The accessor pair is isSubscribed() and setSubscribed, following the boolean getter
     * convention.
     */
    public boolean isSubscribed;

    public int test_type_id;

    public String packageType;

    public String productImage;

    /**
     * Private, unlike the other fields, so it is reached only through getMockTestList and
     * setMockTestList, which hand over the list object itself.
     */
    private ArrayList<TestRowItem> mockTestList;

    /**
     * Builds a new Comparator on each call; callers must handle the declared Exception, but
     * parsing happens only later, inside compare.
     */
    public static Comparator<PackageProductInfo> getByDate()
            throws Exception
    {
        return new Comparator<PackageProductInfo>() {
            @Override
            public int compare(PackageProductInfo packageMetaInfoLeft, PackageProductInfo packageMetaInfoRight) {
                Date dateOne = null;
                Date dateTwo = null;

                try {
                    // A fresh SimpleDateFormat for each comparison, because SimpleDateFormat keeps
                    // mutable parse state and must not be shared between threads; Locale.ENGLISH
                    // keeps parsing independent of the device locale.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    dateOne = parseOrderDate(format, packageMetaInfoLeft.order_date);
                    dateTwo = parseOrderDate(format, packageMetaInfoRight.order_date);

                }
                catch (Exception e){

                }

                // Packages without a readable order date sort after those with one.
                if (dateOne == null || dateTwo == null) {
                    // Left unreadable and right readable gives 1, so left sorts later; left
                    // readable and right unreadable gives -1; both unreadable gives 0, so they
                    // tie.
                    return dateOne == null ? (dateTwo == null ? 0 : 1) : -1;
                }

                // Descending order: when the right date is earlier, the left product comes first.
                // For example, an order placed a day after another gets -1 when it is on the left
                // and 1 when it is on the right, so the newer order always leads.
                if(dateTwo.before(dateOne)){
                    return -1;
                }

                if(dateTwo.after(dateOne)){
                    return 1;
                }

                // Timestamps equal to the second tie.
                return 0;
            }
        };
    }

    /**
     * Turns any parse failure, such as text that does not match the pattern, into null, so compare
     * treats it as a missing date.
     */
    private static Date parseOrderDate(SimpleDateFormat format, String orderDate) {
        try {
            return format.parse(orderDate);
        } catch (Exception e) {
            return null;
        }
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getDescription() {
        return description;
    }

    public int getLanguage_id() {
        return language_id;
    }

    public ArrayList<TestRowItem> getMockTestList() {
        return mockTestList;
    }

    public double getMrp() {
        return mrp;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getPackageType() {
        return packageType;
    }

    public double getPrice() {
        return price;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return productName;
    }

    public int getProduct_id() {
        return product_id;
    }

    public int getStatus() {
        return status;
    }

    public int getTest_type_id() {
        return test_type_id;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLanguage_id(int language_id) {
        this.language_id = language_id;
    }

    public void setMockTestList(ArrayList<TestRowItem> mockTestList) {
        this.mockTestList = mockTestList;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public void setTest_type_id(int test_type_id) {
        this.test_type_id = test_type_id;
    }
}

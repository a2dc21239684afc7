/*
 * Carries one e-book entry for a subscription list: id, name, instructor, image, type, a chapter
 * int, a list of EbookChapterInfo, product id, price, exam category and an ordered flag. The three
 * constructors fill different subsets: nothing, id plus name, or everything except price and exam
 * category. Price and exam category come only from their setters or the public fields. Only
 * ebook_name is private, so it is reached through setEbook_name and getEbookName.
 */
package com.ixsano.view.rowitems;

import com.ixsano.modules.ebooks.common.EbookChapterInfo;

import java.util.List;

public class EbookSubscriptionRowItem {

    private String ebook_name;
    public int ebook_id;
    public String instructor_name;
    public String image;
    public int book_type;
    public int chapterAvailable;
    public int productId;
    public int price;
    /**
     * Starts false, so an item built by the empty or two-argument constructor counts as not
     * ordered until setOrder_status changes it.
     */
    public boolean order_status = false;
    public int examCategory;
    /**
     * The constructor and setter store the caller's list reference without copying it, so later
     * changes to that list are visible through this field.
     */
    public List<EbookChapterInfo> ebookChapterInfo;

    public EbookSubscriptionRowItem() {
    }

    public EbookSubscriptionRowItem(int ebook_id, String ebook_name) {
        this.ebook_id = ebook_id;
        this.ebook_name = ebook_name;
    }

    /**
     * price and examCategory are not parameters, so they stay 0 here until setPrice or
     * setExamCategory is called.
     */
    public EbookSubscriptionRowItem(int ebook_id, String ebook_name, String instructor_name, String image, int book_type, int chapterAvailable, List<EbookChapterInfo> ebookChapterInfo,int productId,boolean order_status) {

        this.ebook_name = ebook_name;
        this.ebook_id = ebook_id;
        this.instructor_name = instructor_name;
        this.image = image;
        this.book_type = book_type;
        this.ebookChapterInfo = ebookChapterInfo;
        this.chapterAvailable = chapterAvailable;
        this.productId = productId;
        this.order_status = order_status;
    }

    public boolean isOrder_status()
    {
        return order_status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setOrder_status(boolean order_status)
    {
        this.order_status = order_status;
    }


    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getExamCategory() {
        return examCategory;
    }

    public void setExamCategory(int examCategory) {
        this.examCategory = examCategory;
    }

    public void setEbook_id(int ebook_id) {
        this.ebook_id = ebook_id;
    }

    public void setEbook_name(String ebook_name) {
        this.ebook_name = ebook_name;
    }

    public void setInstructor_name(String instructor_name) {
        this.instructor_name = instructor_name;
    }

    public void setBook_type(int book_type) {
        this.book_type = book_type;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInstructorName() {
        return instructor_name;
    }



    public String getEbookName() {
        return ebook_name;
    }

    public int getEbook_id() {
        return ebook_id;
    }

    /**
     * chapterAvailable and ebookChapterInfo have setters but no getters in this class; readers use
     * the public fields directly.
     */
    public void setChapterAvailable(int chapterAvailable) {
        this.chapterAvailable = chapterAvailable;
    }

    public void setEbookChapterInfo(List<EbookChapterInfo> ebookChapterInfo) {
        this.ebookChapterInfo = ebookChapterInfo;
    }

    public String getEbookImage() {
        return image;
    }

    public int getEbookType() {
        return book_type;
    }


}

/*
 * Describes one e-book in a product list, built on ProductRowItem, which receives the product id.
 * The full constructor fills name, type, id, cover price, author and page count, and setters can
 * later change the id and the stored path. Author id, file flag, ISBNs, publication date and size
 * have no setter here and keep Java defaults (0, false, null) unless set elsewhere. Equality and
 * hashing defer to ProductRowItem.
 */
package com.ixsano.view.rowitems;

public class EbookRowItem extends ProductRowItem {

    private String ebookName;
    private int    book_type;
    private int    ebookId;
    private int autherId;
    private int    noPages;
    private boolean isFileExist;
    private String cover_price;
    private String sePath;
    private String sePathauthorName;
    private String authorName;
    private String isbn10;
    private String isbn13;
    private String publicationDate;
    private String ebookSize;

    /**
     * Stores only the product id; every e-book field stays at its default.
     */
    public EbookRowItem(int productId) {
        super(productId);
    }

    public EbookRowItem(int productId,String ebookName,int book_type, int ebookId, String cover_price,String authorName,int noPages) {
        super(productId);

        this.ebookName = ebookName;
        this.book_type = book_type;
        this.ebookId   = ebookId;
        this.cover_price = cover_price;

        this.authorName = authorName;
        this.noPages = noPages;
    }


    public String getEbookName() {
        return ebookName;
    }

    public String getSePath() {
        return sePath;
    }

    public int getEbookId() {
        return ebookId;
    }

    public int getAutherId()
    {
        return autherId;
    }

    public boolean getDownloadStatus()
    {
        return isFileExist;
    }

    public int getEbookType() {
        return book_type;
    }

    public String getAuthorName(){
        return authorName;
    }

    public String getISBN10() {
        return isbn10;
    }

    public String getISBN13() {
        return isbn13;
    }

    public String getCoverPrice() {
        return cover_price;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public int getTotalPages(){
        return noPages;
    }


    /**
     * Replaces a null size with an empty string and keeps it, so this getter never returns null
     * and later calls return the same empty string.
     */
    public String getEbookSize()
    {
        if(ebookSize==null)
        {
            ebookSize="";
        }
        return ebookSize;
    }



    /**
     * Kept in step with equals: both defer to ProductRowItem, so items equal under equals get the
     * same hash.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Because && binds tighter than ||, this is true for the same instance. Otherwise the other
     * object must be an EbookRowItem and ProductRowItem.equals must also agree.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj != null && (obj == this || obj instanceof EbookRowItem && super
                .equals(obj)));
    }

    public void setEbookId(int ebookId) {
        this.ebookId = ebookId;
    }

    /**
     * Stores the path that getSePath returns.
     */
    public void setSEbookPath(String sePath) {
        this.sePath = sePath;
    }

}

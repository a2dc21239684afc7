/*
 * Holds one product's catalog, pricing, button, exam and live-test-series details as a mutable
 * record that the list, detail and order-history responses in this package keep in maps keyed by
 * strings. Prices are stored as doubles, but their getters return ints by dropping the fraction,
 * while the setters and the fields themselves accept full doubles. Most fields are public, so
 * callers can read or write them directly as well as through the accessors; a few are private and
 * reachable only through their accessors. Nothing is validated, and any field left unset keeps the
 * Java default of 0, false or null.
 */
package com.ixsano.sync.mocktests;

import com.ixsano.model.data.livetest.OtAisResultData;
import com.ixsano.model.data.livetest.OtLiveTestSeries;
import com.ixsano.model.data.livetest.OtLiveTestSeriesProduct;
import com.ixsano.model.data.livetest.OtLiveTestSeriesTimeSlots;
import com.ixsano.model.data.subexams.SubExamProductInfo;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsCTA;
import com.ixsano.modules.ebooks.common.EbookInfo;
import com.ixsano.sync.livetestseries.SyncRegistrationData;

import java.util.List;
import java.util.Map;

public class ProductData {
    public String name;
    public String manufacturerName;
    /**
     * Stored as a double, but getPhysicalPrice drops the fraction, so 349.90 reads back as 349.
     */
    public double physicalPrice;
    /**
     * The discounted price is kept as a double: the constructor fills it from an int, setPrice
     * accepts a fraction, and getPrice truncates it again.
     */
    public double price;
    public int totalLike;
    public int productId;
    /**
     * Dates in this class are kept as strings, and nothing here parses, checks or compares them.
     */
    public String dateModified;
    public String image;
    /**
     * Follows the same double-in, int-out pattern as price: setMrp(599.99) makes getMrp return
     * 599.
     */
    public double mrp;
    /**
     * Private, like the other button text and CTA fields below, so only their getters and setters
     * reach it; bookmarkText and bookmarkCTA are public instead.
     */
    private String buyNowButtonText;
    private String productButtonText;
    public String bookmarkText;
    private DynamicCardsCTA buyNowButtonCTA;
    private DynamicCardsCTA productButtonCTA;
    public DynamicCardsCTA bookmarkCTA;

    /* OMM */
    public int categoryId;
    /**
     * Neither this field nor averageRating has a getter or setter, so code reaches both as public
     * fields.
     */
    public int totalReview;
    public float averageRating;

    /**
     * These text fields hold strings exactly as assigned, with no formatting or length handling
     * here.
     */
    public String description;
    public String features;
    public String howWorks;
    public String samples;
    public int qcId;
    public int testTypeId;
    public int targetExamInstanceId;
    /**
     * Flag-like values such as appEnabled, needRegistration, isFeatured and isBookmarked are ints
     * rather than booleans, so any value can be stored and nothing limits them to 0 or 1.
     */
    public int appEnabled;
    public int sortOrder;
    public int languageId;
    public int manufacturerId;
    /**
     * List and map fields hold whatever reference is assigned: the setters store the caller's list
     * and the getters return that same list, so a change made through either side shows up in this
     * object.
     */
    public List<Integer> examIds;
    public List<Integer> tagGroupIds;
    public List<String> tagGroups;
    /**
     * keyFeatures maps a string key to a list of strings, has no accessor, and stays null until
     * something assigns it.
     */
    public Map<String, List<String>> keyFeatures;
    public int examId;
    public String packageType;
    public int ebookId;
    /**
     * Unlike ebookId, ebookInfo has no accessor and is reached only as a public field.
     */
    public EbookInfo ebookInfo;
    /**
     * Private, and reached through getProductValidity and setProductValidity at the end of the
     * class.
     */
    private String productValidity; // validity of the product
     /* OMM */

    /* AITS FIELDS -START */
    private String liveTestStartDate;
    /**
     * An int flag with no accessor, so it is read and written directly.
     */
    public int isBookmarked;
    /**
     * A boolean here, while ProductInfo keeps status as an int, so moving a value between the two
     * needs an explicit mapping.
     */
    public boolean status;
    public int needRegistration;
    public String dateAdded;
    public List<SubExamProductInfo> subExamIds;
    /**
     * Stored as a double; getDeliveryCharge truncates it, so 40.5 is returned as 40.
     */
    public double deliveryCharge;
    public int totalInventory;
    public List<Integer> upcomingExamIds;
    public List<String> imageList;
    /* AITS FIELDS -END */

    /* Fields for Live Test Series -Start */
    public OtLiveTestSeries liveTestSeries;
    public List<OtLiveTestSeriesTimeSlots> liveTestSeriesTimeSlots;
    public int isFeatured;
    public String syncTag;

    public OtLiveTestSeriesProduct liveTestSeriesProduct;
    public OtAisResultData userAttemptData;
    /**
     * These three booleans are private and stay false until their setters run; the setters use the
     * JavaBean form setAITSAttempted, setUserSubscribed and setUserRegistred, which drops the is
     * prefix.
     */
    private boolean isAITSAttempted;
    private boolean isUserSubscribed;
    private boolean isUserRegistred;

    /**
     * Image fields hold the strings as given, and nothing here checks that they are well formed.
     */
    public String instructorImage;
    public String featuredImage;
    /* Fields for Live Test Series -End */


    /**
     * Parametrized constructor
     *
     * @param name             productName
     * @param manufacturerName manufacturerName
     * @param physicalPrice    price
     * @param price            discounted price
     * @param liked            total like for the product
     * @param productId        product id
     * @param dateModified     dateModified
     * @param image            image url
     * @param mrp              Max. retail price
     */
    public ProductData(String name, String manufacturerName, int physicalPrice, int price, int liked, int productId, String dateModified, String image, int mrp) {

        // Only the nine constructor fields are set; every other field keeps 0, false or null until
        // assigned. The int arguments widen to double exactly, so a price of 250 is stored as
        // 250.0.
        this.name = name;
        this.manufacturerName = manufacturerName;
        this.physicalPrice = physicalPrice;
        this.price = price;
        // The liked argument fills totalLike; there is no separate liked field.
        this.totalLike = liked;
        this.productId = productId;
        this.dateModified = dateModified;
        this.image = image;
        this.mrp = mrp;
    }


    /**
     * getter for product name
     *
     * @return product name
     */
    public String getSyncTag() {
        // Returns syncTag; the product name comes from getName just below.
        return syncTag;
    }

    public String getName() {
        return name;
    }

    /**
     * setter for product name
     *
     * @param detail
     */
    public void setName(String detail) {
        this.name = detail;
    }

    /**
     * getter for product physicalPrice
     *
     * @return physicalPrice
     */
    public int getPhysicalPrice() {
        // The cast truncates toward zero rather than rounding, so 99.99 gives 99 and -0.5 gives 0.
        // A double beyond the int range saturates at Integer.MAX_VALUE or Integer.MIN_VALUE, and
        // NaN becomes 0.
        return (int) physicalPrice;
    }

    /**
     * setter for physicalPrice
     *
     * @param physicalPrice
     */
    public void setPhysicalPrice(double physicalPrice) {
        this.physicalPrice = physicalPrice;
    }

    /**
     * getter for discounted price
     *
     * @return price
     */
    public int getPrice() {
        // Truncates the same way as getPhysicalPrice, so setPrice(149.99) followed by getPrice()
        // returns 149, and any caller working in ints loses the fraction.
        return (int) price;
    }


    /**
     * getter for dateModified
     *
     * @return dateModified
     */
    public String getDateModified() {
        return dateModified;
    }


    /**
     * setter for ProductId
     *
     * @param productId
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * getter for ProductId
     *
     * @return productId
     */
    public int getProductId() {
        return productId;
    }

    /**
     * setter for price
     *
     * @param price
     */
    public void setPrice(double price) {
        // Takes a double while getPrice returns an int, so the stored value can carry a fraction
        // that the getter never exposes.
        this.price = price;
    }

    public int getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(int totalLike) {
        this.totalLike = totalLike;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getMrp() {
        // Truncates like the other price getters, so comparing getMrp with getPrice compares whole
        // units only; an mrp of 100.9 and a price of 100.1 both read as 100.
        return (int) mrp;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getHowWorks() {
        return howWorks;
    }

    public void setHowWorks(String howWorks) {
        this.howWorks = howWorks;
    }

    public String getSamples() {
        return samples;
    }

    public void setSamples(String samples) {
        this.samples = samples;
    }

    public int getQcId() {
        return qcId;
    }

    public void setQcId(int qcId) {
        this.qcId = qcId;
    }

    public int getTestTypeId() {
        return testTypeId;
    }

    public void setTestTypeId(int testTypeId) {
        this.testTypeId = testTypeId;
    }

    public int getTargetExamInstanceId() {
        return targetExamInstanceId;
    }

    public void setTargetExamInstanceId(int targetExamInstanceId) {
        this.targetExamInstanceId = targetExamInstanceId;
    }

    public int getAppEnabled() {
        return appEnabled;
    }

    public void setAppEnabled(int appEnabled) {
        this.appEnabled = appEnabled;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public List<Integer> getExamIds() {
        return examIds;
    }

    public void setExamIds(List<Integer> examIds) {
        this.examIds = examIds;
    }

    public List<Integer> getTagGroupIds() {
        return tagGroupIds;
    }

    public void setTagGroupIds(List<Integer> tagGroupIds) {
        this.tagGroupIds = tagGroupIds;
    }


    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public int getEbookId() {
        return ebookId;
    }

    public void setEbookId(int ebookId) {
        this.ebookId = ebookId;
    }

    public String getBuyNowButtonText() {
        return buyNowButtonText;
    }

    public void setBuyNowButtonText(String buyNowButtonText) {
        this.buyNowButtonText = buyNowButtonText;
    }

    public String getProductButtonText() {
        return productButtonText;
    }

    public void setProductButtonText(String productButtonText) {
        this.productButtonText = productButtonText;
    }

    public DynamicCardsCTA getBuyNowButtonCTA() {
        return buyNowButtonCTA;
    }

    public void setBuyNowButtonCTA(DynamicCardsCTA buyNowButtonCTA) {
        this.buyNowButtonCTA = buyNowButtonCTA;
    }

    public DynamicCardsCTA getProductButtonCTA() {
        return productButtonCTA;
    }

    public void setProductButtonCTA(DynamicCardsCTA productButtonCTA) {
        this.productButtonCTA = productButtonCTA;
    }

    public String getLiveTestStartDate() {
        return liveTestStartDate;
    }

    public void setLiveTestStartDate(String liveTestStartDate) {
        this.liveTestStartDate = liveTestStartDate;
    }

    /**
     * Uses the JavaBean boolean form, so the accessor for status is isStatus and not getStatus.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public DynamicCardsCTA getBookmarkCTA() {
        return bookmarkCTA;
    }

    public void setBookmarkCTA(DynamicCardsCTA bookmarkCTA) {
        this.bookmarkCTA = bookmarkCTA;
    }

    public String getBookmarkText() {
        return bookmarkText;
    }

    public void setBookmarkText(String bookmarkText) {
        this.bookmarkText = bookmarkText;
    }

    public int getNeedRegistration() {
        return needRegistration;
    }

    public void setNeedRegistration(int needRegistration) {
        this.needRegistration = needRegistration;
    }

    public List<SubExamProductInfo> getSubExamIds() {
        return subExamIds;
    }

    public void setSubExamIds(List<SubExamProductInfo> subExamIds) {
        this.subExamIds = subExamIds;
    }

    public int getDeliveryCharge() {
        // Truncates toward zero, in the same way as the price getters.
        return (int) deliveryCharge;
    }

    public void setDeliveryCharge(double deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public int getTotalInventory() {
        return totalInventory;
    }

    public void setTotalInventory(int totalInventory) {
        this.totalInventory = totalInventory;
    }

    public List<Integer> getUpcomingExamIds() {
        return upcomingExamIds;
    }

    public void setUpcomingExamIds(List<Integer> upcomingExamIds) {
        this.upcomingExamIds = upcomingExamIds;
    }

    public List<String> getTagGroups() {
        return tagGroups;
    }

    public void setTagGroups(List<String> tagGroups) {
        this.tagGroups = tagGroups;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public OtLiveTestSeries getLiveTestSeries() {
        return liveTestSeries;
    }

    public void setLiveTestSeries(OtLiveTestSeries liveTestSeries) {
        this.liveTestSeries = liveTestSeries;
    }

    public OtLiveTestSeriesProduct getLiveTestSeriesProduct() {
        return liveTestSeriesProduct;
    }

    public void setLiveTestSeriesProduct(OtLiveTestSeriesProduct liveTestSeriesProduct) {
        this.liveTestSeriesProduct = liveTestSeriesProduct;
    }

    public List<OtLiveTestSeriesTimeSlots> getLiveTestSeriesTimeSlots() {
        return liveTestSeriesTimeSlots;
    }

    public void setLiveTestSeriesTimeSlots(List<OtLiveTestSeriesTimeSlots> liveTestSeriesTimeSlots) {
        this.liveTestSeriesTimeSlots = liveTestSeriesTimeSlots;
    }

    public OtAisResultData getUserAttemptData() {
        return userAttemptData;
    }

    public void setUserAttemptData(OtAisResultData userAttemptData) {
        this.userAttemptData = userAttemptData;
    }

    public int getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(int isFeatured) {
        this.isFeatured = isFeatured;
    }

    /**
     * The getter for the private isAITSAttempted flag shares the field's name, which Java allows
     * because fields and methods live in separate namespaces.
     */
    public boolean isAITSAttempted() {
        return isAITSAttempted;
    }

    public void setAITSAttempted(boolean AITSAttempted) {
        isAITSAttempted = AITSAttempted;
    }

    public boolean isUserSubscribed() {
        return isUserSubscribed;
    }

    public void setUserSubscribed(boolean userSubscribed) {
        isUserSubscribed = userSubscribed;
    }

    public boolean isUserRegistred() {
        return isUserRegistred;
    }

    public void setUserRegistred(boolean userRegistred) {
        isUserRegistred = userRegistred;
    }

    public SyncRegistrationData getUserRegistration() {
        // Reads userRegistration, which is declared after this method; Java resolves the field
        // regardless of where it appears, and it is null until setUserRegistration runs.
        return userRegistration;
    }

    public void setUserRegistration(SyncRegistrationData userRegistration) {
        this.userRegistration = userRegistration;
    }

    /**
     * Private, so the accessors just above are the only way to reach it.
     */
    private SyncRegistrationData userRegistration;

    public String getInstructorImage() {
        return instructorImage;
    }

    public void setInstructorImage(String instructorImage) {
        this.instructorImage = instructorImage;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }


    /**
     * Returns the private validity string as stored, with no parsing or format check.
     */
    public String getProductValidity() {
        return productValidity;
    }

    public void setProductValidity(String productValidity) {
        this.productValidity = productValidity;
    }
}

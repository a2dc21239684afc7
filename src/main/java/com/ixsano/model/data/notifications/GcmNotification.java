/*
 * Data holder for one push notification's payload, covering text, image, premium account, wallet,
 * product, exam targeting, call-to-action and display fields. Most fields are public and read
 * directly, while some have getters and setters over the same field, and a few (mockTestResult,
 * bucketType, base_notification_id, isPlayable, notification_tags, notification_short_logo,
 * display_type) are private and reachable only through accessors. Instances order themselves by
 * the notification_modified string through compareTo, so sorting a collection of them uses that
 * field alone.
 */
package com.ixsano.model.data.notifications;

import androidx.annotation.NonNull;

import com.ixsano.benchmarking.ResultPushNotification;
import com.ixsano.model.data.rewardsystem.OfferInfo;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsCTA;

import java.util.List;
import java.util.Map;

public class GcmNotification implements Comparable<GcmNotification>
{
    /**
     * The text fields here start as empty strings and the flags as 0, so a payload that omits them
     * reads as blank or off rather than null; fields further down without an initializer default
     * to null or 0.
     */
    public String notification_title = "";
    public String notification_description = "";
    public String notification_app_url = "";
    public String notification_summary = "";
    public int is_image = 0;
    public String notification_key = "";
    public int is_premium_account = 0;
    public int premium_account_type = 0;
    public int disable_ads = 0;
    public int notification_id;
    public String notification_key_name;
    public String notification_image;
    public int notification_language_id;
    public String notification_added;
    public int notification_type;
    public String sub_type;
	/**
	 * Exam targeting comes in three shapes: a plain array of ids, a string-keyed map of id lists,
	 * and a list of ids.
	 */
	public int[] notification_assign_exams;
	public Map<String, List<Integer>> notification_assign_subexams;
	public List<Integer> notification_upcoming_exams;
    public String notification_modified;
    public int question_id;
    public int answer_id;
    public int is_like;
    public int like_count;
    public String premium_account_started;
    public String premium_account_expired;
    public int wallet_balance;
    public int product_id;
    public double price;
    public int ebook_id;
    public String product_name;
    public int exam_id;
    public String notification_expiry;
    public int notification_status;
    public int customer_id;
    public int model_test_id;
    public OfferInfo offer_info;
    /**
     * Private and reachable only through setMockTestResultl and getMockTestResult.
     */
    private ResultPushNotification mockTestResult;
    public int sub_type_id;
    public String articleImage;
    public String ctaText;
    public String shareText;
    public DynamicCardsCTA clickCTA;
    public DynamicCardsCTA shareCTA;
    public int test_type_id;
	private String bucketType;
    public String subTypeKey;
    public String deeplinkUrl;
    private int base_notification_id;
    public String bookmarkText;
    public DynamicCardsCTA bookmarkCTA;
    private int isPlayable;
    public int isSilent;
	private List<String> notification_tags;
	private String notification_short_logo;
	/**
	 * Declared as Integer rather than int, so unlike the int fields it can be null, and
	 * getNotification_setting_group returns that null unchanged.
	 */
	public Integer notification_setting_group;

    public Integer getNotification_setting_group() {
        return notification_setting_group;
    }

    public void setNotification_setting_group(Integer notification_setting_group) {
        this.notification_setting_group = notification_setting_group;
    }

    public String getNotification_image() {
        return notification_image;
    }

    public String getNotification_short_logo() {
        return notification_short_logo;
    }

    public void setNotification_short_logo(String notification_short_logo) {
        this.notification_short_logo = notification_short_logo;
    }

    public String getArticleImage() {
        return articleImage;
    }

    public void setArticleImage(String articleImage) {
        this.articleImage = articleImage;
    }

    public int getBase_notification_id() {
        return base_notification_id;
    }

    public void setBase_notification_id(int base_notification_id) {
        this.base_notification_id = base_notification_id;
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

    public String getBucketType() {
        return bucketType;
    }

    public void setBucketType(String bucketType) {
        this.bucketType = bucketType;
    }

    public DynamicCardsCTA getClickCTA() {
        return clickCTA;
    }

    public void setClickCTA(DynamicCardsCTA clickCTA) {
        this.clickCTA = clickCTA;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public int getDisable_ads() {
        return disable_ads;
    }

    public void setDisable_ads(int disable_ads) {
        this.disable_ads = disable_ads;
    }

    /**
     * Declared among the methods rather than with the other fields, but it is an ordinary private
     * instance field that defaults to 0.
     */
    private int display_type;

    public int getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }

    /**
     * The setter's name carries a trailing "l"; callers must use it exactly as written, since it
     * is the only way to set the private mockTestResult.
     */
    public void setMockTestResultl(ResultPushNotification mockTestResult){
        this.mockTestResult = mockTestResult;
    }

    public ResultPushNotification getMockTestResult(){
        return mockTestResult;
    }

    public int getIsPlayable() {
        return isPlayable;
    }

    public void setIsPlayable(int isPlayable) {
        this.isPlayable = isPlayable;
    }

    public int getIsSilent() {
        return isSilent;
    }

    public void setIsSilent(int isSilent) {
        this.isSilent = isSilent;
    }

    public int getIs_premium_account() {
        return is_premium_account;
    }

    public void setIs_premium_account(int is_premium_account) {
        this.is_premium_account = is_premium_account;
    }

    public String getPremium_account_expired() {
        return premium_account_expired;
    }

    public void setPremium_account_expired(String premium_account_expired) {
        this.premium_account_expired = premium_account_expired;
    }

    public int getPremium_account_type() {
        return premium_account_type;
    }

    public void setPremium_account_type(int premium_account_type) {
        this.premium_account_type = premium_account_type;
    }

    public String getPremium_account_started() {
        return premium_account_started;
    }

    public void setPremium_account_started(String premium_account_started) {
        this.premium_account_started = premium_account_started;
    }

    public DynamicCardsCTA getShareCTA() {
        return shareCTA;
    }

    public void setShareCTA(DynamicCardsCTA shareCTA) {
        this.shareCTA = shareCTA;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * Orders by String.compareTo on notification_modified, character by character, so "9" sorts
     * after "10". Both objects must have a non-null notification_modified, or the call throws
     * NullPointerException.
     */
    @Override
    public int compareTo(@NonNull GcmNotification notif) {
        return notification_modified.compareTo(notif.notification_modified);
    }

	/**
	 * getTags and setTags are the accessors for the private notification_tags list; the field name
	 * and the method names differ.
	 */
	public List<String> getTags()
    {
        return notification_tags;
    }

    public void setTags(List<String> notification_tags)
    {
        this.notification_tags = notification_tags;
    }
}

/*
 * Carries one event's data as an integer action code plus whichever payload the chosen constructor
 * fills. Every other field keeps its default: null, 0 or false, or the initializers error 0 and
 * initialLoad true. Each constructor overload pairs the action code with one payload type, so the
 * argument types decide which fields are set, and receivers read them back through public fields
 * or getters. A string-keyed map holds extra named values through setParam and getParam.
 * getErrorEventBusContext and isError share a fixed error marker of action code -3 and error 1.
 */
package com.ixsano.presenter;

import android.net.Uri;
import android.view.View;

import com.ixsano.OTNetworkLibrary.Interfaces.PurchaseScreenOfferCouponResponse;
import com.ixsano.model.data.CommonResponse;
import com.ixsano.model.data.askanswer.AskQuestionResponse;
import com.ixsano.model.data.askanswer.SyncAskedQuestionsResponse;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.profile.CityData;
import com.ixsano.model.data.profile.CtcData;
import com.ixsano.model.data.profile.InstituteData;
import com.ixsano.model.data.profile.SpecializationData;
import com.ixsano.model.data.profile.StreamData;
import com.ixsano.model.login.SessionExpiredLoginData;
import com.ixsano.modules.aitsRevamp.model.AitsListRowItemModel;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsAlerts;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualParentModel;
import com.ixsano.modules.mocktestplayer.data.ReportData;
import com.ixsano.modules.performance.data.DownloadViewHolder;
import com.ixsano.modules.referral.ContactListResponse;
import com.ixsano.modules.referral.ReferralResponse;
import com.ixsano.modules.referral.ReferralValidationResponse;
import com.ixsano.modules.revamp.notification.PurchaseHistoryResponse;
import com.ixsano.modules.youtubeVideos.models.PlayListDataModel;
import com.ixsano.modules.youtubeVideos.models.VideoListDataModel;
import com.ixsano.premium.PrepaidResponse;
import com.ixsano.sync.OTPForgotPwdResponseData;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.mocktests.TestSeriesRegistrationData;
import com.ixsano.sync.recommendedcards.SuperchargeModel;
import com.ixsano.view.rowitems.MyOrderStatusRowItem;
import com.ixsano.view.rowitems.TestRowItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Used for classifying the custom EventBus events
 */
public class EventBusContext {

    /* div actionCodes */
    public int ActionCode;

    /* common action codes */

    public static final int ERROR_CODE = 1;

    /* Card action codes */

    public static final int UPDATE_CARD = 200;

    /* scrolling actions */

    public static final int SCROLL_LETS_BEGIN_CARD = 201;

    /**
     * Action codes are plain int constants with no enforced uniqueness; the card, dialog, JSON,
     * AITS, carousel and alert codes sit in hundred-based blocks, while the two ZIP codes 66 and
     * 67 fall outside them.
     */
    public static final int SHOW_ALERT_DYNAMIC_CARDS = 300;

    public static final int SHOW_HIDE_PROGRESS_DIALOG = 400;

    public static final int UPDATE_JSON = 500;

    /* aits actions */

    public static final int LOAD_AITS_DATA = 600;

    public static final int ZIP_INFO_NOT_AVAILABLE = 66;

    public static final int ZIP_INFO_NOT_AVAILABLE_ERROR = 67;

    public static final int SHOW_EXAM_CAROUSEL = 700;

    public static final int SHOW_ALERT_NO_INTERNET = 800;



    /**
     * isError compares this against 1; only the constructors that take an error argument write it,
     * so every other context keeps 0.
     */
    public int error = 0;

    /**
     * Only the four-argument boolean constructor sets this, so apart from a direct write to the
     * public field every other context reports true.
     */
    public boolean initialLoad = true;

    public boolean isSync = false;

    /**
     * Has no initializer, so it is false unless a constructor taking isPre or setPre writes it.
     */
    public boolean isPre;

    private int productType;

    private int productTypeId;

    private String productTypeName;

    private int productId;

    public String course;

    public int type;

    public String source;

    public ProductDownloadInfo pdi;

    public int requestType;

    public boolean downloadStatus;

    public String key;

    private Map.Entry<String, CityData> stringCityDataEntry;

    private byte[] buffer;

    private Uri uri;

    private DownloadViewHolder downloadViewHolder;

    /**
     * id is written only by the three-int constructor; position is also written by the
     * View-and-position constructors and by setPosition.
     */
    private int id, position;

    public int loadOnActivity;

    private int mockTestId;

    public ArrayList<MyOrderStatusRowItem> rowItems;

    public List<PlayListDataModel> pldm;

    public LinkedHashMap<String,VideoListDataModel> videoListDataModelLinkedHashMap;

    public boolean isShowDefaultCardValue;

    private boolean needToDelete = false;

    private String rowId;

    /* aits model data */
    public LinkedList<AitsListRowItemModel> listRowItemModels;

    /**
     * Backs both getView/getCardView and setView/setCardView, so the two accessor pairs read and
     * write the same field.
     */
    private View view;
    /** Is exam added in user course array therefore is it a favourite exam */
    private boolean isExamFavourite;
    public CityData city;
    public SpecializationData specialization;
    public InstituteData institute;
    public StreamData stream;
    public CtcData ctc;
    public MockTestMultilingualParentModel mockTestMultilingualParentModel;
    public ReferralResponse rr;
    public ReferralValidationResponse rvr;
    public AskQuestionResponse aqr;
    /**
     * Read back through getQuestionResponse; it is separate from aqr, which holds the ask-question
     * response.
     */
    public SyncAskedQuestionsResponse saqr = null;
    public PrepaidResponse pr;
    private GcmNotification gcmNotification;
    public String error_message;
    public CommonResponse commonResponse = null;
    public PurchaseHistoryResponse phr;
    private TestRowItem testRowItem;
    private ReportData reportData;
    public TestSeriesRegistrationData tsrd;
    public PurchaseScreenOfferCouponResponse psocr;
    private DynamicCardsAlerts alerts;
    private DynamicCardsRow dynamicCardsRow;
    /**
     * Written only by the constructor that takes the list before the action code.
     */
    private ArrayList<String> cityNameList;
    public ContactListResponse contactListResponse = null;

    /**
     * Holds named values beyond the fixed fields; as a plain HashMap it accepts a null key and
     * null values.
     */
    public HashMap<String, Object> ContextHolder = new HashMap<String, Object>();

    public SessionExpiredLoginData sessionExpiredLoginData;

    /**
     * Builds the error marker through the (int actionCode, int error) constructor, giving action
     * code -3 and error 1, the exact pair isError checks.
     */
    public static EventBusContext getErrorEventBusContext() {
        EventBusContext evContext =  new EventBusContext(-3,1);
        return evContext;
    }

    /**
     * True only when both parts match: action code -3 with error 1. An event with error 1 but
     * action code 0, as the error-message constructor produces, returns false.
     */
    public boolean isError() {
        if (getActionCode() == -3 && getErrorCode() == 1)
            return true;
        else
            return false;
    }

    public int getErrorCode() {
        return error;
    }

    public int getActionCode() { return ActionCode; }

    public DynamicCardsAlerts getAlerts() {
        return alerts;
    }


    public byte[] getBuffer() {
        return buffer;
    }

    public View getCardView() {
        return view;
    }

    public CityData getCity() {
        return city;
    }

    public String getCourse() {
        return course;
    }

    public CtcData getCtc() {
        return ctc;
    }

    public DownloadViewHolder getDownloadViewHolder() {
        return downloadViewHolder;
    }

    public DynamicCardsRow getDynamicCardsRow() {
        return dynamicCardsRow;
    }

    public GcmNotification getGcmNotification() {
        return gcmNotification;
    }

    public int getId() {
        return id;
    }

    public InstituteData getInstitute() {
        return institute;
    }

    public String getKey() {
        return key;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    /**
     * Returns the list set by the (int, ArrayList<MyOrderStatusRowItem>) constructor, handing back
     * the stored reference itself.
     */
    public ArrayList<MyOrderStatusRowItem> getMyOrderStatus() {
        return rowItems;
    }

    public int getPosition() {
        return position;
    }

    public int getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public int getProductTypeId() {
        return productTypeId;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    /**
     * Returns saqr, the synced asked-questions response, not aqr.
     */
    public SyncAskedQuestionsResponse getQuestionResponse() {
        return saqr;
    }

    public ReportData getReportData() {
        return reportData;
    }

    public String getRowId() {
        return rowId;
    }

    public SessionExpiredLoginData getSessionExpiredLoginData() {
        return sessionExpiredLoginData;
    }

    public SpecializationData getSpecialization() {
        return specialization;
    }

    public StreamData getStream() {
        return stream;
    }

    public Map.Entry<String, CityData> getStringCityDataEntry() {
        return stringCityDataEntry;
    }

    public TestRowItem getTestRowItem() {
        return testRowItem;
    }

    public Uri getUri() {
        return uri;
    }

    public View getView() {
        return view;
    }

    public boolean isExamFavourite() {
        return isExamFavourite;
    }

    public boolean isNeedToDelete() {
        return needToDelete;
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value, so the result
     * alone cannot tell the two apart.
     */
    public Object getParam(String item){
        if(ContextHolder.containsKey(item)){
            return ContextHolder.get(item);
        }
        return null;
    }
    /**
     * The key ends up mapped to the new value whether or not it existed, replacing any earlier
     * value; storing null keeps the key present.
     */
    public void setParam(String item,Object value){
        if(ContextHolder.containsKey(item)){
            ContextHolder.remove(item);
        }
        ContextHolder.put(item,value);
    }
    /**
     * Returns forgotOtp, which the OTPForgotPwdResponseData constructor sets and which callers may
     * also write directly since it is public.
     */
    public OTPForgotPwdResponseData OTPForgotPwdResponse() {
        return forgotOtp;
    }
    public OTPForgotPwdResponseData forgotOtp = null;

    public void setAlerts(DynamicCardsAlerts alerts) {
        this.alerts = alerts;
    }

    public void setCardView(View view) {
        this.view = view;
    }

    public void setDownloadViewHolder(DownloadViewHolder downloadViewHolder) {
        this.downloadViewHolder = downloadViewHolder;
    }

    public void setDynamicCardsRow(DynamicCardsRow dynamicCardsRow) {
        this.dynamicCardsRow = dynamicCardsRow;
    }

    public void setExamFavourite(boolean examFavourite) {
        isExamFavourite = examFavourite;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    public void setNeedToDelete(boolean needToDelete) {
        this.needToDelete = needToDelete;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPre() {
        return isPre;
    }

    public void setPre(boolean pre) {
        isPre = pre;
    }

    public void setReportData(ReportData reportData) {
        this.reportData = reportData;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setStringCityDataEntry(Map.Entry<String, CityData> stringCityDataEntry) {
        this.stringCityDataEntry = stringCityDataEntry;
    }

    public void setTestRowItem(TestRowItem testRowItem) {
        this.testRowItem = testRowItem;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Written only by the SuperchargeModel constructor.
     */
    public SuperchargeModel scm;

    /**
     * Differs from the (boolean, ProductDownloadInfo) overload only by the first argument: an int
     * picks this one and sets ActionCode, while a boolean sets downloadStatus and leaves
     * ActionCode 0.
     */
    public EventBusContext(int actionCode, ProductDownloadInfo pdi) {
        this.ActionCode = actionCode;
        this.pdi = pdi;
    }

    /**
     * Passing a bare null as the second argument matches many of the (int, reference) overloads at
     * once, so such a call does not compile without a cast to the intended type.
     */
    public EventBusContext(int actionCode, SuperchargeModel scm) {
        this.ActionCode = actionCode;
        this.scm = scm;
    }


    public EventBusContext(int actionCode, PurchaseHistoryResponse phr) {
        this.ActionCode = actionCode;
        this.phr = phr;
    }

    public EventBusContext(int actionCode, LinkedHashMap<String,VideoListDataModel> videoListDataModelLinkedHashMap) {
        this.ActionCode = actionCode;
        this.videoListDataModelLinkedHashMap = videoListDataModelLinkedHashMap;
    }

    /**
     * A LinkedList argument goes to the more specific LinkedList<AitsListRowItemModel> overload
     * when its element type fits; other lists of PlayListDataModel land here.
     */
    public EventBusContext(int actionCode, List<PlayListDataModel> pldm) {
        this.ActionCode = actionCode;
        this.pldm = pldm;
    }

    /**
     * The list comes first because (int, ArrayList<String>) would have the same erasure as the
     * (int, ArrayList<MyOrderStatusRowItem>) constructor, which Java rejects; the swapped order
     * gives a distinct signature.
     */
    public EventBusContext(ArrayList<String> cityNameList,int actionCode) {
        this.ActionCode = actionCode;
        this.cityNameList = cityNameList;
    }



    /**
     * The mock test id comes last, after the row item; both are read back through getTestRowItem
     * and getMockTestId.
     */
    public EventBusContext(int actionCode, TestRowItem testRowItem,int mockTestId) {
        this.ActionCode = actionCode;
        this.mockTestId = mockTestId;
        this.testRowItem = testRowItem;
    }

    public EventBusContext(int actionCode, MockTestMultilingualParentModel mockTestMultilingualParentModel) {
        this.ActionCode = actionCode;
        this.mockTestMultilingualParentModel = mockTestMultilingualParentModel;
    }

    public EventBusContext(int actionCode,PurchaseScreenOfferCouponResponse psocr) {
        this.ActionCode = actionCode;
        this.psocr = psocr;
    }

    public EventBusContext(int actionCode, Map.Entry<String, CityData> stringCityDataEntry) {
        this.ActionCode = actionCode;
        this.stringCityDataEntry = stringCityDataEntry;
    }

    public EventBusContext(int actionCode, Uri uri) {
        this.ActionCode = actionCode;
        this.uri = uri;
    }

    /**
     * Stores the given array reference without copying, so later writes to the caller's array show
     * through getBuffer.
     */
    public EventBusContext(int actionCode, byte buffers[]) {
        this.ActionCode = actionCode;
        this.buffer = buffers;
    }

    /**
     * All three arguments are ints, so their order alone distinguishes action code, id and
     * position; swapping them still compiles.
     */
    public EventBusContext(int actionCode, int id, int position) {
        this.ActionCode = actionCode;
        this.id = id;
        this.position = position;
    }

    public EventBusContext(int actionCode, LinkedList<AitsListRowItemModel> listRowItemModels){
        this.ActionCode = actionCode;
        this.listRowItemModels = listRowItemModels;
    }

    public EventBusContext(int actionCode, ReportData reportData){
        this.ActionCode = actionCode;
        this.reportData = reportData;
    }

    public EventBusContext(int actionCode, GcmNotification gcmNotification){
        this.ActionCode = actionCode;
        this.gcmNotification = gcmNotification;
    }

    public EventBusContext(int actionCode, SessionExpiredLoginData sessionExpiredLoginData) {
        ActionCode = actionCode;
        this.sessionExpiredLoginData = sessionExpiredLoginData;
    }

    /**
     * Sets only the action code; every payload field stays at its default.
     */
    public EventBusContext(int actionCode) {
        this.ActionCode = actionCode;
    }

    /**
     * Fills the product identity and its download view holder together, all read back through
     * their getters.
     */
    public EventBusContext(int actionCode,
                           int productTypeId,String productTypeName,int productType,int productId,DownloadViewHolder downloadViewHolder) {
        this.ActionCode = actionCode;
        this.productTypeId = productTypeId;
        this.productTypeName = productTypeName;
        this.productType = productType;
        this.productId = productId;
        this.downloadViewHolder = downloadViewHolder;
    }

    public EventBusContext(int actionCode,SyncAskedQuestionsResponse saqr) {
        this.ActionCode = actionCode;
        this.saqr = saqr;
    }

    public EventBusContext(int actionCode,OTPForgotPwdResponseData forgotOtp) {
        this.ActionCode = actionCode;
        this.forgotOtp = forgotOtp;
    }

    public EventBusContext(int actionCode,CommonResponse commonResponse) {
        this.ActionCode = actionCode;
        this.commonResponse = commonResponse;
    }

    public EventBusContext(int actionCode, final ArrayList<MyOrderStatusRowItem> rowItems) {
        this.rowItems = rowItems;
        this.ActionCode = actionCode;
    }

    /**
     * getErrorEventBusContext uses this one; with two int arguments Java picks it over (int type,
     * boolean isPre) and (boolean isPre, int error), which match only when a boolean is passed.
     */
    public EventBusContext(int actionCode, int error) {
        this.error = error;
        this.ActionCode = actionCode;
    }

    /**
     * Sets no action code, so ActionCode stays 0 and isError returns false even when error is 1.
     */
    public EventBusContext(int error, String error_message, boolean isPre) {
        this.error = error;
        this.error_message = error_message;
        this.isPre = isPre;
    }

    /**
     * The only constructor that can set initialLoad to false.
     */
    public EventBusContext(boolean initialLoad, boolean isSync, int error, boolean isPre) {
        this.error = error;
        this.initialLoad = initialLoad;
        this.isPre = isPre;
        this.isSync = isSync;
    }

    public EventBusContext(boolean isSync, boolean isPre) {
        this.isPre = isPre;
        this.isSync = isSync;
    }

    /**
     * Same as the two-boolean form but also records loadOnActivity, which otherwise stays 0.
     */
    public EventBusContext(boolean isSync, boolean isPre,int loadOnActivity) {
        this.isPre = isPre;
        this.isSync = isSync;
        this.loadOnActivity = loadOnActivity;
    }

    public EventBusContext(boolean isPre, int error, AskQuestionResponse aqr) {
        this.isPre = isPre;
        this.error = error;
        this.aqr = aqr;
    }

    /**
     * Carries only the contact list; ActionCode stays 0.
     */
    public EventBusContext(ContactListResponse contactListResponse) {
        this.contactListResponse = contactListResponse;
    }

    /**
     * The boolean's position separates this from (boolean isPre, int error): here the int becomes
     * type, there it becomes error.
     */
    public EventBusContext(int type, boolean isPre) {
        this.isPre = isPre;
        this.type = type;
    }

    /**
     * A leading String makes this the source-and-type form without an action code; the (int,
     * String, int) overload is the one that sets ActionCode.
     */
    public EventBusContext(String source, int type, boolean isPre) {
        this.isPre = isPre;
        this.type = type;
        this.source = source;
    }

    public EventBusContext(boolean isPre, TestSeriesRegistrationData tsrd) {
        this.isPre = isPre;
        this.tsrd = tsrd;
    }

    /**
     * ActionCode stays 0 here; downloadStatus is set only by this constructor.
     */
    public EventBusContext(boolean downloadStatus, ProductDownloadInfo pdi) {
        this.pdi = pdi;
        this.downloadStatus = downloadStatus;
    }

    public EventBusContext(boolean isPre, int error) {
        this.isPre = isPre;
        this.error = error;
    }

    /**
     * Same payload as the (String, int, boolean) form but with an action code and isPre left
     * false.
     */
    public EventBusContext(int actionCode, String source, int type) {
        this.ActionCode = actionCode;
        this.type = type;
        this.source = source;
    }

    /**
     * Both the view and the favourite flag travel together; isExamFavourite is read back through
     * isExamFavourite().
     */
    public EventBusContext(int actionCode, View view, boolean isExamFavourite) {
        this.ActionCode = actionCode;
        this.view = view;
        this.isExamFavourite = isExamFavourite;
    }

    public EventBusContext(int actionCode, View view) {
        this.ActionCode = actionCode;
        this.view = view;
    }

    /**
     * One of five constructors pairing a profile value (city, institute, specialization, stream,
     * ctc) with a key; the argument type decides which field receives the value and the key goes
     * into the shared key field.
     */
    public EventBusContext(final int actionCode, final CityData city, final String key) {
        this.city = city;
        this.ActionCode = actionCode;
        this.key = key;
    }

    public EventBusContext(int actionCode, final InstituteData institute, final String key) {
        this.institute = institute;
        this.ActionCode = actionCode;
        this.key = key;
    }

    public EventBusContext(int actionCode, final SpecializationData specialization, final String key) {
        this.specialization = specialization;
        this.ActionCode = actionCode;
        this.key = key;
    }

    public EventBusContext(int actionCode, final StreamData stream, final String key) {
        this.stream = stream;
        this.ActionCode = actionCode;
        this.key = key;
    }

    public EventBusContext(int actionCode, final CtcData ctc, final String key) {
        this.ctc = ctc;
        this.ActionCode = actionCode;
        this.key = key;
    }

    /**
     * Two arguments only; adding an int after the String selects the source-and-type overload
     * instead.
     */
    public EventBusContext(int actionCode, String course) {
        this.course = course;
        this.ActionCode = actionCode;
    }

    public EventBusContext(int actionCode, PrepaidResponse pr) {
        this.pr = pr;
        this.ActionCode = actionCode;
    }

    public EventBusContext(int actionCode, ReferralValidationResponse rvr) {
        this.rvr = rvr;
        this.ActionCode = actionCode;
    }

    public EventBusContext(int actionCode, ReferralResponse rr) {
        this.rr = rr;
        this.ActionCode = actionCode;
    }

    /**
     * Written only by the ResponseData constructor below.
     */
    public ResponseData rd;
    public EventBusContext(int actionCode, ResponseData rd) {
        this.rd = rd;
        this.ActionCode = actionCode;
    }


    /**
     * Position comes before the view here, while the favourite form puts the view second; the
     * argument types decide which overload applies.
     */
    public EventBusContext(final int actionCode, final int position, final View view) {
        this.view = view;
        this.position = position;
        this.ActionCode = actionCode;
    }

    /**
     * Extends the position-and-view form with the delete flag and row id, read back through
     * isNeedToDelete and getRowId.
     */
    public EventBusContext(final int actionCode, final int position, final View view, boolean needToDelete,String rowId) {
        this.view = view;
        this.position = position;
        this.ActionCode = actionCode;
        this.needToDelete = needToDelete;
        this.rowId = rowId;
    }

    public EventBusContext(final int actionCode, final DynamicCardsAlerts alerts) {
        this.alerts = alerts;
        this.ActionCode = actionCode;
    }

    public EventBusContext(final int actionCode, final DynamicCardsRow dynamicCardsRow) {
        this.dynamicCardsRow = dynamicCardsRow;
        this.ActionCode = actionCode;
    }

    /**
     * The only constructor that sets isShowDefaultCardValue; the two-argument form leaves it
     * false.
     */
    public EventBusContext(final int actionCode, final DynamicCardsRow dynamicCardsRow, boolean isShowDefaultCardValue) {
        this.dynamicCardsRow = dynamicCardsRow;
        this.ActionCode = actionCode;
        this.isShowDefaultCardValue = isShowDefaultCardValue;
    }
}

/*
 * Builds a read-only snapshot of the live test series tied to one product by querying the question
 * bank and main SQLite databases, then derives attempt times and a stage number from the current
 * clock. getAitsInfo creates the instance with the application context and calls Load, whose steps
 * must run in order: the test type lookup feeds the mock test query, the series id feeds the
 * registration row and the time slot lookup, and updateAitsStage runs last because it reads the
 * loaded launch and result dates. The registered, attempted and downloaded flags are never set by
 * Load; only their setters change them.
 */
package com.ixsano.model.data.livetest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.api.OTException;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.databases.tables.TableOtLiveTestSeries;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.utils.DateTimeHelper;

import java.util.HashMap;
import java.util.List;

public class AllIndiaTestInfo
{
    /**
     * Left null by the public constructor; only the private constructor used by getAitsInfo sets
     * it, and Load needs it to open both databases.
     */
    public Context context = null;
    /**
     * Starts at RegistrationToStart; updateAitsStage only ever replaces it with ResultDeclared,
     * ResultPending or TestToStart.
     */
    private int currentStage = AllIndiaTestStages.RegistrationToStart;

    /**
     * Each id and the duration stay at -1 when the query that fills them finds no row.
     */
    private int aitsId = -1;
    private int productId = -1;
    private int mockTestId = -1;
    private int testTypeId = -1;
    private int timeDuration = -1;
    private String testName = null;

    /**
     * Empty strings remain when there is no oc_product_description row for the product.
     */
    private String productDescription = "";
    private String productHowItWorks = "";

    /**
     * Load never touches these four flags, so they stay false until a setter changes them.
     */
    private boolean isRegistered = false;
    private boolean isAttempted = false;
    private boolean isDownloaded = false;
    private boolean isResultDownloaded = false;

    private String testLaunchDate;
    private String regOpenDate;
    private String regCloseDate;
    private String resultDate;
    private String lastDateModified;
    private int status;

    /**
     * Null until Load or setTestTimeSlots assigns it; isFullDayWindow calls size() on it, so one
     * of these must run first.
     */
    private List<OtLiveTestSeriesTimeSlots> testTimeSlots = null;

    private OtLiveTestSeriesTimeSlots lastTimeSlot = null;
    private OtLiveTestSeriesTimeSlots firstTimeSlot = null;

    /**
     * Holds the tsStart text of the last slot; getLastAttemptTimeSlot and getLastTimeSlotTime both
     * return it.
     */
    private String lastTimeSlotTime = null;

    private int isDobMandatory;
    private int isRollNumberMandatory;

    /**
     * Built by Load as launch date plus slot offset, and only when at least one time slot exists;
     * otherwise null.
     */
    private String firstAttemptDateTime;
    private String lastAttemptDateTime;

    /**
     * Sets only the product id: context stays null and nothing is loaded.
     */
    public AllIndiaTestInfo(int productId) {
        this.productId = productId;
    }

    private AllIndiaTestInfo(Context context, int productId)
    {
        this.productId = productId;
        this.context = context;
    }

    /**
     * Fills the instance in four steps: type and duration from the question bank, series
     * registration data and product text from the main database, the mock test id, then time slots
     * and the stage.
     */
    private void Load() throws OTException
    {
        Cursor queryCursor = null;
        SQLiteDatabase db = null;
        // get test_type_id and time duration
        db = DatabaseCommon.GetQBDatabase(this.context);
        try
        {
            // The language id picks which test_type_product row applies to this product; only the
            // first matching row is read.
            int langId = ProductCommon.getLangIdByProductId(this.productId);
            queryCursor = db.rawQuery("select ttp.test_type_id,tti.time_duration from test_type_product as ttp INNER JOIN test_type_info as tti on tti.test_type_id=ttp.test_type_id where product_id=" + this.productId +" and ttp.language_id="+langId, new String[]{});

            // With zero rows testTypeId and timeDuration keep -1, and the later mock test query
            // then runs with -1.
            if (queryCursor != null && queryCursor.getCount() > 0)
            {
                queryCursor.moveToFirst();
                this.testTypeId = queryCursor.getInt(queryCursor.getColumnIndex("test_type_id"));
                this.timeDuration = queryCursor.getInt(queryCursor.getColumnIndex("time_duration"));
            }
        }
        catch(Exception ignore)
        {

        }
        finally
        {
            if(queryCursor != null)
            {
                queryCursor.close();
            }
        }
        // get AITSId
        this.aitsId = AITSCommon.getLiveTestSeriesIdByProductId(this.context, this.productId);
        db = DatabaseCommon.GetMainDatabase(this.context);

        // get Registration Info
        try
        {
            String query = "select * from ot_live_test_series where lt_id="+this.aitsId;
            queryCursor = db.rawQuery(query, null);
            if (queryCursor != null && queryCursor.getCount() > 0)
            {
                queryCursor.moveToFirst();

                // Column names come from TableOtLiveTestSeries; the stage and attempt times later
                // depend on testLaunchDate and resultDate read here.
                this.testName = queryCursor.getString(queryCursor.getColumnIndex(TableOtLiveTestSeries.LiveTestName));
                this.regOpenDate = queryCursor.getString(queryCursor.getColumnIndex(TableOtLiveTestSeries.LiveTestRegOpenDate));
                this.regCloseDate = queryCursor.getString(queryCursor.getColumnIndex(TableOtLiveTestSeries.LiveTestRegCloseDate));
                this.resultDate = queryCursor.getString(queryCursor.getColumnIndex(TableOtLiveTestSeries.LiveTestResultDate));
                this.lastDateModified = queryCursor.getString(queryCursor.getColumnIndex(TableOtLiveTestSeries.LastDateModified));
                this.status = queryCursor.getInt(queryCursor.getColumnIndex(TableOtLiveTestSeries.Status));
                this.testLaunchDate = queryCursor.getString(queryCursor.getColumnIndex(TableOtLiveTestSeries.LiveTestSeriesDate));
                this.isDobMandatory = queryCursor.getInt(queryCursor.getColumnIndex(TableOtLiveTestSeries.IsDOBMendatory));
                this.isRollNumberMandatory = queryCursor.getInt(queryCursor.getColumnIndex(TableOtLiveTestSeries.IsRollNumber));

            }
            // The cursor variable is reused, so each cursor is closed before the next query
            // replaces it.
            if (queryCursor != null)
            {
                queryCursor.close();
            }
            // get HowItWorks, Description
            query = "select description,how_works from oc_product_description where product_id='" + this.productId + "'";
            queryCursor = db.rawQuery(query, null);
            if (queryCursor != null && queryCursor.getCount() > 0) {
                queryCursor.moveToFirst();

                this.productDescription = queryCursor.getString(queryCursor.getColumnIndex("description"));
                this.productHowItWorks = queryCursor.getString(queryCursor.getColumnIndex("how_works"));

            }

            //Get mockTestId and test launch date from questionsbank database
            if (queryCursor != null)
            {
                queryCursor.close();
            }

            // Runs against the question bank again and uses testTypeId from the first step; only
            // the first row's model_test_id is kept.
            queryCursor = DatabaseCommon.GetQBDatabase(this.context).rawQuery("select tmi.model_test_id,tmi.test_launch_date from test_model_info as tmi  INNER JOIN test_type_info as tti ON tmi.test_type_id= tti.test_type_id where tmi.test_type_id="+this.testTypeId,new String[]{});

            if (queryCursor != null && queryCursor.getCount() > 0)
            {
                queryCursor.moveToFirst();
                this.mockTestId = queryCursor.getInt(queryCursor.getColumnIndex("model_test_id"));

                //If otdb does not have test launch date , get that from questionbank
                if(this.testLaunchDate == null || this.testLaunchDate.equals(""))
                {
                    this.testLaunchDate = queryCursor.getString(queryCursor.getColumnIndex("test_launch_date"));
                }
            }
        }
        finally
        {
            if(queryCursor != null)
            {
                queryCursor.close();
            }
        }

        // get timeslot Info
        this.testTimeSlots = AITSCommon.getLiveTestSeriesTimeslotes(this.context, this.aitsId);

        // populate first and last timeslots
        //If time slots are present
        if (this.testTimeSlots.size() > 0)
        {
            this.firstTimeSlot = this.testTimeSlots.get(0);
            this.lastTimeSlot = this.testTimeSlots.get(this.testTimeSlots.size()-1);
            this.lastTimeSlotTime = this.lastTimeSlot.tsStart;
            // set first and last attempt timing
            long launchDateMillis = DateTimeHelper.getMilliSecondsFromDate(testLaunchDate);
            long lastTimeSlotTimeMillis = DateTimeHelper.getMilliSecondsFormAMPM(this.lastTimeSlot.tsStart);
            long firstTimeSlotTimeMillis = DateTimeHelper.getMilliSecondsFormAMPM(this.firstTimeSlot.tsStart);

           this.firstAttemptDateTime =  DateTimeHelper.getDateTimeFromMilliSeconds(launchDateMillis + firstTimeSlotTimeMillis);
            this.lastAttemptDateTime =  DateTimeHelper.getDateTimeFromMilliSeconds(launchDateMillis + lastTimeSlotTimeMillis);

        }

        //Update Stage
        updateAitsStage();
    }

    /**
     * Static and synchronized, so concurrent callers run one at a time. It uses the application's
     * custom context instead of the passed one, returns null for a null context or negative
     * productId because the thrown OTException is caught here, and returns the partly filled
     * instance if Load throws OTException.
     */
    public static synchronized AllIndiaTestInfo getAitsInfo(Context context, int productId) throws OTException
    {
        AllIndiaTestInfo object = null;

        try
        {
            Context mContext = IxsaNoApp.getCustomAppContext();

            if (mContext == null || productId < 0)
            {
                throw new OTException("Invalid input for creating AitsInfo");
            }

            final String singletonMapName = "singleton_" + AllIndiaTestInfo.class.getName()  + LanguageManager.getLanguageMediumType(mContext);

            HashMap<Integer, AllIndiaTestInfo> hash = (HashMap<Integer, AllIndiaTestInfo>) ((IxsaNoApp) mContext.getApplicationContext()).CacheMap.get(singletonMapName);

            // Each successful call builds and loads a fresh instance.
            object = new AllIndiaTestInfo(mContext, productId);
            object.Load();

            return object;
        }
        catch(OTException exception)
        {

        }

        return object;

    }

    public int getAitsId() 
    {
        return this.aitsId;
    }

    public int getCurrentStage() 
    {
        return this.currentStage;
    }

    public String getFirstAttemptDateTime() 
    {
        return this.firstAttemptDateTime;
    }

    public OtLiveTestSeriesTimeSlots getFirstTimeSlot() 
    {
        return this.firstTimeSlot;
    }

    public int getIsDobMandatory() 
    {
        return this.isDobMandatory;
    }

    public int getIsRollNumberMandatory() 
    {
        return this.isRollNumberMandatory;
    }

    public String getLastAttemptDateTime() 
    {
        return this.lastAttemptDateTime;
    }

    public String getLastAttemptTimeSlot() 
    {
        return this.lastTimeSlotTime;
    }

    public String getLastDateModified() 
    {
        return this.lastDateModified;
    }

    public OtLiveTestSeriesTimeSlots getLastTimeSlot() 
    {
        return this.lastTimeSlot;
    }

    public String getLastTimeSlotTime()
    {
        return this.lastTimeSlotTime;
    }

    public int getMockTestId()
    {
        return this.mockTestId;
    }

    public String getProductDescription() 
    {
        return this.productDescription;
    }

    public String getProductHowItWorks() 
    {
        return this.productHowItWorks;
    }

    public int getProductId() 
    {
        return this.productId;
    }

    public String getRegCloseDate() 
    {
        return this.regCloseDate;
    }

    public String getRegOpenDate() 
    {
        return this.regOpenDate;
    }

    public String getResultDate() 
    {
        return this.resultDate;
    }

    public int getStatus() 
    {
        return this.status;
    }

    public String getTestLaunchDate() 
    {
        return this.testLaunchDate;
    }

    public String getTestName() 
    {
        return this.testName;
    }

    public List<OtLiveTestSeriesTimeSlots> getTestTimeSlots() 
    {
        return this.testTimeSlots;
    }

    public int getTestTypeId() 
    {
        return this.testTypeId;
    }

    public int getTimeDuration() 
    {
        return this.timeDuration;
    }

    /**
     * Returns the same list as getTestTimeSlots.
     */
    public List<OtLiveTestSeriesTimeSlots> getTimeslotes()
    {
        return this.testTimeSlots;
    }

    public boolean isAttempted()
    {
        return this.isAttempted;
    }

    public boolean isDownloaded() 
    {
        return this.isDownloaded;
    }

    /*
    Is this object corresponding to a fullday window of time
     */
    public boolean isFullDayWindow()
    {
        // True when the series has no time slots, meaning the whole day is the attempt window.
        return (this.testTimeSlots.size() == 0);
    }

    public boolean isRegistered() 
    {
        return this.isRegistered;
    }

    /**
     * Registration counts as open while now is strictly before the close date-time; the open date
     * is not checked, so any moment before closing returns true.
     */
    public boolean isRegistrationOpened()
    {
        long closeTimeInMillis = DateTimeHelper.getMilliSecondsFromDateTime(this.regCloseDate);
        long testStartTimeInMillis = DateTimeHelper.getMilliSecondsFromDate(this.testLaunchDate);
        long currentTimeInMillis = DateTimeHelper.getCurrentTimeMilliSeconds();
        return (currentTimeInMillis < closeTimeInMillis);
    }

    public boolean isResultDownloaded() 
    {
        return this.isResultDownloaded;
    }

    public boolean isTestResultReady()
    {
        return false;
    }

    public void setAitsId(int aitsId) 
    {
        this.aitsId = aitsId;
    }
    
    /**
     * setAttempted and setIsAttempted write the same field, as do the other paired setters below.
     */
    public void setAttempted(boolean isAttempted) 
    {
        this.isAttempted = isAttempted;
    }


    public void setCurrentStage(int currentStage)
    {
        this.currentStage = currentStage;
    }

    public void setDownloaded(boolean isDownloaded)
    {
        this.isDownloaded = isDownloaded;
    }

    public void setFirstAttemptDateTime(String firstAttemptDateTime) 
    {
        this.firstAttemptDateTime = firstAttemptDateTime;
    }

    public void setFirstTimeSlot(OtLiveTestSeriesTimeSlots firstTimeSlot) 
    {
        this.firstTimeSlot = firstTimeSlot;
    }

    public void setIsAttempted(boolean isAttempted) 
    {
        this.isAttempted = isAttempted;
    }

    public void setIsDobMandatory(int isDobMandatory) 
    {
        this.isDobMandatory = isDobMandatory;
    }

    public void setIsDownloaded(boolean isDownloaded) 
    {
        this.isDownloaded = isDownloaded;
    }

    public void setIsRegistered(boolean isRegistered) 
    {
        this.isRegistered = isRegistered;
    }

    public void setIsResultDownloaded(boolean isResultDownloaded) 
    {
        this.isResultDownloaded = isResultDownloaded;
    }

    public void setIsRollNumberMandatory(int isRollNumberMandatory) 
    {
        this.isRollNumberMandatory = isRollNumberMandatory;
    }

    public void setLastAttemptDateTime(String lastAttemptDateTime) 
    {
        this.lastAttemptDateTime = lastAttemptDateTime;
    }

    public void setLastDateModified(String lastDateModified) 
    {
        this.lastDateModified = lastDateModified;
    }

    public void setLastTimeSlot(OtLiveTestSeriesTimeSlots lastTimeSlot) 
    {
        this.lastTimeSlot = lastTimeSlot;
    }

    public void setLastTimeSlotTime(String lastTimeSlotTime) 
    {
        this.lastTimeSlotTime = lastTimeSlotTime;
    }

    public void setMockTestId(int mockTestId)
    {
        this.mockTestId = mockTestId;
    }

    public void setProductDescription(String productDescription) 
    {
        this.productDescription = productDescription;
    }

    public void setProductHowItWorks(String productHowItWorks) 
    {
        this.productHowItWorks = productHowItWorks;
    }

    public void setProductId(int productId) 
    {
        this.productId = productId;
    }

    public void setRegCloseDate(String regCloseDate) 
    {
        this.regCloseDate = regCloseDate;
    }

    public void setRegOpenDate(String regOpenDate) 
    {
        this.regOpenDate = regOpenDate;
    }

    public void setRegistered(boolean isRegistered) 
    {
        this.isRegistered = isRegistered;
    }

    public void setResultDate(String resultDate) 
    {
        this.resultDate = resultDate;
    }

    public void setResultDownloaded(boolean isResultDownloaded) 
    {
        this.isResultDownloaded = isResultDownloaded;
    }

    public void setStatus(int status) 
    {
        this.status = status;
    }

    public void setTestLaunchDate(String testLaunchDate) 
    {
        this.testLaunchDate = testLaunchDate;
    }

    public void setTestName(String testName) 
    {
        this.testName = testName;
    }

    public void setTestTimeSlots(List<OtLiveTestSeriesTimeSlots> testTimeSlots) 
    {
        this.testTimeSlots = testTimeSlots;
    }

    public void setTestTypeId(int testTypeId) 
    {
        this.testTypeId = testTypeId;
    }

    public void setTimeDuration(int timeDuration) 
    {
        this.timeDuration = timeDuration;
    }

    /*
    Is the test day still open to begin users
     */
    public boolean testLaunchOpen()
    {
        // The launch date is parsed at day resolution, then extended by 86,400,000 ms (one day).
        long testStartTimeInMillis = DateTimeHelper.getMilliSecondsFromDate(this.testLaunchDate);
        testStartTimeInMillis += 24 * 60 * 60 * 1000;
        long currentTimeInMillis = DateTimeHelper.getCurrentTimeMilliSeconds();

        // Inclusive bound: with a launch date parsed as midnight T, this returns true up to and
        // including T plus 24 hours.
        if ( currentTimeInMillis <= testStartTimeInMillis )
        {
            return true;
        }

        return false;

    }

    /**
     * Picks the stage from the current time, checking the result date first so that the latest
     * reached stage wins: at or past resultDate gives ResultDeclared, else at or past
     * testLaunchDate gives ResultPending, else TestToStart.
     */
    public void updateAitsStage()
    {
        long currentTimeInMillis = DateTimeHelper.getCurrentTimeMilliSeconds();

        // Here both dates are parsed as date-times, unlike Load and testLaunchOpen, which parse
        // the launch date as a date.
        long testStartTimeInMillis = DateTimeHelper.getMilliSecondsFromDateTime(testLaunchDate);
        long resultTimeInMillis = DateTimeHelper.getMilliSecondsFromDateTime(resultDate);

        if ( currentTimeInMillis >= resultTimeInMillis )
        {
            currentStage = AllIndiaTestStages.ResultDeclared;
        }
        else if ( currentTimeInMillis >= testStartTimeInMillis )
        {
            currentStage = AllIndiaTestStages.ResultPending;
        }
        else
        {
            currentStage = AllIndiaTestStages.TestToStart;
        }
    }
}

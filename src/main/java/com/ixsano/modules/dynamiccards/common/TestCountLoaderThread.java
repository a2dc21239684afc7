/*
 * Runs off the main thread to fill in mock-test counts for each upcoming exam and each topic, then
 * asks the card adapter on the main thread to redraw that entry. For every entry it loads the
 * product's test list from local package data, and if the list looks too short and the device is
 * online, it syncs once from the network. It then counts tests by mock test type and, for
 * signed-in users, counts attempted tests from cached or freshly fetched attempt data. Counts are
 * written into the map's value objects before the refresh is posted. The whole run sits in one try
 * block, so any exception ends both loops.
 */
package com.ixsano.modules.dynamiccards.common;

import android.content.Context;
import android.os.Handler;

import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.PackageConstants;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.upcoming.TopicsItems;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.modules.dynamiccards.model.UserUpcomingExamModel;
import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;
import com.ixsano.packages.PackageCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.view.rowitems.TestRowItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TestCountLoaderThread extends Thread
{
    /**
     * Keys are exam id strings that are parsed with Integer.parseInt, and the iteration order sets
     * the index passed to refreshCard.
     */
    public LinkedHashMap<String, UpcomingExamItems> upcomingExams;

    public LinkedHashMap<String, TopicsItems> topics;

    public Context context;

    /**
     * Supplies the adapter whose refreshCard is called on the main thread for each entry.
     */
    public UserUpcomingExamModel examModel;

    public TestCountLoaderThread(Context _context, UserUpcomingExamModel _examModel, LinkedHashMap<String, UpcomingExamItems> _upcomingExams, LinkedHashMap<String, TopicsItems> _topics)
    {
        this.examModel = _examModel;
        this.upcomingExams = _upcomingExams;
        this.context = _context;
        this.topics = _topics;
    }

    @Override
    public void run()
    {
        super.run();
        try
        {
            // A null exam map skips only this loop; the topic loop below still runs.
            if(this.upcomingExams != null)
            {
                int index = 0;
                for(final Map.Entry<String, UpcomingExamItems> entry : this.upcomingExams.entrySet())
                {
                    // A fixed copy of the current position for the posted Runnable to capture,
                    // because index keeps changing.
                    final int i = index;

                    // A non-numeric key throws NumberFormatException here, and the outer catch
                    // then skips all remaining exams and topics.
                    int ultimateProductId = new PackageCommon(this.context).getUltimateProductIdFromUpcoming(Integer.parseInt(entry.getKey()));
                    ArrayList<TestRowItem> upcomingTests = new PackageCommon(this.context).getTestListFreeOrBoth(ultimateProductId, 0);

                    // A missing or empty list triggers one package-list sync for the exam, after
                    // which both the product id and the list are read again, since the sync can
                    // change both. When offline, the list stays as it was.
                    if (upcomingTests == null || upcomingTests.size() < 1)
                    {
                        if(NetworkCommon.IsConnected(this.context))
                        {
                            new SendToNewApi(this.context).syncPackageListCloudFront(new PackageConstants().getPackageListKey(Integer.parseInt(entry.getKey())));
                            ultimateProductId = new PackageCommon(this.context).getUltimateProductIdFromUpcoming(Integer.parseInt(entry.getKey()));
                            upcomingTests = new PackageCommon(this.context).getTestListFreeOrBoth(ultimateProductId, 0);
                        }
                    }

                    // Turning null into an empty list lets the counting below produce all zeros.
                    if (upcomingTests == null)
                    {
                        upcomingTests = new ArrayList<>();
                    }

                    int totalSectionalCount = 0;
                    int totalPreviousPaperCount = 0;
                    int totalFullLengthCount = 0;

                    // mock test type: 1 full length, 2 sectional, 3 previous paper
                    for (TestRowItem testInfo : upcomingTests)
                    {
                        int testType = testInfo.getMockTestType();
                        // Unknown types fall to default and count toward nothing; for example,
                        // types 1, 1, 2, 3 and 4 give full length 2, sectional 1, previous paper 1
                        // and a total of 4.
                        switch (testType)
                        {
                            case 1:
                                totalFullLengthCount = totalFullLengthCount + 1;
                                break;
                            case 2:
                                totalSectionalCount = totalSectionalCount + 1;
                                break;
                            case 3:
                                totalPreviousPaperCount = totalPreviousPaperCount + 1;
                                break;
                            default:
                                break;
                        }
                    }

                    entry.getValue().setCountOfFullLength(totalFullLengthCount);
                    entry.getValue().setCountOfpreviouspaper(totalPreviousPaperCount);
                    entry.getValue().setCountOfSectional(totalSectionalCount);
                    int totalTestNumber = totalFullLengthCount + totalPreviousPaperCount + totalSectionalCount;

                    // Exams store the total with setTotalSumOfTest, while topics below use
                    // setTotalTestCount.
                    entry.getValue().setTotalSumOfTest(totalTestNumber);

                    // guest users get no attempt counts
                    if(!AccountCommon.IsGuestLogin(context))
                    {
                        // check if product attempt is in cache or not
                        MockTestAttemptsResponse userAttemptedTestDetail = UserDataWrapper.getInstance().getProductAttemptData(ultimateProductId);

                        // The cache counts as a miss when there is no response or its data is
                        // null, and only then, and only when connected, is the API called.
                        if (userAttemptedTestDetail == null || userAttemptedTestDetail.getData() == null)
                        {
                            if (NetworkCommon.IsConnected(context))
                            {
                                // not in cache but there is internet connection
                                // call api
                                userAttemptedTestDetail = new SendToNewApi(context).checkProductAttemptStatus(ultimateProductId, ProductCommon.getLangIdByProductId(ultimateProductId));
                            }
                        }

                        // If the data is still missing, setCountOfAttempt is not called and the
                        // item keeps whatever attempt count it already had.
                        if (userAttemptedTestDetail != null && userAttemptedTestDetail.getData() != null)
                        {
                            int countOfTotalAttempts = 0;
                            // calculate total attempts
                            for (TestRowItem testInfo : upcomingTests)
                            {
                                // Data maps test id strings to attempted flags, and a test counts
                                // only when its id is present and mapped to true; for example, ids
                                // 10, 11 and 12 against {"10": true, "11": false} give 1.
                                if (testInfo != null && userAttemptedTestDetail.getData().containsKey(String.valueOf(testInfo.getTestId())))
                                {
                                    boolean isAttempted = userAttemptedTestDetail.getData().get(String.valueOf(testInfo.getTestId()));
                                    if(isAttempted)
                                    {
                                        // the test is attempted so increment
                                        countOfTotalAttempts += 1;
                                    }
                                }
                            }

                            entry.getValue().setCountOfAttempt(countOfTotalAttempts);
                        }
                    }

                    // Posted to the main looper because refreshCard works on the adapter; the exam
                    // entry goes in the second argument and null in the third.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run()
                        {
                            examModel.getUserUpcomingExamMockTestCardAdapter().refreshCard(i, entry, null);
                        }
                    });
                    index = index +1;
                }
            }

            if(this.topics != null)
            {
                int index = 0;
                for(final Map.Entry<String, TopicsItems> entry : topics.entrySet())
                {
                    final int i = index;

                    // The key comes from the map being iterated, so this looks up the current
                    // entry's own value.
                    int productId = topics.get(entry.getKey()).getProductId(); // topic package id

                    ArrayList<TestRowItem> upcomingTests = new PackageCommon(this.context).getTestListFreeOrBoth(productId, 0);

                    // Topics sync when fewer than 3 tests are found, not only when the list is
                    // empty as with exams, and the list is read again after the sync.
                    if (upcomingTests == null || upcomingTests.size() < 3)
                    {
                        if(NetworkCommon.IsConnected(this.context))
                        {
                            // sync product wise test from cloudfront to local cache
                            ProductInfoFilterKey filterKey = new ProductInfoFilterKey();
                            filterKey.setProductId(productId);
                            // The sync uses the application context from IxsaNoApp, not
                            // this.context.
                            new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncProductInfoCloudFront(filterKey);
                            productId = topics.get(entry.getKey()).getProductId();
                            upcomingTests = new PackageCommon(this.context).getTestListFreeOrBoth(productId, 0);
                        }
                    }

                    if (upcomingTests == null)
                    {
                        upcomingTests = new ArrayList<>();
                    }

                    int totalSectionalCount = 0;
                    int totalPreviousPaperCount = 0;
                    int totalFullLengthCount = 0;

                    // mock test type: 1 full length, 2 sectional, 3 previous paper
                    for (TestRowItem testInfo : upcomingTests)
                    {
                        int testType = testInfo.getMockTestType();
                        switch (testType)
                        {
                            case 1:
                                totalFullLengthCount = totalFullLengthCount + 1;
                                break;
                            case 2:
                                totalSectionalCount = totalSectionalCount + 1;
                                break;
                            case 3:
                                totalPreviousPaperCount = totalPreviousPaperCount + 1;
                                break;
                            default:
                                break;
                        }
                    }

                    entry.getValue().setCountOfFullLength(totalFullLengthCount);
                    entry.getValue().setCountOfpreviouspaper(totalPreviousPaperCount);
                    entry.getValue().setCountOfSectional(totalSectionalCount);
                    int totalTestNumber = totalFullLengthCount + totalPreviousPaperCount + totalSectionalCount;

                    entry.getValue().setTotalTestCount(totalTestNumber);

                    // guest users get no attempt counts
                    if(!AccountCommon.IsGuestLogin(context))
                    {
                        // check if product attempt is in cache or not
                        MockTestAttemptsResponse userAttemptedTestDetail = UserDataWrapper.getInstance().getProductAttemptData(productId);

                        if (userAttemptedTestDetail == null || userAttemptedTestDetail.getData() == null)
                        {
                            if (NetworkCommon.IsConnected(context))
                            {
                                // not in cache but there is internet connection
                                // call api
                                userAttemptedTestDetail = new SendToNewApi(context).checkProductAttemptStatus(productId, ProductCommon.getLangIdByProductId(productId));
                            }
                        }

                        if (userAttemptedTestDetail != null && userAttemptedTestDetail.getData() != null)
                        {
                            int countOfTotalAttempts = 0;
                            // calculate total attempts
                            for (TestRowItem testInfo : upcomingTests)
                            {
                                if (testInfo != null && userAttemptedTestDetail.getData().containsKey(String.valueOf(testInfo.getTestId())))
                                {
                                    boolean isAttempted = userAttemptedTestDetail.getData().get(String.valueOf(testInfo.getTestId()));
                                    if(isAttempted)
                                    {
                                        // the test is attempted so increment
                                        countOfTotalAttempts += 1;
                                    }
                                }
                            }
                            // The same rule as for exams applies: only ids present and mapped to
                            // true are counted.
                            entry.getValue().setCountOfAttempt(countOfTotalAttempts);
                        }
                    }

                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run()
                        {
                            // This mirrors the exam refresh with the arguments swapped, passing
                            // null for the exam and the topic entry last.
                            examModel.getUserUpcomingExamMockTestCardAdapter().refreshCard(i, null, entry);
                        }
                    });
                    index = index +1;
                }
            }
        }catch (Exception e)
        {

        }
    }

}

/*
 * Finishes onboarding on its own thread. It copies the choices held by an OnboardingActivity
 * context (upcoming exams, exam choice, state and intention) into AccountCommon. It then merges
 * them into the stored UserData profile and saves that profile as JSON through UserDataWrapper.
 * When online, it also uploads the profile and syncs exam and product data. The caller learns the
 * outcome only from EventBusContext codes posted on the given EventBus, and any exception ends the
 * run with code 101.
 */
package com.ixsano.tasks.threads;

import android.content.Context;

import events.EventBusPoster;

import com.google.gson.Gson;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.OnboardingConstants;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.profile.CustomerInfo;
import com.ixsano.model.data.profile.ExamInstanceData;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UploadOnboardingThread extends Thread
{

    /**
     * The onboarding choices are saved only when this context is an OnboardingActivity. With any
     * other context, the profile is rebuilt from values already stored in AccountCommon.
     */
    private Context mContext;
    private EventBus eventBus;
    public UploadOnboardingThread(Context context, EventBus eventBus) {
        super();
        this.mContext = context;
        this.eventBus = eventBus;
    }

    @Override
    public void run() {
        try {
            OnboardingConstants.isExamSelectionVisible = false;
            AccountCommon.markOnboardingComplete();
            // Save the Exam
            if (mContext instanceof OnboardingActivity) {
                // Runs before the emptiness checks below, so the list must not be null, or
                // saveUpcomingData's loop throws and the catch posts 101. An empty list still
                // clears the profile's exam instance map.
                saveUpcomingData(((OnboardingActivity) mContext).getUserSelectedUpcomingExam());
                if (((OnboardingActivity) mContext).getUserSelectedExam() != null && ((OnboardingActivity) mContext).getUserSelectedExam().size() > 0) {
                    AccountCommon.SetExamChoice(mContext, ((OnboardingActivity) mContext).getUserSelectedExam());
                    // Save the selected exam choice
                    if (((OnboardingActivity) mContext).getUserSelectedExam() != null && ((OnboardingActivity) mContext).getUserSelectedExam().size() > 0)
                    {
                        // The first selected exam becomes the selected exam id.
                        AccountCommon.SetSelectedExamId(mContext, ((OnboardingActivity) mContext).getUserSelectedExam().get(0));
                    }
                }
                if (((OnboardingActivity) mContext).getUserSelectedUpcomingExam() != null && ((OnboardingActivity) mContext).getUserSelectedUpcomingExam().size() > 0)
                {
                    AccountCommon.setUpcomingExamChoice(mContext, ((OnboardingActivity) mContext).getUserSelectedUpcomingExam());
                }
                //Save state
                if ((((OnboardingActivity) mContext).getStateSelectedId() != null) && (!((OnboardingActivity) mContext).getStateSelectedId().equalsIgnoreCase("")))
                {
                    // parseInt throws on a non-numeric state id, which aborts the whole run with
                    // code 101.
                    AccountCommon.setSelectedStateId(mContext,Integer.parseInt(((OnboardingActivity) mContext).getStateSelectedId()));
                }
                //Save intentionId
                if ((((OnboardingActivity) mContext).getIntentionId() != null) && (!(((OnboardingActivity) mContext).getIntentionId()).equalsIgnoreCase("")))
                {
                    AccountCommon.setExamIntentionId(mContext,((OnboardingActivity) mContext).getIntentionId());
                }
            }

            UserDataWrapper.getInstance().getProfile();
            // Upload changes
            UserProfileData userProfileData = UserProfileData.getInstance();
            // With no loaded profile a fresh UserData is built. A missing customer block is
            // created from the email and name stored in AccountCommon, while an existing customer
            // keeps its own email and name.
            UserData serverData = userProfileData.getUserData();
            CustomerInfo customerInfo = null;
            if (serverData != null) {
                customerInfo = userProfileData.getUserData().getCustomer();
            } else {
                serverData = new UserData();
            }
            if (customerInfo == null) {
                customerInfo = new CustomerInfo();
                customerInfo.setEmail(AccountCommon.GetEmailId(mContext));
                customerInfo.setName(AccountCommon.GetName(mContext));
            }

            // These fields are read back through AccountCommon after the setters above ran, so the
            // choices just made are what gets uploaded, overwriting whatever the customer block
            // held.
            customerInfo.setLanguage(String.valueOf(LanguageManager.getLanguageMediumType(mContext)));
            customerInfo.setCustomer_id(AccountCommon.GetCustomerId(mContext));
            customerInfo.setDefaultExamTypeId(AccountCommon.getSelectedExamExamId(mContext));
            //Save the Exam
            customerInfo.setExamcategory(AccountCommon.getExamChoiceString(mContext));
            customerInfo.setUpcomingExams(AccountCommon.getUpcomingExamChoiceString(mContext));
            customerInfo.setDefaultUpcomingExamsMap(AccountCommon.getSelectedUpcomingExamId(mContext));
            ArrayList<String> userSelectedIds = AccountCommon.getUpcomingExamChoice(mContext);

            // Turns ids into display names through UpcomingExamsList. For example, ids "12" and
            // "40" with only "12" in the map give one name, and ids absent from the map are
            // skipped.
            if (userSelectedIds != null && userSelectedIds.size() > 0)
            {
                ArrayList<String> userSelectedUpcomingExam = new ArrayList<>();

                try
                {
                    for (String exam : userSelectedIds)
                    {
                        if (UpcomingExamsList.getInstance().getUpcomingExamsData() != null && UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams() != null && UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().size() > 0)
                        {
                            if ((UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().get(exam) != null))
                            {
                                userSelectedUpcomingExam.add(UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().get(exam).getExamInstanceName());
                            }
                        }
                    }
                }
                catch(Exception ex){}

                // The list is declared outside the try, so names gathered before an exception are
                // kept and still saved if there is at least one.
                if (userSelectedUpcomingExam.size() > 0)
                AccountCommon.setUpcomingExamChoiceNames(mContext, userSelectedUpcomingExam);
            }
            serverData.setCustomer(customerInfo);

            String userDataJson = new Gson().toJson(serverData);
            // The profile is saved locally before the network check, so the offline branch keeps
            // the changes too.
            UserDataWrapper.getInstance().saveProfile(userDataJson);
            UserDataWrapper.getInstance().getProfile();

            // Event Status - 100 all changes saved and uploaded to the server
            // Event Status - 101 there has been an error in change. Please retry.
            if (NetworkCommon.IsConnected(mContext)) {
                // The profile upload happens only for a logged-in user, but the codes and syncs
                // below follow whenever the device is connected.
                if(AccountCommon.IsLoggedIn(mContext))
                {
                    SendToNewApi sendToNewApi = new SendToNewApi(mContext);
                    sendToNewApi.addEditUserProfile(6,serverData);
                }
                // Codes 100 and 102 are posted before the syncs below. A later sync exception
                // still reaches the catch, so a listener can receive 100 and 102 followed by 101.
                eventBus.post(new EventBusContext(100));
                eventBus.post(new EventBusContext(102));
                //call the UpcomingExamDataCloudFront api from here
                SendToNewApi newApi = new SendToNewApi(mContext);
                newApi.syncUpcomingExamDataCloudFront();

                // Packages are synced only for a positive exam id. Each returned product id gets
                // its own product info sync, so ids {5, 9} mean two syncProductInfoCloudFront
                // calls.
                int examId = AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext());
                if(examId > 0)
                {
                    SendToNewApi sendToNewApiObj = new SendToNewApi(mContext);
                    int[] productIds = sendToNewApiObj.syncUpcomingExamPackagesCloudFront(examId);
                    if(productIds != null)
                    {
                        for(int productId : productIds)
                        {
                            ProductInfoFilterKey productFilterKey = new ProductInfoFilterKey();
                            productFilterKey.setProductId(productId);
                            SendToNewApi sendToNewApiObject = new SendToNewApi(mContext);
                            sendToNewApiObject.syncProductInfoCloudFront(productFilterKey);
                        }
                    }
                }
            }
            else {
                // Offline, the same codes are posted with no upload or sync; only the local save
                // above has happened.
                eventBus.post(new EventBusContext(100));
                eventBus.post(new EventBusContext(102));
            }
        } catch (Exception ex) {
            // Catches failures from every step, including the AccountCommon writes, so some
            // choices may already be stored when 101 is posted.
            EventBusPoster.postEvent(101,eventBus);
        }
    }

    /**
     * Replaces the profile's exam instance data with the given upcoming exam ids and saves the profile.
     * @param userSelectedUpcomingExam - selected upcoming exam ids
     */
    public void saveUpcomingData(ArrayList<String> userSelectedUpcomingExam)
    {
        UserDataWrapper.getInstance().getProfile();
        UserData serverData;

        UserProfileData userProfileData = UserProfileData.getInstance();
        serverData  = userProfileData.getUserData();

        // Existing entries are cleared rather than merged, so the map ends up holding exactly the
        // given ids. When the profile has no map at all, the loop below adds nothing.
        if (serverData != null)
        {
            if(serverData.getExamInstanceData() != null)
            {
                // empty the examInstanceData
                serverData.getExamInstanceData().clear();
            }
        }
        else
        {
            serverData = new UserData();
        }

        for(String id: userSelectedUpcomingExam)
        {
            ExamInstanceData examInstanceData = new ExamInstanceData();
            // Each id must be numeric, or parseInt throws. The string id is also the map key, so
            // "12" maps to an entry with instance id 12.
            examInstanceData.setExamInstanceId(Integer.parseInt(id));
            if (serverData.getExamInstanceData() != null)
            {
                serverData.getExamInstanceData().put(id ,examInstanceData);
            }
        }
        // Stores the edited data in the UserProfileData singleton as well as in the saved JSON,
        // which run later reads and builds on.
        userProfileData.setUserData(serverData);

        String userDataJson = new Gson().toJson(userProfileData.getUserData());
        UserDataWrapper.getInstance().saveProfile(userDataJson);
        UserDataWrapper.getInstance().getProfile();
    }
}

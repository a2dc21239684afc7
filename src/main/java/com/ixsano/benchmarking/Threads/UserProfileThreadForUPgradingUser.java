/*
 * Background thread that syncs user profiles for a set of mock test ids kept in a map on the
 * CommonDataWrapper singleton. On its first run it loads the ids from MockTestRunData and marks
 * them as fetched; later runs reuse the map stored there. When connected it walks a copy of the
 * map and fetches the profile from the server for each id that has no local profile with attempts.
 * It drops every id found locally or returned non-null, then stores any remaining ids back for a
 * later run. Any exception is printed and swallowed.
 */
package com.ixsano.benchmarking.Threads;

import android.content.Context;

import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;

import java.util.HashMap;
import java.util.Map;

public class UserProfileThreadForUPgradingUser extends Thread {
    private Context context;
    private Map<Integer, Boolean> mockTestIds;

    public UserProfileThreadForUPgradingUser(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        try {
            // The flag is set even when the loaded map is null or empty, so this load runs at most
            // once per wrapper state.
            if(!CommonDataWrapper.getInstance().gotMockTestIds()){
                this.mockTestIds = MockTestRunData.getMockTestIdsForUpgradingUser(this.context);

                if (this.mockTestIds != null && this.mockTestIds.size() > 0) {
                    CommonDataWrapper.getInstance().setMapNeedToBeSyncedUserProfile(this.mockTestIds);
                }
                CommonDataWrapper.getInstance().setGotMockTestIds();
            }else {
                this.mockTestIds = CommonDataWrapper.getInstance().getMapNeedToBeSyncedUserProfile();
            }

            if (NetworkCommon.IsConnected(this.context)) {
                if (this.mockTestIds != null && this.mockTestIds.size() > 0) {
                    Map<Integer,Boolean> currentMockTestIds = new HashMap<>();
                    try {
                        // Looping over a copy lets the loop remove synced ids from
                        // this.mockTestIds without a ConcurrentModificationException; if copying
                        // throws, the empty HashMap stays and the run returns.
                        currentMockTestIds = shallowCopy(this.mockTestIds);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (currentMockTestIds == null || currentMockTestIds.size()<=0)
                        return;

                    for (Map.Entry entry : currentMockTestIds.entrySet()) {
                        BenchmarkingCommonDB benchmarkingCommonDB = new BenchmarkingCommonDB(this.context);
                        UserProfile userProfile = benchmarkingCommonDB.getUserProfile((int) entry.getKey(), LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                        if (userProfile == null || userProfile.getAttempts() == null || userProfile.getAttempts().size() == 0) {
                            SendToNewApi sendToNewApi = new SendToNewApi(this.context);
                            userProfile = sendToNewApi.getUserProfile((int) entry.getKey(), LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                            if (userProfile != null) {
                                // Only a non-null profile counts as synced; a null result leaves
                                // the id in the map for the next run.
                                this.mockTestIds.remove(entry.getKey());
                            }
                        } else {
                            this.mockTestIds.remove(entry.getKey());
                        }
                    }
                    // Written back only while ids remain; when every id synced, this call is
                    // skipped.
                    if (this.mockTestIds != null && this.mockTestIds.size() >0)
                        CommonDataWrapper.getInstance().setMapNeedToBeSyncedUserProfile(this.mockTestIds);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final Map<Integer,Boolean> shallowCopy(Map<Integer,Boolean> original) throws Exception {
        // Builds a new map of the same runtime class through its no-argument constructor, so a
        // class without one makes this throw; putAll copies only the entries, so keys and values
        // are shared with the original.
        Map<Integer,Boolean> emptyCopy = original.getClass().newInstance();
        emptyCopy.putAll(original);
        return emptyCopy;
    }
}

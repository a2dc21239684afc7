/*
 * Gathers locally stored user data and turns it into the {"json": ...} Gson form that the dump
 * service takes; the activity variant also sends it through DumpApi.
 */
package com.ixsano.analytics.api;

import android.content.Context;

import com.google.gson.Gson;
import com.ixsano.NoSQLDatabase.MyActivityModel;
import com.ixsano.NoSQLDatabase.MyActivityWrapper;
import com.ixsano.api.OTException;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class DumpApiCommon {

    public Context context;
    public DumpApiCommon(Context context) {
        this.context = context;
    }

    /**
     * Reads every activity document, wraps the list under "json" and passes the JSON to DumpApi;
     * when the store returns null or an empty list, nothing is sent.
     */
    public void dumpActivityUserData() throws OTException, JSONException {

        ArrayList<MyActivityModel> allDoc = new ArrayList<MyActivityModel>();

        HashMap<String,Object> profileCardListForOldUsers = new HashMap<String,Object>();

        allDoc = MyActivityWrapper.getInstance().getAllDoc();

        if(allDoc != null) {

            if(allDoc.size() > 0) {

                profileCardListForOldUsers.put("json", allDoc);

                String DataForProfileCard = new Gson().toJson(profileCardListForOldUsers);
                DumpApi dumpApi = new DumpApi(context);
                // DumpApi catches its own failures, so only exceptions from reading the store or
                // from serializing can leave this method.
                dumpApi.dumpActivityUserData(DataForProfileCard);

            }
        }
    }

    /** the question collection's usage data as {"json":[...]}, as the dump service takes it */
    public String dumpQuestionBankUserDetails(Context ctx, int qcId) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("json", com.ixsano.presenter.QuestionBankCommon.getDumpQbData(ctx, qcId));
        return new Gson().toJson(data);
    }
}

/*
 * Builds the store home list for an exam category from a JSON asset bundled with the app.
 * getPdHomeList reads the whole asset into memory and parses it with Gson into
 * StoreHomeDefaultList. It then walks nested maps keyed by language medium, exam category and
 * language to reach one DataToType entry, and returns either its tag groups or its manufacturers.
 * Any failure is reported and yields an empty list.
 */
package com.ixsano.presenter;

import android.content.Context;
import android.content.res.AssetManager;

import com.ixsano.model.data.physicalstore.CommonStoreHomeItem;
import com.ixsano.model.data.physicalstore.StoreHomeDefaultList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public class PDCommon {
    private Context context;

    public PDCommon(Context mContext) {
        this.context = mContext;
    }

    /**
     * Returns tag groups when pdTypeId equals "tag_group" ignoring case, manufacturers for
     * "manufacturer", and the empty list for any other value; a null pdTypeId throws and likewise
     * ends in the empty list.
     */
    public List<CommonStoreHomeItem> getPdHomeList(int examCategoryId, String pdTypeId, int language) {
        List<CommonStoreHomeItem> commonStoreHomeItemList = new ArrayList<>();

        try {
            AssetManager assetManager = context.getAssets();
            String file = "json/pd/physical_home.json";
            InputStream inputStream = null;

            // open file
            inputStream = assetManager.open(file);

            // get file length
            int length = inputStream.available();
            // The buffer is sized from available() on the freshly opened asset stream and filled
            // by a single read call.
            byte[] inputData = new byte[length];

            // read file and close
            inputStream.read(inputData);
            inputStream.close();

            // convert file to string
            String jsonString = new String(inputData);

            // convert string to pojo
            Gson mapper = new Gson();
            StoreHomeDefaultList storeHomeDefaultList = mapper.fromJson(jsonString, StoreHomeDefaultList.class);

            // create required list
            if (storeHomeDefaultList != null) {

                // create tag_group list for exam category
                if(pdTypeId.equalsIgnoreCase("tag_group")) {
                    // Map keys are strings, so numbers are turned into text first: an
                    // examCategoryId of 12 is looked up as "12". A missing key returns null, and
                    // the next get throws a NullPointerException that is caught below.
                    Map dataMap = (Map) storeHomeDefaultList.getData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
                    Map pdTypeMap = (Map) dataMap.get(String.valueOf(examCategoryId));
                    StoreHomeDefaultList.DataToType dataToType = (StoreHomeDefaultList.DataToType) pdTypeMap.get(String.valueOf(language));
                    commonStoreHomeItemList = dataToType.getTagGroups();
                }
                // create product list for exam category
                else if(pdTypeId.equalsIgnoreCase("manufacturer")){
                    Map dataMap = (Map) storeHomeDefaultList.getData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
                    Map pdTypeMap = (Map) dataMap.get(String.valueOf(examCategoryId));
                    StoreHomeDefaultList.DataToType dataToType = (StoreHomeDefaultList.DataToType) pdTypeMap.get(String.valueOf(language));
                    commonStoreHomeItemList = dataToType.getManufacturers();
                }
            }

        } catch (Exception e) {
            // The list is assigned as the last step of each branch, so any exception leaves it as
            // the empty list created at the start.
            DebugHandler.ReportException(context, e);
        }
        return commonStoreHomeItemList;
    }
}

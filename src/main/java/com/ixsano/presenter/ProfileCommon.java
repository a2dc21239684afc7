/*
 * Loads the profile mapping list bundled as a JSON asset, parses it with Gson into MappingData,
 * and publishes it in two places: the in-memory MappingList singleton and, serialized back to
 * JSON, CommonDataWrapper. parseMappingList does all the work after construction with the stored
 * context, and any failure is reported through DebugHandler instead of being thrown.
 */
package com.ixsano.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.model.data.profile.MappingData;
import com.ixsano.model.data.profile.MappingList;

import app.tasks.TypeCaster;

import java.io.InputStream;

public class ProfileCommon {
    private Context context;
    public ProfileCommon(Context context){
        this.context=context;
    }
    public void parseMappingList(){
        String json = null;
        try {
            InputStream is = context.getAssets().open("json/profile/profile_mapping_list.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // new String(buffer) decodes the bytes with the platform default charset.
            json = new String(buffer);

            MappingData mappingData = new Gson().fromJson(json, MappingData.class);

            mappingData = TypeCaster.wrapperOf(MappingData.class).cast(mappingData);
            // A null result ends the load before either store is touched.
            if (mappingData == null) {
                return;
            }
            // The JSON saved through CommonDataWrapper is produced from the same object that is
            // placed in MappingList, so both hold the same data.
            String resumeJsonString = new Gson().toJson(mappingData);
            MappingList.getInstance().setMappingData(mappingData);
            CommonDataWrapper.getInstance().saveMappingList(resumeJsonString);

        }catch (Exception e){
            DebugHandler.ReportException(context, e);
        }
    }
}

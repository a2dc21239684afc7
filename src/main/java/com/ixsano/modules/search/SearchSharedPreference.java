/*
 * Keeps a most-recently-used map of up to ten entries per preference field, stored as Gson JSON
 * text in a private SharedPreferences file. addList reads the map through loadList, moves the
 * given key to the front, trims the tail and writes the result back through storeList, so all
 * three calls must use the same keyPref and field_name.
 */
package com.ixsano.modules.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

public class SearchSharedPreference {
    private static final int MAX_SIZE = 10;

    public static void addList(Context cntx, String keyPref, String field_name, String key, Object object) {
        // step 1 - get the current map
        LinkedHashMap<String, Object> list = loadList(cntx, keyPref, field_name);
        if(null == list) {
            list = new LinkedHashMap<>();
        }

        // A LinkedHashMap keeps an existing key in its old position on put, so the key is removed
        // first to let it move to the front.
        if(list.containsKey(key)) {
            list.remove(key);
        }

        // Snapshot the old order before clearing; for example {a, b, c} with key b becomes {a, c},
        // then is rebuilt as {b, a, c}.
        LinkedHashMap<String, Object> temp = (LinkedHashMap<String, Object>) list.clone();

        // put the new entry first, followed by the previous entries, keeping at most MAX_SIZE
        list.clear();
        list.put(key, object);
        for (Map.Entry<String, Object> entry : temp.entrySet()) {
            // With ten stored entries and a new key, the new key plus the first nine old ones fill
            // the map and the oldest entry is dropped.
            if (list.size() >= MAX_SIZE) {
                break;
            }
            list.put(entry.getKey(), entry.getValue());
        }


        storeList(cntx, keyPref, field_name , list);
    }

    public static LinkedHashMap<String, Object> loadList(Context cntx, String keyPref, String field_name) {
        LinkedHashMap<String, Object> mapObject = new LinkedHashMap<>();
        try {
            SharedPreferences pref = cntx.getSharedPreferences(keyPref, Context.MODE_PRIVATE);
            if(pref.contains(field_name)) {
                String json = pref.getString(field_name, null);
                Gson gson = new Gson();
                mapObject = gson.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
                return mapObject;
            } else {
                return null;
            }
        } catch(Exception ex) // it means our data is corrupted, just clear the saved value
        {
            // On a parse failure the field is overwritten with an empty string and the empty map
            // created above is returned.
            SharedPreferences pref = cntx.getSharedPreferences(keyPref, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(field_name, "");
            edit.apply();
        }
        return mapObject;
    }

    public static void storeList(Context cntx, String keyPref, String field_name, LinkedHashMap<String, Object> mapObject) {
        SharedPreferences pref = cntx.getSharedPreferences(keyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mapObject);
        edit.putString(field_name, json);
        edit.apply();
    }
}

/*
 * Stores and reads benchmarking JSON for mock tests in the json_doc table of the main database,
 * one value per text key. Keys are built from a fixed prefix plus product id and mock test id;
 * user profile keys also add the current customer id, and the feedback format uses one fixed key.
 * Each writer does the same upsert: it selects the key, updates the value if a row came back and
 * otherwise inserts a new key/value row. Readers take the first matching row and turn it into
 * objects with Gson. Every database method catches its exceptions, so a failure shows up only as
 * an empty string, empty list, null or, for the void writers, not at all.
 */
package com.ixsano.benchmarking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.sync.TestTopperData;

import app.tasks.TypeCaster;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BenchmarkingCommonDB {

    private Context context;

    public BenchmarkingCommonDB(Context context) {
        this.context = context;
    }

    /**
     * Builds the key product first, then test, the reverse of the parameter order: mockTestId 12
     * and productId 3 give MockTestFeedback_3_12.
     */
    public static String getMockTestFeedbackKey(int mockTestId, int productId) {
        String key = "MockTestFeedback" + "_" + productId + "_" + mockTestId;

        return key;
    }

    /**
     * Same layout as the feedback key, so mockTestId 12 and productId 3 give MockTestTopper_3_12.
     */
    public static String getMockTestTopperKey(int mockTestId, int productId) {
        String key = "MockTestTopper" + "_" + productId + "_" + mockTestId;

        return key;
    }

    /**
     * Returns the stored JSON text as it is, without parsing; a missing row or any exception gives
     * an empty string, not null.
     */
    public String getMockTestFeedback(int mockTestId, int productId) {
        Cursor cursor = null;
        String feedbackValue = "";
        try {
            SQLiteDatabase mainDatabase = DatabaseCommon
                    .GetMainDatabase(context);

            String SearchQueryJsonString = "select value from json_doc where key='" + getMockTestFeedbackKey(mockTestId, productId) + "'";
            cursor = mainDatabase.rawQuery(SearchQueryJsonString, new String[]{});

            // If several rows share the key, only the first one returned is read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                feedbackValue = cursor.getString(cursor
                        .getColumnIndex("value"));
            }

        } catch (Exception e) {
        } finally {
            // Closes the cursor whether the read succeeded or threw.
            if (cursor != null) {
                cursor.close();
            }
        }

        return feedbackValue;
    }

    /**
     * Reads the single row under the fixed key feedback_format, shared by all products and tests;
     * returns null when the row is missing or its JSON does not parse into ProductFeedback.
     */
    public ProductFeedback getMockTestFeedbackFormat() {
        Cursor cursor = null;
        String feedbackFormatJsonValue = "";
        ProductFeedback feedbackFormat = null;
        try {
            SQLiteDatabase mainDatabase = DatabaseCommon
                    .GetMainDatabase(context);

            String key = "feedback_format";
            String SearchQueryJsonString = "select value from json_doc where key='" + key + "'";
            cursor = mainDatabase.rawQuery(SearchQueryJsonString, new String[]{});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                feedbackFormatJsonValue = cursor.getString(cursor.getColumnIndex("value"));
                Gson gson = new Gson();
                feedbackFormat = gson.fromJson(feedbackFormatJsonValue, ProductFeedback.class);
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return feedbackFormat;
    }

    /**
     * Parses the stored profile JSON; returns null when there is no row or when the query or
     * parsing throws.
     */
    public MockTestProfile getMockTestProfile(int mockTestId, int productId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase mainDatabase = DatabaseCommon
                    .GetMainDatabase(context);

            String SearchQueryJsonString = "select value from json_doc where key='" + getMockTestProfileKey(mockTestId, productId) + "'";
            cursor = mainDatabase.rawQuery(SearchQueryJsonString, new String[]{});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String jsonValue = cursor.getString(cursor.getColumnIndex("value"));
                Gson objGson = new Gson();
                MockTestProfile mockTestProfile = objGson.fromJson(jsonValue, MockTestProfile.class);
                return mockTestProfile;
            }
        } catch (Exception e) {

        } finally {
            // Still runs after the return inside the try, so the cursor is closed on the success
            // path too.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Unlike the feedback and topper key builders this is an instance method, though it uses no
     * state: mockTestId 12 and productId 3 give MockTestProfile_3_12.
     */
    public String getMockTestProfileKey(int mockTestId, int productId) {
        String key = "MockTestProfile" + "_" + productId + "_" + mockTestId;

        return key;
    }

    /**
     * Returns an empty list when there is no row or anything throws, because the list made up
     * front is kept; a stored value that Gson reads as null replaces it with null.
     */
    public List<TestTopperData> getToppersData(int mockTestId, int productId) {
        Cursor cursor = null;
        String jsonProfile = "";
        List<TestTopperData> topperData = new ArrayList<TestTopperData>();
        try {
            SQLiteDatabase mainDatabase = DatabaseCommon
                    .GetMainDatabase(context);

            String SearchQueryJsonString = "select value from json_doc where key='" + getMockTestTopperKey(mockTestId, productId) + "'";
            cursor = mainDatabase.rawQuery(SearchQueryJsonString, new String[]{});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                jsonProfile = cursor.getString(cursor.getColumnIndex("value"));
                Gson objGson = new Gson();
                // The anonymous TypeToken subclass keeps the element type TestTopperData, which a
                // plain ArrayList.class would lose to erasure, so Gson builds TestTopperData
                // objects.
                Type listType = new TypeToken<ArrayList<TestTopperData>>() {
                }.getType();
                topperData = objGson.fromJson(jsonProfile, listType);
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return topperData;
    }

    /**
     * Reads the profile stored for the current customer, since the key includes the customer id;
     * returns null when no row exists or on any exception.
     */
    public UserProfile getUserProfile(int mockTestId, int productId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase mainDatabase = DatabaseCommon
                    .GetMainDatabase(context);

            String SearchQueryJsonString = "select value from json_doc where key='" + getUserProfileKey(mockTestId, productId) + "'";
            cursor = mainDatabase.rawQuery(SearchQueryJsonString, new String[]{});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String jsonValue = cursor.getString(cursor.getColumnIndex("value"));
                Gson objGson = new Gson();
                UserProfile userProfile = objGson.fromJson(jsonValue, UserProfile.class);
                return userProfile;
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Segments are product, test, a fixed 0, then the signed-in customer id: productId 3,
     * mockTestId 12 and customer 45 give UserProfile_3_12_0_45.
     */
    public String getUserProfileKey(int mockTestId, int productId) {
        String key = "UserProfile" + "_" + productId + "_" + mockTestId + "_" + "0" + "_" + AccountCommon.GetCustomerId(context);

        return key;
    }

    /**
     * Upserts the topper list: serialises it to JSON, checks whether the topper key already has a
     * row, then updates that row's value or inserts a new key/value row.
     */
    public void insertToppersData(int mockTestId, List<TestTopperData> topperDataList, int productId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase mainDatabase = DatabaseCommon
                    .GetMainDatabase(context);
            Gson objGson = new Gson();
            // Serialised before the lookup so the same JSON goes to whichever branch runs.
            String jsonValueTopper = objGson.toJson(topperDataList);
            String SearchQueryJsonString = "select value from json_doc where key='" + getMockTestTopperKey(mockTestId, productId) + "'";
            cursor = mainDatabase.rawQuery(SearchQueryJsonString, new String[]{});


            // A non-empty cursor means the key exists; the update's where clause matches every row
            // with that key, so duplicates are all rewritten.
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues dataToInsert1111 = new ContentValues();
                dataToInsert1111.put("value", jsonValueTopper);

                // Updating row
                mainDatabase.update("json_doc", dataToInsert1111, "key='" + getMockTestTopperKey(mockTestId, productId) + "'",
                        null);
            } else {
                ContentValues dataToInsertTopper = new ContentValues();

                dataToInsertTopper.put("key", getMockTestTopperKey(mockTestId, productId));
                dataToInsertTopper.put("value", jsonValueTopper);

                // SQLiteDatabase.insert uses its second argument only when the values are empty,
                // which cannot happen here since key and value are always put; a failed insert
                // returns -1 instead of throwing.
                mainDatabase.insert("json_doc", "save", dataToInsertTopper);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores the feedback JSON text as given, without parsing it, using the same
     * select-then-update-or-insert steps as insertToppersData.
     */
    public void setMockTestFeedback(int mockTestId, String jsonData, int productId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase mainDatabase = DatabaseCommon
                    .GetMainDatabase(context);

            String SearchQueryJsonString = "select value from json_doc where key='" + getMockTestFeedbackKey(mockTestId, productId) + "'";
            cursor = mainDatabase.rawQuery(SearchQueryJsonString, new String[]{});


            if (cursor != null && cursor.getCount() > 0) {
                ContentValues dataToInsert1111 = new ContentValues();
                dataToInsert1111.put("value", jsonData);

                // Updating row
                mainDatabase.update("json_doc", dataToInsert1111, "key='" + getMockTestFeedbackKey(mockTestId, productId) + "'",
                        null);
            } else {
                ContentValues dataToInsertTopper = new ContentValues();

                dataToInsertTopper.put("key", getMockTestFeedbackKey(mockTestId, productId));
                dataToInsertTopper.put("value", jsonData);

                mainDatabase.insert("json_doc", "save", dataToInsertTopper);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes the single feedback_format row that getMockTestFeedbackFormat reads; each call
     * replaces the previous format for all tests.
     */
    public void setMockTestFeedbackFormat(String jsonData) {
        Cursor cursor = null;
        try {
            SQLiteDatabase mainDatabase = DatabaseCommon
                    .GetMainDatabase(context);

            String key = "feedback_format";
            String SearchQueryJsonString = "select value from json_doc where key='" + key + "'";
            cursor = mainDatabase.rawQuery(SearchQueryJsonString, new String[]{});

            if (cursor != null && cursor.getCount() > 0) {
                ContentValues dataToInsert1111 = new ContentValues();
                dataToInsert1111.put("value", jsonData);

                // Updating row
                mainDatabase.update("json_doc", dataToInsert1111, "key='" + key + "'",
                        null);
            } else {
                ContentValues dataToInsertTopper = new ContentValues();

                dataToInsertTopper.put("key", key);
                dataToInsertTopper.put("value", jsonData);

                mainDatabase.insert("json_doc", "save", dataToInsertTopper);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Saves the profile JSON first and then parses it, so malformed JSON is still stored while the
     * method returns null; null is also returned when the database step throws.
     */
    public MockTestProfile setMockTestProfile(int mockTestId, String jsonProfile, int productId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase mainDatabase = DatabaseCommon
                    .GetMainDatabase(context);

            String SearchQueryJsonString = "select value from json_doc where key='" + getMockTestProfileKey(mockTestId, productId) + "'";
            cursor = mainDatabase.rawQuery(SearchQueryJsonString, new String[]{});


            if (cursor != null && cursor.getCount() > 0) {
                ContentValues dataToInsert1111 = new ContentValues();
                dataToInsert1111.put("value", jsonProfile);

                // Updating row
                mainDatabase.update("json_doc", dataToInsert1111, "key='" + getMockTestProfileKey(mockTestId, productId) + "'",
                        null);
            } else {
                ContentValues dataToInsertTopper = new ContentValues();

                dataToInsertTopper.put("key", getMockTestProfileKey(mockTestId, productId));
                dataToInsertTopper.put("value", jsonProfile);

                mainDatabase.insert("json_doc", "save", dataToInsertTopper);
            }

            Gson objGson = new Gson();
            // Casting the class to Type selects Gson's fromJson(String, Type) overload, which
            // returns an untyped Object.
            Object mockTestProfile = objGson.fromJson(jsonProfile, (Type) MockTestProfile.class);
            return TypeCaster.wrapperOf(MockTestProfile.class).cast(mockTestProfile);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same save-then-parse steps as setMockTestProfile, under the customer-specific user profile
     * key, so the row belongs to whoever is signed in when it runs.
     */
    public UserProfile setUserProfileProfile(int mockTestId, String userProfileJson, int productId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase mainDatabase = DatabaseCommon
                    .GetMainDatabase(context);

            // The key is rebuilt for the select and again for the write, reading the customer id
            // each time.
            String SearchQueryJsonString = "select value from json_doc where key='" + getUserProfileKey(mockTestId, productId) + "'";
            cursor = mainDatabase.rawQuery(SearchQueryJsonString, new String[]{});


            if (cursor != null && cursor.getCount() > 0) {
                ContentValues dataToInsert1111 = new ContentValues();
                dataToInsert1111.put("value", userProfileJson);

                // Updating row
                mainDatabase.update("json_doc", dataToInsert1111, "key='" + getUserProfileKey(mockTestId, productId) + "'",
                        null);
            } else {
                ContentValues dataToInsertTopper = new ContentValues();

                dataToInsertTopper.put("key", getUserProfileKey(mockTestId, productId));
                dataToInsertTopper.put("value", userProfileJson);

                mainDatabase.insert("json_doc", "save", dataToInsertTopper);
            }

            Gson objGson = new Gson();
            Object userProfile = objGson.fromJson(userProfileJson, (Type) UserProfile.class);
            return TypeCaster.wrapperOf(UserProfile.class).cast(userProfile);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}

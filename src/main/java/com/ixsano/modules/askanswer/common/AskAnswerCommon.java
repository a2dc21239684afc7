/*
 * Keeps the device's copy of the community question-and-answer data. It upserts questions,
 * replies, topic links and participant badges from sync responses, and reads them back as row
 * items for list and detail screens. Questions, replies, follows, abuse flags and answer ratings
 * live in a per-language community database from DatabaseCommon; categories come from the QB
 * database and exam groups from the main database. Read methods run one main query, then query the
 * same database again for each row to set the viewer's flags (flagged, followed, answered by me,
 * answer count), taking the current customer from AccountCommon. Sync times come from the newest
 * date_modified and are kept in per-language SharedPreferences, so rows must be written before
 * UpdateLastSyncDateTime reads them. Most methods catch and drop every exception and return what
 * they had built so far.
 */
package com.ixsano.modules.askanswer.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import observer.ChapterQuestionCountObserver;

import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.databases.tables.TableAskAnswerCustomerPoints;
import com.ixsano.databases.tables.TableAskQuestionFollow;
import com.ixsano.databases.tables.TableAskQuestionInfo;
import com.ixsano.databases.tables.TableAskQuestionReplayInfo;
import com.ixsano.databases.tables.TableAskQuestionTopic;
import com.ixsano.model.data.CommunityCategoryInfo;
import com.ixsano.model.data.askanswer.AskedQuestion;
import com.ixsano.model.data.askanswer.AskedQuestionReply;
import com.ixsano.model.data.askanswer.ParticipantData;
import com.ixsano.model.data.askanswer.RateResponseData;
import com.ixsano.model.data.askanswer.SyncAnswersResonseData;
import com.ixsano.model.data.askanswer.SyncAskedQuestionsResponse;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.utils.ImageLoader;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.AskAnswerCategoryRowItem;
import com.ixsano.view.rowitems.AskAnswerGroupRowItem;
import com.ixsano.view.rowitems.AskAnswerListRowItem;
import com.ixsano.view.rowitems.AskAnswerQuestionListRowItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * There is no per-instance state: every method is static and reads the database handle, the
 * language and the current customer id from the Context it receives. Results therefore follow
 * whichever account and language are active when the call is made. The one shared value across
 * calls is the imageLoader field below.
 */
public class AskAnswerCommon {

    // Reads and writes the ask-and-answer community data in the local databases.

    public static ImageLoader imageLoader;

    /**
     * Builds the category picker list from question_category_info in the QB database, highest
     * priority first. With selectAllFlag set, an entry with id -1 and the label All Questions is
     * placed at index 0, so the stored categories start at index 1 in that case. A query error is
     * swallowed and whatever was collected before the error is returned.
     */
    public static ArrayList<AskAnswerCategoryRowItem> GetCategory(Context context, boolean selectAllFlag) {
        ArrayList<AskAnswerCategoryRowItem> categoryList = new ArrayList<>();
        if (selectAllFlag)
            categoryList.add(new AskAnswerCategoryRowItem(-1, "All Questions", false));

        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
            // The where 1 condition matches every row, so only the priority ordering shapes the
            // result; rows with equal priority come back in whatever order SQLite yields.
            cursor = db.rawQuery("select q_category_name,q_category_id from question_category_info where 1 order by priority DESC ", null);
            // An empty table skips the loop, and the list then holds only the optional All
            // Questions entry, or nothing at all.
            if (cursor.getCount() > 0) {
                AskAnswerCategoryRowItem askAnswerCategoryRowItem;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 1 is q_category_id and column 0 is q_category_name, following the
                    // order of the select list; the isSelected-style third argument always starts
                    // as false.
                    askAnswerCategoryRowItem = new AskAnswerCategoryRowItem(cursor.getInt(1), cursor.getString(0), false);
                    categoryList.add(askAnswerCategoryRowItem);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
        }

        return categoryList;
    }

    /**
     * Lists the question groups of the exams the user picked, read from question_group_info in the
     * main database. The comma-separated exam id string from AccountCommon is placed inside the IN
     * clause exactly as returned. rawQuery runs before the try block, so an error from the query
     * itself is not caught here and reaches the caller; only errors while reading rows are
     * swallowed, which cuts the list short.
     */
    public static ArrayList<AskAnswerGroupRowItem> getGroupListFromSelectedExams(Context context) {
        ArrayList<AskAnswerGroupRowItem> question_group_id_list = new ArrayList<>();

        String upcoming_exam_choices = AccountCommon.getUpcomingExamChoiceString(context);

        SQLiteDatabase pdb = DatabaseCommon.GetMainDatabase(context);
        Cursor cursor = pdb.rawQuery("select q_group_name,q_group_id from question_group_info where exam_id in ( " + upcoming_exam_choices + " )", null);

        try {
            if (cursor.getCount() > 0) {
                AskAnswerGroupRowItem group_row_item = null;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Columns are looked up by name, so changing the order of the select list does
                    // not affect which values are read.
                    String q_group_name = cursor.getString(cursor.getColumnIndex("q_group_name"));
                    int q_group_id = cursor.getInt(cursor.getColumnIndex("q_group_id"));
                    // Each group starts unselected; the row item carries the id and display name
                    // read from the current row.
                    group_row_item = new AskAnswerGroupRowItem(q_group_id, q_group_name, false);
                    question_group_id_list.add(group_row_item);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return question_group_id_list;
    }

    /**
     * Same lookup as getGroupListFromSelectedExams but returns only the group ids joined into one
     * comma-separated string, for example groups 3, 7 and 12 give "3,7,12". No matching group
     * gives the empty string. As in that method, a failure in rawQuery itself is thrown to the
     * caller rather than swallowed.
     */
    public static String getGroupListStringFromExams(Context context) {
        String question_group_id_list = "";

        String upcoming_exam_choices = AccountCommon.getUpcomingExamChoiceString(context);

        SQLiteDatabase pdb = DatabaseCommon.GetMainDatabase(context);
        Cursor cursor = pdb.rawQuery("select q_group_id from question_group_info where exam_id in ( " + upcoming_exam_choices + " )", null);

        try {
            if (cursor.getCount() > 0) {
                int q_group_id;

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    q_group_id = cursor.getInt(cursor.getColumnIndex("q_group_id"));
                    // The first id is written on its own and each later one after a comma, so the
                    // result never starts or ends with a separator and can be dropped straight
                    // into an IN clause.
                    if (question_group_id_list == "") {
                        question_group_id_list = q_group_id + "";
                    } else {
                        question_group_id_list = question_group_id_list + "," + q_group_id;
                    }

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return question_group_id_list;
    }

    /**
     * Upserts one category into the QB database: it looks for a row with the same q_category_id,
     * updates it if found and inserts otherwise. Every column in values is written on both paths,
     * so a second call with the same id replaces name, parent, ask_enable and priority instead of
     * adding a duplicate row. Errors are swallowed.
     */
    public static void InsertCommunityCategory(Context context, CommunityCategoryInfo categoryModel) {
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select q_category_id from question_category_info where q_category_id= " + categoryModel.q_category_id, new String[]{});
            // values is filled before the existence check is evaluated so that the same set serves
            // both the update and the insert path.
            ContentValues values = new ContentValues();
            values.put("q_category_id", categoryModel.q_category_id);
            values.put("q_category_name", categoryModel.q_category_name);
            values.put("q_parent_category_id", categoryModel.q_parent_category_id);

            values.put("ask_enable", categoryModel.ask_enable);
            values.put("priority", categoryModel.priority);

            // The insert path relies on q_category_id already being in values, which is why the id
            // is put with the other columns before this branch.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                db.update("question_category_info", values, "q_category_id=" + categoryModel.q_category_id, null);
            } else {
                // The second argument is the nullColumnHack of SQLiteDatabase.insert; it only
                // matters when values is empty, which never happens here because five columns are
                // always set.
                db.insert("question_category_info", "save", values);
            }

            cursor.close();
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }

    /**
     * method to get the Questions From local SQL database
     *
     * @param context
     * @return list of the row items
     */
    public static ArrayList<AskAnswerQuestionListRowItem> GetQuestions(Context context, String q_category_id, boolean selectAllFlag) {
        // Four query shapes are chosen from the two arguments: selectAllFlag picks a cap of 400
        // rows instead of 15, and a non-null q_category_id adds a bound category condition. Every
        // shape keeps only approved, not-deleted questions in the current language, newest q_date
        // first, joined with the author's points row and any follow row.
        ArrayList<AskAnswerQuestionListRowItem> questionsList = new ArrayList<>();

        SQLiteDatabase db;

        // The cursors are declared outside the try block so that both the catch and the finally
        // block can close whichever of them were opened.
        Cursor cursor = null;
        Cursor cursor_answers_count = null;
        Cursor cursor_answers_total_count = null;
        try {
            // The language id is written into the query text as a number and restricts rows to one
            // language_id inside the per-language community database.
            int languageId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            db = DatabaseCommon.GetLocalCommunityDatabase(IxsaNoApp.getCustomAppContext(), LanguageManager.getLanguageMediumType(context)).getReadableDatabase();

            String question_query = "";

            if (selectAllFlag) {
                if (q_category_id != null) {
                    // The Inner Join to the customer-points table drops any question whose author
                    // has no points row, so such questions never appear in this shape.
                    question_query = "select aqi." + TableAskQuestionInfo.QId + "," +
                            "aqi." + TableAskQuestionInfo.QText + "," +
                            "aqi." + TableAskQuestionInfo.QCategoryId + "," +
                            "aqi." + TableAskQuestionInfo.QDate + "," +
                            "aqi." + TableAskQuestionInfo.PRating + "," +
                            "aqi." + TableAskQuestionInfo.UpcomingExamId + "," +
                            "aacp." + TableAskAnswerCustomerPoints.IS_USER_VERIFIED + "," +
                            "aacp." + TableAskAnswerCustomerPoints.IS_PLUS_USER + "," +
                            "aqi." + TableAskQuestionInfo.IsDeleted + "," +
                            "aacp." + TableAskAnswerCustomerPoints.CustomerName + "," +
                            "aacp." + TableAskAnswerCustomerPoints.CustomerImageUrl + "," +
                            "aqf." + TableAskQuestionFollow.CustomerId + "," +
                            "aqi." + TableAskQuestionInfo.CustomerId + "," +
                            "aqi." + TableAskQuestionInfo.Bookmarked + " ," +
                            "aqi." + TableAskQuestionInfo.IsLiked + " from " + TableAskQuestionInfo.AskQuestionInfo + " as aqi " +
                            "Inner Join " + TableAskAnswerCustomerPoints.AskAnswerCustomerPoints + " as aacp on aacp." + TableAskAnswerCustomerPoints.CustomerId + "=aqi." + TableAskQuestionInfo.CustomerId +
                            " Left Join " + TableAskQuestionFollow.AskQuestionFollow + " as aqf on aqf." + TableAskQuestionFollow.QId + "=aqi." + TableAskQuestionInfo.QId +
                            " where aqi." + TableAskQuestionInfo.QApproved + "=" + 1 +
                            "  " +
                            " and aqi." + TableAskQuestionInfo.IsDeleted + "!=1 " +
                            " and aqi." + TableAskQuestionInfo.QCategoryId + "=?" +
                            " and aqi.language_id=" + languageId +
                            " order by aqi." + TableAskQuestionInfo.QDate + " DESC limit 400";

                } else {
                    // Same columns and joins as the category shape, without the category
                    // condition, so only approval, deletion and language restrict the 400 newest
                    // rows.
                    question_query = "select aqi." + TableAskQuestionInfo.QId + "," +
                            "aqi." + TableAskQuestionInfo.QText + "," +
                            "aqi." + TableAskQuestionInfo.QCategoryId + "," +
                            "aqi." + TableAskQuestionInfo.QDate + "," +
                            "aqi." + TableAskQuestionInfo.PRating + "," +
                            "aqi." + TableAskQuestionInfo.UpcomingExamId + "," +
                            "aacp." + TableAskAnswerCustomerPoints.IS_USER_VERIFIED + "," +
                            "aacp." + TableAskAnswerCustomerPoints.IS_PLUS_USER + "," +
                            "aqi." + TableAskQuestionInfo.IsDeleted + "," +
                            "aacp." + TableAskAnswerCustomerPoints.CustomerName + "," +
                            "aacp." + TableAskAnswerCustomerPoints.CustomerImageUrl + "," +
                            "aqf." + TableAskQuestionFollow.CustomerId + "," +
                            "aqi." + TableAskQuestionInfo.CustomerId + "," +
                            "aqi." + TableAskQuestionInfo.Bookmarked + " ," +
                            "aqi." + TableAskQuestionInfo.IsLiked + " from " + TableAskQuestionInfo.AskQuestionInfo + " as aqi " +
                            "Inner Join " + TableAskAnswerCustomerPoints.AskAnswerCustomerPoints + " as aacp on aacp." + TableAskAnswerCustomerPoints.CustomerId + "=aqi." + TableAskQuestionInfo.CustomerId +
                            " Left Join " + TableAskQuestionFollow.AskQuestionFollow + " as aqf on aqf." + TableAskQuestionFollow.QId + "=aqi." + TableAskQuestionInfo.QId +
                            " where aqi." + TableAskQuestionInfo.QApproved + "=" + 1 +
                            "  " +
                            " and aqi." + TableAskQuestionInfo.IsDeleted + "!=1 " +
                            " and aqi.language_id=" + languageId +
                            " order by aqi." + TableAskQuestionInfo.QDate + " DESC limit 400";
                }
            } else {
                if (q_category_id != null) {
                    // Paged shape: identical to the 400-row category query apart from the 15-row
                    // cap.
                    question_query = "select aqi." + TableAskQuestionInfo.QId + "," +
                            "aqi." + TableAskQuestionInfo.QText + "," +
                            "aqi." + TableAskQuestionInfo.QCategoryId + "," +
                            "aqi." + TableAskQuestionInfo.QDate + "," +
                            "aqi." + TableAskQuestionInfo.PRating + "," +
                            "aqi." + TableAskQuestionInfo.UpcomingExamId + "," +
                            "aacp." + TableAskAnswerCustomerPoints.IS_USER_VERIFIED + "," +
                            "aacp." + TableAskAnswerCustomerPoints.IS_PLUS_USER + "," +
                            "aqi." + TableAskQuestionInfo.IsDeleted + "," +
                            "aacp." + TableAskAnswerCustomerPoints.CustomerName + "," +
                            "aacp." + TableAskAnswerCustomerPoints.CustomerImageUrl + "," +
                            "aqf." + TableAskQuestionFollow.CustomerId + "," +
                            "aqi." + TableAskQuestionInfo.CustomerId + "," +
                            "aqi." + TableAskQuestionInfo.Bookmarked + " ," +
                            "aqi." + TableAskQuestionInfo.IsLiked + " from " + TableAskQuestionInfo.AskQuestionInfo + " as aqi " +
                            "Inner Join " + TableAskAnswerCustomerPoints.AskAnswerCustomerPoints + " as aacp on aacp." + TableAskAnswerCustomerPoints.CustomerId + "=aqi." + TableAskQuestionInfo.CustomerId +
                            " Left Join " + TableAskQuestionFollow.AskQuestionFollow + " as aqf on aqf." + TableAskQuestionFollow.QId + "=aqi." + TableAskQuestionInfo.QId +
                            " where aqi." + TableAskQuestionInfo.QApproved + "=" + 1 +
                            "  " +
                            " and aqi." + TableAskQuestionInfo.IsDeleted + "!=1 " +
                            " and aqi." + TableAskQuestionInfo.QCategoryId + "=?" +
                            " and aqi.language_id=" + languageId +
                            " order by aqi." + TableAskQuestionInfo.QDate + " DESC limit 15";
                } else {
                    // This shape alone uses a Left Join to the points table, so questions whose
                    // author has no points row still come back, with null name, image and badge
                    // columns.
                    question_query = "select aqi." + TableAskQuestionInfo.QId + "," +
                            "aqi." + TableAskQuestionInfo.QText + "," +
                            "aqi." + TableAskQuestionInfo.QCategoryId + "," +
                            "aqi." + TableAskQuestionInfo.QDate + "," +
                            "aqi." + TableAskQuestionInfo.PRating + "," +
                            "aqi." + TableAskQuestionInfo.UpcomingExamId + "," +
                            "aacp." + TableAskAnswerCustomerPoints.IS_USER_VERIFIED + "," +
                            "aacp." + TableAskAnswerCustomerPoints.IS_PLUS_USER + "," +
                            "aqi." + TableAskQuestionInfo.IsDeleted + "," +
                            "aacp." + TableAskAnswerCustomerPoints.CustomerName + "," +
                            "aacp." + TableAskAnswerCustomerPoints.CustomerImageUrl + "," +
                            "aqf." + TableAskQuestionFollow.CustomerId + "," +
                            "aqi." + TableAskQuestionInfo.CustomerId + "," +
                            "aqi." + TableAskQuestionInfo.Bookmarked + " ," +
                            "aqi." + TableAskQuestionInfo.IsLiked + " from " + TableAskQuestionInfo.AskQuestionInfo + " as aqi " +
                            "Left Join " + TableAskAnswerCustomerPoints.AskAnswerCustomerPoints + " as aacp on aacp." + TableAskAnswerCustomerPoints.CustomerId + "=aqi." + TableAskQuestionInfo.CustomerId +
                            " Left Join " + TableAskQuestionFollow.AskQuestionFollow + " as aqf on aqf." + TableAskQuestionFollow.QId + "=aqi." + TableAskQuestionInfo.QId +
                            " where aqi." + TableAskQuestionInfo.QApproved + "=" + 1 +
                            "  " +
                            " and aqi." + TableAskQuestionInfo.IsDeleted + "!=1 " +
                            " and aqi.language_id=" + languageId +
                            " order by aqi." + TableAskQuestionInfo.QDate + " DESC limit 15";
                }
            }

            // The category id is bound as the only argument when present; when it is null none of
            // the chosen query texts contains a placeholder, so null is passed as the argument
            // array.
            String[] questionArgs = q_category_id != null ? new String[]{q_category_id} : null;
            cursor = db.rawQuery(question_query, questionArgs);

            // When nothing matches, the loop is skipped and the empty list is returned.
            if (cursor.getCount() > 0) {
                AskAnswerQuestionListRowItem askAnswerQuestionListRowItem = null;
                cursor.moveToFirst();

                // The row variables are declared once outside the loop and overwritten for every
                // row; each one is assigned before it is used on that row.
                int question_id, category_id, is_user_verfied, is_plus_user, upcomingExamId, bookmarked;
                int e_rating, answer_count;
                String q_text, q_date, customer_name, customer_image_url;
                boolean hasAnswers = false;
                boolean isOwner = false;
                boolean isAnswerMarked = false;
                boolean isUserFlaged = false;
                boolean isQuestionLiked = false;

                int is_delete;

                while (!cursor.isAfterLast()) {
                    // The current customer id is read again for every row; it feeds the owner
                    // comparison and the my-answer query below.
                    int customer_id = AccountCommon.GetCustomerId(context);
                    question_id = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.QId));

                    // A question the current customer has flagged is still queried for answers
                    // below, but no item is built for it, since the row item is only created when
                    // this flag is false.
                    isUserFlaged = checkAbusedQuestion(context, question_id);

                    upcomingExamId = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.UpcomingExamId));

                    isOwner = cursor.getInt(cursor.getColumnIndex(TableAskQuestionFollow.CustomerId)) == customer_id;

                    // Per-row query for approved, not-deleted replies to this question written by
                    // the current customer; any match sets hasAnswers. cursor.getInt(0) is the
                    // q_id column, the same value as question_id.
                    cursor_answers_count = db.rawQuery("select " + TableAskQuestionReplayInfo.CustomerId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo +
                            " where " + TableAskQuestionReplayInfo.RApproved + "=1  and " +
                            TableAskQuestionReplayInfo.QId + "=" + cursor.getInt(0) +
                            " and " + TableAskQuestionReplayInfo.CustomerId + "=" + AccountCommon.GetCustomerId(context) +
                            " and " + TableAskQuestionReplayInfo.IS_DELETED + "!=1", null);

                    hasAnswers = (cursor_answers_count.getCount() > 0) ? true : false;
                    // Each per-row cursor is closed inside the loop, so only one pair is open at a
                    // time; with up to 400 rows, keeping them open would hold hundreds of cursors.
                    cursor_answers_count.close();

                    // Second per-row query over all approved, not-deleted replies to the question.
                    // Its row count becomes answer_count and any nonzero count sets
                    // isAnswerMarked: three such replies give answer_count 3 and true, none give 0
                    // and false.
                    cursor_answers_total_count = db.rawQuery("select " + TableAskQuestionReplayInfo.RId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo +
                            " where " + TableAskQuestionReplayInfo.RApproved + "=1  and " +
                            TableAskQuestionReplayInfo.QId + "=" + question_id +
                            " and " + TableAskQuestionReplayInfo.IS_DELETED + "!=1", null);


                    if (cursor_answers_total_count.getCount() > 0) {
                        isAnswerMarked = true;
                        answer_count = cursor_answers_total_count.getCount();
                    } else {
                        isAnswerMarked = false;
                        answer_count = 0;
                    }

                    cursor_answers_total_count.close();

                    // is_liked is a column on the question row itself; only the stored value 1
                    // counts as liked, any other value as not liked.
                    isQuestionLiked = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.IsLiked)) == 1 ? true : false;
                    // Text and date are reset for every row so a flagged row cannot carry over the
                    // previous question's values.
                    q_date = "";
                    q_text = "";


                    if (!isUserFlaged) {
                        q_date = cursor.getString(cursor.getColumnIndex(TableAskQuestionInfo.QDate));
                        // Column 1 is q_text in every select list of this method.
                        q_text = cursor.getString(1);

                        category_id = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.QCategoryId));
                        customer_name = cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerName));
                        customer_image_url = cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerImageUrl));

                        e_rating = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.PRating));
                        // This is the question author's id from the question row, passed to the
                        // item separately from the owner flag.
                        int customer_id2 = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.CustomerId));

                        bookmarked = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.Bookmarked));

                        is_user_verfied = cursor.getInt(cursor.getColumnIndex(TableAskAnswerCustomerPoints.IS_USER_VERIFIED));
                        is_plus_user = cursor.getInt(cursor.getColumnIndex(TableAskAnswerCustomerPoints.IS_PLUS_USER));
                        is_delete = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.IsDeleted));

                        // Follow state is not looked up in this method and is passed as false; the
                        // flagged argument is also false because only unflagged rows reach this
                        // point.
                        askAnswerQuestionListRowItem = new AskAnswerQuestionListRowItem(question_id,
                                category_id, q_text, q_date, e_rating, upcomingExamId,
                                customer_name, customer_image_url,
                                false, hasAnswers, isOwner, isAnswerMarked,
                                false, answer_count,
                                isQuestionLiked, customer_id2, bookmarked, is_user_verfied, is_plus_user, is_delete);

                        // Rows whose item reports a null or blank getName() are left out of the
                        // result.
                        if (askAnswerQuestionListRowItem.getName() != null && !askAnswerQuestionListRowItem.getName().trim().equals("")) {
                            questionsList.add(askAnswerQuestionListRowItem);
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();

                if (cursor_answers_count != null) {
                    cursor_answers_count.close();
                }

                if (cursor_answers_total_count != null) {
                    cursor_answers_total_count.close();
                }
            }
            cursor.close();
        } catch (Exception e) {
            // On any error the list built so far is returned; the finally block below also closes
            // whichever cursors exist.
            if (cursor != null) {
                cursor.close();
            }

            if (cursor_answers_count != null) {
                cursor_answers_count.close();
            }

            if (cursor_answers_total_count != null) {
                cursor_answers_total_count.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (cursor_answers_count != null) {
                cursor_answers_count.close();
            }

            if (cursor_answers_total_count != null) {
                cursor_answers_total_count.close();
            }
        }


        return questionsList;
    }

    /**
     * Loads one question by id as a row item, or returns null when it is missing, deleted, in
     * another language or flagged by the current customer. There is no approval condition in this
     * query, so an unapproved question still loads here. Follow state, flagged state, my-answer
     * and answer-count flags are filled as in the list methods.
     */
    public static AskAnswerQuestionListRowItem getQuestionById(Context context, int qid) {
        AskAnswerQuestionListRowItem askAnswerQuestionListRowItem = null;
        SQLiteDatabase db;

        Cursor cursor = null;
        Cursor cursor_answers_count = null;
        Cursor cursor_answers_total_count = null;
        try {
            int languageId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            db = DatabaseCommon.GetLocalCommunityDatabase(IxsaNoApp.getCustomAppContext(), LanguageManager.getLanguageMediumType(context)).getReadableDatabase();

            // Both joins are Left Joins, so a question without an author points row or a follow
            // row still returns one row, with nulls in those columns.
            String question_query = "select aqi." + TableAskQuestionInfo.QText + "," +
                    "aqi." + TableAskQuestionInfo.QCategoryId + "," +
                    "aacp." + TableAskAnswerCustomerPoints.IS_USER_VERIFIED + "," +
                    "aacp." + TableAskAnswerCustomerPoints.IS_PLUS_USER + "," +
                    "aqi." + TableAskQuestionInfo.IsDeleted + "," +
                    "aqi." + TableAskQuestionInfo.QDate + "," +
                    "aqi." + TableAskQuestionInfo.IsLiked + "," +
                    "aqi." + TableAskQuestionInfo.PRating + "," +
                    "aqi." + TableAskQuestionInfo.UpcomingExamId + "," +
                    "aqi." + TableAskQuestionInfo.IsDeleted + "," +
                    "aacp." + TableAskAnswerCustomerPoints.CustomerName + "," +
                    "aacp." + TableAskAnswerCustomerPoints.CustomerImageUrl + "," +
                    "aqf." + TableAskQuestionFollow.CustomerId + "," +
                    "aqi." + TableAskQuestionInfo.CustomerId + "," +
                    "aqi." + TableAskQuestionInfo.Bookmarked + " from " + TableAskQuestionInfo.AskQuestionInfo + " as aqi " +
                    "Left Join " + TableAskAnswerCustomerPoints.AskAnswerCustomerPoints + " as aacp on aacp." + TableAskAnswerCustomerPoints.CustomerId + "=aqi." + TableAskQuestionInfo.CustomerId +
                    " Left Join " + TableAskQuestionFollow.AskQuestionFollow + " as aqf on aqf." + TableAskQuestionFollow.QId + "=aqi." + TableAskQuestionInfo.QId +
                    " where aqi." + TableAskQuestionInfo.QId + "=" + qid +
                    " and aqi.language_id=" + languageId +
                    " " +
                    " and aqi." + TableAskQuestionInfo.IsDeleted + "!=1 ";
            cursor = db.rawQuery(question_query, null);
            // No row means the question is absent, deleted or in another language, and null is
            // returned.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The current customer id is read once, since only one row is processed.
                int customer_id = AccountCommon.GetCustomerId(context);

                String q_text, q_date, customer_name, customer_image_url;
                boolean follow_question_flag = false;
                boolean hasAnswers = false;
                boolean isOwner = false;
                boolean isAnswerMarked = false;
                boolean isUserFlaged = false;
                boolean isQuestionLiked = false;
                int q_category_id, upcomingExamId;
                int question_id = qid;
                int e_rating, answer_count;
                int is_delete, bookmarked, is_user_verfied, is_plus_user;

                // Follow state comes from a lookup keyed on the current customer, not from the
                // joined follow column.
                follow_question_flag = checkFollowQuestion(context, qid);
                isUserFlaged = checkAbusedQuestion(context, qid);
                isQuestionLiked = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.IsLiked)) == 1 ? true : false;


                // The upcoming exam id is read before the flagged test and passed to the item
                // unchanged.
                upcomingExamId = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.UpcomingExamId));

                isOwner = cursor.getInt(cursor.getColumnIndex("customer_id")) == customer_id;


                // answers to this question written by the logged in user
                cursor_answers_count = db.rawQuery("select " + TableAskQuestionReplayInfo.CustomerId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo +
                        " where " + TableAskQuestionReplayInfo.RApproved + "=1  and " +
                        TableAskQuestionReplayInfo.QId + "=" + qid +
                        " and " + TableAskQuestionReplayInfo.CustomerId + "=" + AccountCommon.GetCustomerId(context) +
                        " and " + TableAskQuestionReplayInfo.IS_DELETED + "!=1", null);
                // Unlike in the list methods, these two cursors stay open until the finally block,
                // which is enough since a single row is processed.
                hasAnswers = (cursor_answers_count.getCount() > 0) ? true : false;

                //query to check if the question has any answers so that we can show total answer count with the question
                cursor_answers_total_count = db.rawQuery("select " + TableAskQuestionReplayInfo.RId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo +
                        " where " + TableAskQuestionReplayInfo.RApproved + "=1  and " +
                        TableAskQuestionReplayInfo.QId + "=" + qid +
                        " and " + TableAskQuestionReplayInfo.IS_DELETED + "!=1", null);

                // answer_count is the number of rows returned, so two approved, not-deleted
                // replies give 2; isAnswerMarked only says that at least one exists.
                if (cursor_answers_total_count.getCount() > 0) {
                    isAnswerMarked = true;
                    answer_count = cursor_answers_total_count.getCount();
                } else {
                    isAnswerMarked = false;
                    answer_count = 0;
                }
                q_date = "";
                q_text = "";


                // A flagged question leaves the result null, so the caller gets the same value as
                // for a missing question.
                if (!isUserFlaged) {
                    q_date = cursor.getString(cursor.getColumnIndex(TableAskQuestionInfo.QDate));
                    q_text = cursor.getString(cursor.getColumnIndex(TableAskQuestionInfo.QText));

                    q_category_id = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.QCategoryId));
                    customer_name = cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerName));
                    customer_image_url = cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerImageUrl));

                    e_rating = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.PRating));
                    int customer_id2 = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.CustomerId));

                    bookmarked = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.Bookmarked));

                    is_user_verfied = cursor.getInt(cursor.getColumnIndex(TableAskAnswerCustomerPoints.IS_USER_VERIFIED));
                    is_plus_user = cursor.getInt(cursor.getColumnIndex(TableAskAnswerCustomerPoints.IS_PLUS_USER));
                    is_delete = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.IsDeleted));

                    askAnswerQuestionListRowItem = new AskAnswerQuestionListRowItem(question_id,
                            q_category_id, q_text, q_date, e_rating, upcomingExamId,
                            customer_name, customer_image_url,
                            follow_question_flag, hasAnswers, isOwner, isAnswerMarked,
                            isUserFlaged, answer_count,
                            isQuestionLiked, customer_id2, bookmarked, is_user_verfied, is_plus_user, is_delete);

                }
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }

            if (cursor_answers_count != null) {
                cursor_answers_count.close();
            }

            if (cursor_answers_total_count != null) {
                cursor_answers_total_count.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (cursor_answers_count != null) {
                cursor_answers_count.close();
            }

            if (cursor_answers_total_count != null) {
                cursor_answers_total_count.close();
            }
        }


        // Null unless every step above succeeded for an existing, unflagged question.
        return askAnswerQuestionListRowItem;
    }

    /**
     * Returns approved, not-deleted questions in the current language, newest first, filtered by
     * any mix of category ids (q_group_string_ids, comma-separated), upcoming exam ids and a topic
     * id. selectAllFlag chooses a 400-row query that ignores topic_id; otherwise a 15-row page
     * that also honours it. Each filter is added only when its argument is non-empty, with its
     * values bound as arguments through bindList.
     */
    public static ArrayList<AskAnswerQuestionListRowItem> GetFilteredQuestions(Context context, String q_group_string_ids, boolean selectAllFlag, String upcoming_exam_choices, String topic_id) {
        ArrayList<AskAnswerQuestionListRowItem> questionsList = new ArrayList<>();

        SQLiteDatabase db;

        // An empty exam filter falls back to the exam choices saved for the account, joined with
        // commas by Utils.getListSeparatedByLiteral.
        if (upcoming_exam_choices == null || upcoming_exam_choices.isEmpty()) {
            upcoming_exam_choices = Utils.getListSeparatedByLiteral(AccountCommon.getUpcomingExamChoice(context), ",");
        }

        UpcomingExamItems upcomingExamItem;
        // If there is still no exam list and nobody is logged in, exams are taken from the cached
        // upcoming-exams data, keeping those whose exam type equals the selected exam id; their
        // instance ids then become upcoming_exam_choices.
        if ((upcoming_exam_choices == null || upcoming_exam_choices.isEmpty()))
        {
            if (!AccountCommon.IsLoggedIn(context)) {
                // A LinkedHashMap keeps the iteration order of the source map, so the instance ids
                // are appended in that order.
                Map<String, UpcomingExamItems> filteredExams = new LinkedHashMap<String, UpcomingExamItems>();
                // Its return value is ignored; the loop below reads UpcomingExamsList directly.
                CommonDataWrapper.getInstance().getUpcomingExam();
                for (Map.Entry<String, UpcomingExamItems> item : UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().entrySet()) {
                    upcomingExamItem = item.getValue();
                    if (upcomingExamItem.getExamTypeId() == AccountCommon.getSelectedExamExamId(context)) {
                        filteredExams.put(item.getKey(), upcomingExamItem);
                    }
                }
                if (filteredExams.size() > 0) {
                    // i tracks the position so that ChapterQuestionCountObserver.join is called
                    // with a comma after every id except the last one.
                    int i = 0;
                    for (Map.Entry<String, UpcomingExamItems> item : filteredExams.entrySet()) {
                        upcomingExamItem = item.getValue();
                        upcoming_exam_choices = new StringBuilder(upcoming_exam_choices).append(upcomingExamItem.getExamInstanceId()).toString();

                        if (i < filteredExams.size() - 1) {
                            upcoming_exam_choices = ChapterQuestionCountObserver.join(upcoming_exam_choices, ",");
                        }
                        i++;
                    }
                }
            }
        }

        Cursor cursor = null;
        Cursor cursor_answers_count = null;
        Cursor cursor_answers_total_count = null;
        try {
            // The language id is written into the query text as a number rather than bound.
            int languageId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            db = DatabaseCommon.GetLocalCommunityDatabase(IxsaNoApp.getCustomAppContext(), LanguageManager.getLanguageMediumType(context)).getReadableDatabase();

            String question_query = "";
            // queryArgs collects bound values in the order their placeholders appear in the text,
            // so the clauses below must keep this order: categories, then exams, then topic.
            List<String> queryArgs = new ArrayList<>();

            if (!selectAllFlag) {
                // This paged branch also Left Joins the topic table as ast so that the optional
                // topic condition can refer to it.
                question_query = "select aqi." + TableAskQuestionInfo.QId + "," +
                        "aqi." + TableAskQuestionInfo.QText + "," +
                        "aqi." + TableAskQuestionInfo.QCategoryId + "," +
                        "aqi." + TableAskQuestionInfo.QDate + "," +
                        "aqi." + TableAskQuestionInfo.IsLiked + "," +
                        "aqi." + TableAskQuestionInfo.PRating + "," +
                        "aqi." + TableAskQuestionInfo.UpcomingExamId + "," +
                        "aacp." + TableAskAnswerCustomerPoints.IS_USER_VERIFIED + "," +
                        "aacp." + TableAskAnswerCustomerPoints.IS_PLUS_USER + "," +
                        "aqi." + TableAskQuestionInfo.IsDeleted + "," +
                        "aqi." + TableAskQuestionInfo.Bookmarked + "," +
                        "aacp." + TableAskAnswerCustomerPoints.CustomerName + "," +
                        "aacp." + TableAskAnswerCustomerPoints.CustomerImageUrl + "," +
                        "aqf." + TableAskQuestionFollow.CustomerId + "," +
                        "aqi." + TableAskQuestionInfo.CustomerId + " from " + TableAskQuestionInfo.AskQuestionInfo + " as aqi " +
                        "Left Join " + TableAskAnswerCustomerPoints.AskAnswerCustomerPoints + " as aacp on aacp." + TableAskAnswerCustomerPoints.CustomerId + "=aqi." + TableAskQuestionInfo.CustomerId +
                        " Left Join " + TableAskQuestionFollow.AskQuestionFollow + " as aqf on aqf." + TableAskQuestionFollow.QId + "=aqi." + TableAskQuestionInfo.QId +
                        " Left Join " + TableAskQuestionTopic.AskQuestionTopicInfo + " as ast on ast." + TableAskQuestionTopic.QId + "=aqi." + TableAskQuestionInfo.QId +
                        " where aqi." + TableAskQuestionInfo.QApproved + "=" + 1 +
                        "  " +
                        " and aqi." + TableAskQuestionInfo.IsDeleted + "!=1";

                // Example: q_group_string_ids "4,9" adds IN (?,?) to the text and appends "4" and
                // "9" to queryArgs.
                if (q_group_string_ids != null && !q_group_string_ids.isEmpty()) {
                    question_query = question_query +
                            " and aqi." + TableAskQuestionInfo.QCategoryId + " IN (" + bindList(q_group_string_ids, queryArgs) + ")";
                }

                // The exam filter is placed after the category filter, so its values follow the
                // category values in queryArgs.
                if (upcoming_exam_choices != null && !upcoming_exam_choices.isEmpty()) {
                    question_query = question_query +
                            " and aqi." + TableAskQuestionInfo.UpcomingExamId + " IN (" + bindList(upcoming_exam_choices, queryArgs) + ")";
                }

                // The topic placeholder is last in the text, so its value is added last.
                if (topic_id != null && !topic_id.isEmpty()) {
                    question_query = question_query +
                            " and ast." + TableAskQuestionTopic.TopicId + "=?";
                    queryArgs.add(topic_id);
                }
                question_query = question_query +
                        " and aqi.language_id=" + languageId +
                        " order by aqi." + TableAskQuestionInfo.QDate + " DESC limit 15";

            } else {
                // 400-row branch: same columns and filters but no topic join, so topic_id has no
                // effect when selectAllFlag is true.
                question_query = "select aqi." + TableAskQuestionInfo.QId + "," +
                        "aqi." + TableAskQuestionInfo.QText + "," +
                        "aqi." + TableAskQuestionInfo.QCategoryId + "," +
                        "aqi." + TableAskQuestionInfo.QDate + "," +
                        "aqi." + TableAskQuestionInfo.IsLiked + "," +
                        "aqi." + TableAskQuestionInfo.PRating + "," +
                        "aqi." + TableAskQuestionInfo.UpcomingExamId + "," +
                        "aacp." + TableAskAnswerCustomerPoints.IS_USER_VERIFIED + "," +
                        "aacp." + TableAskAnswerCustomerPoints.IS_PLUS_USER + "," +
                        "aqi." + TableAskQuestionInfo.IsDeleted + "," +
                        "aqi." + TableAskQuestionInfo.Bookmarked + "," +
                        "aacp." + TableAskAnswerCustomerPoints.CustomerName + "," +
                        "aacp." + TableAskAnswerCustomerPoints.CustomerImageUrl + "," +
                        "aqf." + TableAskQuestionFollow.CustomerId + "," +
                        "aqi." + TableAskQuestionInfo.CustomerId + " from " + TableAskQuestionInfo.AskQuestionInfo + " as aqi " +
                        "Left Join " + TableAskAnswerCustomerPoints.AskAnswerCustomerPoints + " as aacp on aacp." + TableAskAnswerCustomerPoints.CustomerId + "=aqi." + TableAskQuestionInfo.CustomerId +
                        " Left Join " + TableAskQuestionFollow.AskQuestionFollow + " as aqf on aqf." + TableAskQuestionFollow.QId + "=aqi." + TableAskQuestionInfo.QId +
                        " where aqi." + TableAskQuestionInfo.QApproved + "=" + 1 +
                        "  " +
                        " and aqi." + TableAskQuestionInfo.IsDeleted + "!=1";

                if (q_group_string_ids != null && !q_group_string_ids.isEmpty()) {
                    question_query = question_query +
                            " and aqi." + TableAskQuestionInfo.QCategoryId + " IN (" + bindList(q_group_string_ids, queryArgs) + ")";
                }

                if (upcoming_exam_choices != null && !upcoming_exam_choices.isEmpty()) {
                    question_query = question_query +
                            " and aqi." + TableAskQuestionInfo.UpcomingExamId + " IN (" + bindList(upcoming_exam_choices, queryArgs) + ")";
                }
                question_query = question_query +
                        " and aqi.language_id=" + languageId +
                        " order by aqi." + TableAskQuestionInfo.QDate + " DESC limit 400";
            }

            // toArray gives an empty array when no filter was added, which matches a query text
            // without placeholders.
            cursor = db.rawQuery(question_query, queryArgs.toArray(new String[0]));

            if (cursor.getCount() > 0) {
                AskAnswerQuestionListRowItem askAnswerQuestionListRowItem = null;
                cursor.moveToFirst();

                int question_id, q_category_id, upcomingExamId, is_delete, bookmarked;
                int e_rating, answer_count;
                int customer_id2, is_user_verfied, is_plus_user;
                boolean isQuestionLiked = false;
                String q_text, q_date, customer_name, customer_image_url;
                boolean follow_question_flag = false;
                boolean hasAnswers = false;
                boolean isOwner = false;
                boolean isAnswerMarked = false;
                boolean isUserFlaged = false;


                while (!cursor.isAfterLast()) {
                    // Column 0 is q_id in both select lists of this method.
                    question_id = cursor.getInt(0);
                    // Reset on every row so a flagged question, which builds no item, is not
                    // mistaken for the previous row's item in the null check below.
                    askAnswerQuestionListRowItem = null;

                    // Followed and flagged state are each read with a separate lookup for the
                    // current customer, one query per row each.
                    follow_question_flag = checkFollowQuestion(context, question_id);
                    isUserFlaged = checkAbusedQuestion(context, question_id);
                    isQuestionLiked = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.IsLiked)) == 1 ? true : false;

                    upcomingExamId = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.UpcomingExamId));

                    // Column 14 is the question's customer_id, its author, in both select lists of
                    // this method, so isOwner means the current customer wrote the question.
                    isOwner = (cursor.getInt(14) == AccountCommon.GetCustomerId(context)) ? true : false;

                    // The same two per-row reply queries as in GetQuestions, each closed straight
                    // after its count is read.
                    cursor_answers_count = db.rawQuery("select " + TableAskQuestionReplayInfo.CustomerId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo +
                            " where " + TableAskQuestionReplayInfo.RApproved + "=1  and " +
                            TableAskQuestionReplayInfo.QId + "=" + cursor.getInt(0) +
                            " and " + TableAskQuestionReplayInfo.CustomerId + "=" + AccountCommon.GetCustomerId(context) +
                            " and " + TableAskQuestionReplayInfo.IS_DELETED + "!=1", null);

                    hasAnswers = (cursor_answers_count.getCount() > 0) ? true : false;
                    cursor_answers_count.close();

                    cursor_answers_total_count = db.rawQuery("select " + TableAskQuestionReplayInfo.RId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo +
                            " where " + TableAskQuestionReplayInfo.RApproved + "=1  and " +
                            TableAskQuestionReplayInfo.QId + "=" + cursor.getInt(0) +
                            " and " + TableAskQuestionReplayInfo.IS_DELETED + "!=1", null);

                    if (cursor_answers_total_count.getCount() > 0) {
                        isAnswerMarked = true;
                        answer_count = cursor_answers_total_count.getCount();
                    } else {
                        isAnswerMarked = false;
                        answer_count = 0;
                    }

                    cursor_answers_total_count.close();

                    // The author id is read before the flagged test but only reaches an item when
                    // one is built.
                    customer_id2 = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.CustomerId));
                    q_date = "";
                    q_text = "";

                    if (!isUserFlaged) {
                        q_date = cursor.getString(cursor.getColumnIndex(TableAskQuestionInfo.QDate));
                        q_text = cursor.getString(1);

                        q_category_id = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.QCategoryId));
                        customer_name = cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerName));
                        customer_image_url = cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerImageUrl));

                        e_rating = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.PRating));

                        bookmarked = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.Bookmarked));
                        is_user_verfied = cursor.getInt(cursor.getColumnIndex(TableAskAnswerCustomerPoints.IS_USER_VERIFIED));
                        is_plus_user = cursor.getInt(cursor.getColumnIndex(TableAskAnswerCustomerPoints.IS_PLUS_USER));
                        is_delete = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.IsDeleted));

                        askAnswerQuestionListRowItem = new AskAnswerQuestionListRowItem(question_id,
                                q_category_id, q_text, q_date, e_rating, upcomingExamId,
                                customer_name, customer_image_url,
                                follow_question_flag, hasAnswers, isOwner, isAnswerMarked,
                                isUserFlaged, answer_count,
                                isQuestionLiked, customer_id2, bookmarked, is_user_verfied, is_plus_user, is_delete);

                    }

                    // Only a built item with a non-blank getName() is added to the result.
                    if (askAnswerQuestionListRowItem != null) {
                        if (askAnswerQuestionListRowItem.getName() != null && !askAnswerQuestionListRowItem.getName().trim().equals("")) {
                            questionsList.add(askAnswerQuestionListRowItem);
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();

                if (cursor_answers_count != null) {
                    cursor_answers_count.close();
                }

                if (cursor_answers_total_count != null) {
                    cursor_answers_total_count.close();
                }
            }
            cursor.close();

        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }

            if (cursor_answers_count != null) {
                cursor_answers_count.close();
            }

            if (cursor_answers_total_count != null) {
                cursor_answers_total_count.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (cursor_answers_count != null) {
                cursor_answers_count.close();
            }

            if (cursor_answers_total_count != null) {
                cursor_answers_total_count.close();
            }
        }


        // On error the list holds the rows collected before the failure.
        return questionsList;
    }

    /**
     * Fetches the next page of up to 20 approved, not-deleted questions whose q_date is earlier
     * than date, with the same optional category, exam and topic filters as GetFilteredQuestions.
     * Passing the q_date of the last row shown continues from where the previous page ended. date
     * is bound as text and compared with q_date in SQLite.
     */
    public static ArrayList<AskAnswerQuestionListRowItem> LoadMoreQuestionsFromBottom(Context context, String date, String q_group_string_ids, String upcoming_exam_choices, String topic_id) {
        ArrayList<AskAnswerQuestionListRowItem> QuestionsList = new ArrayList<>();

        // The exam filter falls back to the account's saved choices; there is no further fallback
        // for logged-out users here, so an empty result leaves the exam filter out.
        if (upcoming_exam_choices == null || upcoming_exam_choices.isEmpty()) {
            upcoming_exam_choices = Utils.getListSeparatedByLiteral(AccountCommon.getUpcomingExamChoice(context), ",");
        }

        Cursor cursor = null;
        Cursor cursor_a_count = null;
        Cursor cursor_customer_flagged_answer_based_on_customer_id = null;
        try {
            // Both the database and the language filter come from the caller's context.
            SQLiteOpenHelper databaseHelper = DatabaseCommon.GetLocalCommunityDatabase(context,
                    LanguageManager.getLanguageMediumType(context));
            int languageId = LanguageManager.getLanguageMediumType(context);
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            String query = "";
            List<String> queryArgs = new ArrayList<>();
            // When date is empty no query text is built and query stays empty.
            if (!"".equals(date)) {
                query = "select aqi." + TableAskQuestionInfo.QId + "," +
                        "aqi." + TableAskQuestionInfo.QText + "," +
                        "aqi." + TableAskQuestionInfo.QCategoryId + "," +
                        "aqi." + TableAskQuestionInfo.QDate + "," +
                        "aqi." + TableAskQuestionInfo.IsLiked + "," +
                        "aqi." + TableAskQuestionInfo.PRating + "," +
                        "aqi." + TableAskQuestionInfo.UpcomingExamId + "," +
                        "aacp." + TableAskAnswerCustomerPoints.IS_USER_VERIFIED + "," +
                        "aacp." + TableAskAnswerCustomerPoints.IS_PLUS_USER + "," +
                        "aqi." + TableAskQuestionInfo.IsDeleted + "," +
                        "aacp." + TableAskAnswerCustomerPoints.CustomerName + "," +
                        "aacp." + TableAskAnswerCustomerPoints.CustomerImageUrl + "," +
                        "aqf." + TableAskQuestionFollow.CustomerId + "," +
                        "aqi." + TableAskQuestionInfo.CustomerId + "," +
                        "aqi." + TableAskQuestionInfo.Bookmarked + " from " + TableAskQuestionInfo.AskQuestionInfo + " as aqi " +
                        "Left Join " + TableAskAnswerCustomerPoints.AskAnswerCustomerPoints + " as aacp on aacp." + TableAskAnswerCustomerPoints.CustomerId + "=aqi." + TableAskQuestionInfo.CustomerId +
                        " Left Join " + TableAskQuestionFollow.AskQuestionFollow + " as aqf on aqf." + TableAskQuestionFollow.QId + "=aqi." + TableAskQuestionInfo.QId +
                        " where aqi." + TableAskQuestionInfo.QApproved + "=" + 1 +
                        "   " +
                        " and aqi." + TableAskQuestionInfo.IsDeleted + "!=1";

                // The date placeholder comes first in the text, so its value must be the first
                // entry in queryArgs, ahead of the values added by bindList.
                query = query + " and aqi." + TableAskQuestionInfo.QDate + "<?";
                queryArgs.add(date);

                if (q_group_string_ids != null && !q_group_string_ids.isEmpty()) {
                    query = query +
                            " and aqi." + TableAskQuestionInfo.QCategoryId + " IN (" + bindList(q_group_string_ids, queryArgs) + ")";
                }

                if (upcoming_exam_choices != null && !upcoming_exam_choices.isEmpty()) {
                    query = query +
                            " and aqi." + TableAskQuestionInfo.UpcomingExamId + " IN (" + bindList(upcoming_exam_choices, queryArgs) + ")";
                }

                // Topic filtering uses a sub-select on the topic table instead of a join, so each
                // matching question appears once however many topics it has.
                if (topic_id != null && !topic_id.isEmpty()) {
                    query = query +
                            " and aqi." + TableAskQuestionInfo.QId + " IN (select " + TableAskQuestionTopic.QId + " from " + TableAskQuestionTopic.AskQuestionTopicInfo +
                            " where " + TableAskQuestionTopic.TopicId + "=?)";
                    queryArgs.add(topic_id);
                }
                // The page size of 20 and the strict less-than on q_date together decide the next
                // page boundary.
                query = query + " and aqi.language_id=" + languageId +
                        " order by aqi." + TableAskQuestionInfo.QDate + " DESC limit 20";
            }

            cursor = db.rawQuery(query, queryArgs.toArray(new String[0]));

            if (cursor.getCount() > 0) {
                AskAnswerQuestionListRowItem askAnswerQuestionListRowItem = null;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // In this select list column 13 is the question's customer_id (its author) and
                    // column 12 is the customer_id from the follow join.
                    int customer_id = cursor.getInt(13);
                    int customer_flag_id = cursor.getInt(12);

                    boolean isOwner = false;
                    boolean follow_question_flag = false;
                    boolean hasAnswers = false;
                    boolean isUserFlaged = false;
                    boolean isAnswerMarked = false;
                    boolean isQuestionLiked = false;
                    int answer_count;

                    // Owner and followed flags come straight from those two columns instead of
                    // separate lookups; followed is true when the joined follow row belongs to the
                    // current customer.
                    isOwner = (customer_id == AccountCommon.GetCustomerId(context)) ? true : false;
                    follow_question_flag = (customer_flag_id == AccountCommon.GetCustomerId(context)) ? true : false;

                    // Column 0 is q_id; the flagged lookup still needs its own query.
                    isUserFlaged = checkAbusedQuestion(context, cursor.getInt(0));

                    isQuestionLiked = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.IsLiked)) == 1 ? true : false;

                    int upcomingExamId = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.UpcomingExamId));

                    // This my-answer query and the total count below have no is_deleted condition,
                    // so approved replies marked deleted are counted here too.
                    cursor_customer_flagged_answer_based_on_customer_id = db.rawQuery("select " + TableAskQuestionReplayInfo.CustomerId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo +
                            " where " + TableAskQuestionReplayInfo.RApproved + "=1  and " +
                            TableAskQuestionReplayInfo.QId + "=" + cursor.getInt(0) +
                            " and " + TableAskQuestionReplayInfo.CustomerId + "=" + AccountCommon.GetCustomerId(context), null);

                    hasAnswers = (cursor_customer_flagged_answer_based_on_customer_id.getCount() > 0) ? true : false;

                    cursor_a_count = db.rawQuery("select " + TableAskQuestionReplayInfo.RId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo +
                            " where " + TableAskQuestionReplayInfo.RApproved + "=1  and " +
                            TableAskQuestionReplayInfo.QId + "=" + cursor.getInt(0), null);

                    // answer_count is the number of matching replies; isAnswerMarked is true when
                    // there is at least one.
                    if (cursor_a_count.getCount() > 0) {
                        isAnswerMarked = true;
                        answer_count = cursor_a_count.getCount();
                    } else {
                        isAnswerMarked = false;
                        answer_count = 0;
                    }

                    // Flagged questions build no item and are skipped, as in the other list
                    // methods.
                    if (!isUserFlaged) {
                        int question_id = cursor.getInt(0);
                        String q_date = cursor.getString(cursor.getColumnIndex(TableAskQuestionInfo.QDate));
                        String q_text = cursor.getString(1);
                        int q_category_id = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.QCategoryId));
                        String customer_name = cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerName));
                        String customer_image_url = cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerImageUrl));

                        int e_rating = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.PRating));

                        int customer_id2 = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.CustomerId));
                        int bookmarked = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.Bookmarked));
                        int is_user_verfied = cursor.getInt(cursor.getColumnIndex(TableAskAnswerCustomerPoints.IS_USER_VERIFIED));
                        int is_plus_user = cursor.getInt(cursor.getColumnIndex(TableAskAnswerCustomerPoints.IS_PLUS_USER));
                        int is_delete = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.IsDeleted));

                        askAnswerQuestionListRowItem = new AskAnswerQuestionListRowItem(question_id,
                                q_category_id, q_text, q_date, e_rating, upcomingExamId,
                                customer_name, customer_image_url,
                                follow_question_flag, hasAnswers, isOwner, isAnswerMarked,
                                isUserFlaged, answer_count,
                                isQuestionLiked, customer_id2, bookmarked, is_user_verfied, is_plus_user, is_delete);

                        // Items with a null or blank getName() are not added to the page.
                        if (askAnswerQuestionListRowItem.getName() != null && !askAnswerQuestionListRowItem.getName().trim().equals("")) {
                            QuestionsList.add(askAnswerQuestionListRowItem);
                        }
                    }

                    // Both per-row cursors are closed at the end of each iteration, once the item
                    // has been built.
                    cursor_a_count.close();
                    cursor_customer_flagged_answer_based_on_customer_id.close();

                    cursor.moveToNext();
                }
                cursor.close();
                if (cursor_a_count != null)
                    cursor_a_count.close();
                if (cursor_customer_flagged_answer_based_on_customer_id != null)
                    cursor_customer_flagged_answer_based_on_customer_id.close();
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor_a_count != null)
                cursor_a_count.close();
            if (cursor_customer_flagged_answer_based_on_customer_id != null)
                cursor_customer_flagged_answer_based_on_customer_id.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor_a_count != null)
                cursor_a_count.close();
            if (cursor_customer_flagged_answer_based_on_customer_id != null)
                cursor_customer_flagged_answer_based_on_customer_id.close();
        }

        // On error the page holds the rows read before the failure.
        return QuestionsList;
    }

    /**
     * Applies one questions sync response in four steps: upsert each question, upsert each
     * participant's points and badges, mark questions the server lists as unapproved, and upsert
     * each answer. Every step is skipped when its map is null or empty. An exception from any step
     * ends the rest of the batch without report.
     */
    public static void InsertAskedQuestions(Context context, SyncAskedQuestionsResponse askedQuestionsResponse, boolean updateLikeValAlso) {
        if (askedQuestionsResponse != null) {
            try {
                if (askedQuestionsResponse.questions_info != null && askedQuestionsResponse.questions_info.size() > 0) {
                    // The map keys are not used for writing; each value carries its own q_id,
                    // which drives the upsert.
                    for (String questionid : askedQuestionsResponse.questions_info.keySet()) {
                        InsertAskedQuestion(context, askedQuestionsResponse.questions_info.get(questionid),
                                LanguageManager.getLanguageMediumType(context), updateLikeValAlso);
                    }
                }

                // Participants are written after the questions; the order does not matter for the
                // question rows, which are joined to points only when read.
                if (askedQuestionsResponse.customer_info != null && askedQuestionsResponse.customer_info.size() > 0) {
                    for (String customerid : askedQuestionsResponse.customer_info.keySet()) {
                        UpdateCustomerPoints(context, askedQuestionsResponse.customer_info.get(customerid));
                    }
                }

                // The whole map is passed at once; the ids in it are matched against locally
                // approved questions.
                if (askedQuestionsResponse.unapproved_questions_info != null && askedQuestionsResponse.unapproved_questions_info.size() > 0) {
                    UpdateAskedQuestions(context, askedQuestionsResponse.unapproved_questions_info);
                }

                if (askedQuestionsResponse.answers_info != null && askedQuestionsResponse.answers_info.size() > 0) {
                    for (String answerid : askedQuestionsResponse.answers_info.keySet()) {
                        // The author's badges are looked up in customer_info by the id as a
                        // decimal string; an author missing from the response is stored with both
                        // badges 0.
                        int customer_id = askedQuestionsResponse.answers_info.get(answerid).customer_id;

                        int is_plus_user = 0;
                        int is_user_verfied = 0;

                        if (askedQuestionsResponse.customer_info != null && askedQuestionsResponse.customer_info.containsKey(String.valueOf(customer_id))) {
                            ParticipantData participantData = askedQuestionsResponse.customer_info.get(String.valueOf(customer_id));
                            if (participantData != null) {
                                is_plus_user = participantData.is_plus_user;
                                is_user_verfied = participantData.is_user_verfied;
                            }
                        }

                        InsertAnswer(context, askedQuestionsResponse.answers_info.get(answerid),
                                LanguageManager.getLanguageMediumType(context), is_plus_user, is_user_verfied);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Upserts one question row keyed by q_id into the community database of languageId and records
     * its topic links. Some columns are written only in certain cases, so an update keeps their
     * stored values: is_liked only when updateLikeValAlso is true, bookmarked only when the server
     * sends 1, and q_id and is_deleted only when the row is new. Errors are swallowed.
     */
    public static void InsertAskedQuestion(Context context, AskedQuestion askedQuestion, int languageId, boolean updateLikeValAlso) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, languageId).getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put(TableAskQuestionInfo.QCategoryId, askedQuestion.q_category_id);
            values.put(TableAskQuestionInfo.QText, askedQuestion.q_text);
            values.put(TableAskQuestionInfo.QDate, askedQuestion.q_date);
            values.put(TableAskQuestionInfo.NoViewed, askedQuestion.no_viewed);
            values.put(TableAskQuestionInfo.CustomerId, askedQuestion.customer_id);
            values.put(TableAskQuestionInfo.PRating, askedQuestion.p_rating);
            values.put(TableAskQuestionInfo.NRating, askedQuestion.n_rating);
            values.put(TableAskQuestionInfo.QApproved, askedQuestion.q_approved);
            values.put(TableAskQuestionInfo.DateModified, askedQuestion.q_updated_date);
            // The language id is stored in the row so that the language_id filters in the read
            // queries can match it.
            values.put(TableAskQuestionInfo.LanguageId, languageId);
            values.put(TableAskQuestionInfo.UpcomingExamId, askedQuestion.upcoming_exam_id);

            // Without the flag an update leaves the local like untouched, so a sync does not
            // overwrite a like recorded on the device.
            if (updateLikeValAlso) {
                values.put(TableAskQuestionInfo.IsLiked, askedQuestion.is_liked);
            }

            List<Integer> topicids = askedQuestion.topic_ids;

            // Topic links are written before the question row; each link is deduplicated by
            // insertTopicsForQuestionId, and links already stored are never removed here.
            if (topicids != null && topicids.size() > 0) {
                for (Integer id : askedQuestion.topic_ids) {
                    insertTopicsForQuestionId(context, id, languageId, askedQuestion.q_id);
                }
            }

            // A server value other than 1 leaves the local bookmarked column alone, so a bookmark
            // removed on the device, stored as -1 by changeBookmarQuestionStatus, is not reset by
            // a sync that sends 0.
            if (askedQuestion.bookmarked == 1) {
                values.put(TableAskQuestionInfo.Bookmarked, askedQuestion.bookmarked);
            }

            // The existence check is by q_id only, across all languages stored in this database.
            cursor = db.rawQuery("select " + TableAskQuestionInfo.QId + " from " + TableAskQuestionInfo.AskQuestionInfo +
                    " where " + TableAskQuestionInfo.QId + "=" + askedQuestion.q_id, null);

            // On the update path the row keeps its stored is_deleted value, since that column is
            // only added to values for a new row.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                db.update(TableAskQuestionInfo.AskQuestionInfo, values, TableAskQuestionInfo.QId + "=" + askedQuestion.q_id, null);
            } else {
                int question_id = askedQuestion.q_id;
                values.put(TableAskQuestionInfo.QId, question_id);

                values.put(TableAskQuestionInfo.IsDeleted, askedQuestion.is_delete);

                // The nullColumnHack argument matters only for an empty values set, which never
                // occurs here.
                db.insert(TableAskQuestionInfo.AskQuestionInfo, "save", values);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Links question_id to topic id in the topic table, inserting only when that exact pair is not
     * already stored, so repeated syncs of the same question add no duplicate links. Errors are
     * swallowed.
     */
    public static void insertTopicsForQuestionId(Context context, int id, int languageId, int question_id) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, languageId).getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(TableAskQuestionTopic.QId, question_id);
            values.put(TableAskQuestionTopic.LanguageId, languageId);
            values.put(TableAskQuestionTopic.TopicId, id);

            cursor = db.rawQuery("select " + TableAskQuestionTopic.TopicId + " from " + TableAskQuestionTopic.AskQuestionTopicInfo +
                    " where " + TableAskQuestionTopic.QId + " = " + question_id +
                    " and " + TableAskQuestionTopic.TopicId + " = " + id, null);

            // A pair already present leaves the table unchanged; the language id of an existing
            // link is not updated.
            if (cursor.getCount() == 0) {
                db.insert(TableAskQuestionTopic.AskQuestionTopicInfo, "save", values);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Handles questions the server reports as unapproved: it finds which of their ids are still
     * approved locally and sets q_approved to 0 with the server's updated date. The map must be
     * keyed by the question id as a decimal string, because each matched row looks its entry up
     * with "" + q_id. Ids not stored locally, or already unapproved, are left untouched.
     */
    public static void UpdateAskedQuestions(Context context, Map<String, AskedQuestion> unapproved_questions_info) {
        Cursor cursor = null;
        try {
            String query = "select " + TableAskQuestionInfo.QId + " from " + TableAskQuestionInfo.AskQuestionInfo +
                    " where " + TableAskQuestionInfo.QApproved + "=1 and " + TableAskQuestionInfo.QId + " in(";
            Iterator<String> iterator = unapproved_questions_info.keySet().iterator();
            int questionCount = 0;
            String questionId;

            String questions;
            while (iterator.hasNext()) {
                questionId = iterator.next();
                // The id list is built from the q_id inside each value; values with q_id 5 and 8
                // make the query end in in(5,8).
                if (questionCount == 0) {
                    questions = unapproved_questions_info.get(questionId).q_id + "";
                    query = query + questions;
                } else {
                    questions = unapproved_questions_info.get(questionId).q_id + "";
                    query = query + "," + questions;
                }

                questionCount++;
            }
            query = query + ")";

            // The database is chosen by the current language, not by a language argument.
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();
            cursor = db.rawQuery(query, null);

            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int q_id = cursor.getInt(0);

                    ContentValues values = new ContentValues();
                    // With q_approved set to 0 the question drops out of the list queries in this
                    // class, which all require q_approved = 1.
                    values.put(TableAskQuestionInfo.QApproved, 0);
                    values.put(TableAskQuestionInfo.DateModified, unapproved_questions_info.get("" + q_id).q_updated_date);
                    db.update(TableAskQuestionInfo.AskQuestionInfo, values, TableAskQuestionInfo.QId + "=" + q_id, null);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes an edited question back to its row: the new text and the server's date of the edit.
     * Only an existing row is changed; the other columns keep their stored values. The like flag
     * is written too when the caller asks for it, as in InsertAskedQuestion.
     */
    public static void UpdateAskedQuestion(Context context, AskedQuestion askedQuestion, int languageId, boolean updateLikeValAlso) {
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, languageId).getWritableDatabase();

            ContentValues values = new ContentValues();
            // Only the text, the modified date and optionally the like flag are in values, so
            // category, ratings, approval and bookmark keep their stored values.
            values.put(TableAskQuestionInfo.QText, askedQuestion.q_text);
            values.put(TableAskQuestionInfo.DateModified, askedQuestion.q_updated_date);

            if (updateLikeValAlso) {
                values.put(TableAskQuestionInfo.IsLiked, askedQuestion.is_liked);
            }

            db.update(TableAskQuestionInfo.AskQuestionInfo, values, TableAskQuestionInfo.QId + "=?", new String[]{String.valueOf(askedQuestion.q_id)});
        } catch (Exception e) {
        }
    }

    /**
     * Upserts a participant's points, name, image and badges keyed by customer_id. These rows
     * supply the name, image and badge columns joined into the question and answer queries, so a
     * participant without a row is dropped wherever those queries use an Inner Join.
     */
    public static void UpdateCustomerPoints(Context context, ParticipantData customer) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(TableAskAnswerCustomerPoints.Points, customer.points);
            values.put(TableAskAnswerCustomerPoints.CustomerName, customer.customer_name);
            values.put(TableAskAnswerCustomerPoints.CustomerImageUrl, customer.customer_image_url);
            // Badge flags are normalised: only 1 is stored as 1 and any other value, for example 2
            // or -1, becomes 0.
            if (customer.is_user_verfied == 1) {
                values.put(TableAskAnswerCustomerPoints.IS_USER_VERIFIED, 1);
            } else {
                values.put(TableAskAnswerCustomerPoints.IS_USER_VERIFIED, 0);
            }
            if (customer.is_plus_user == 1) {
                values.put(TableAskAnswerCustomerPoints.IS_PLUS_USER, 1);
            } else {
                values.put(TableAskAnswerCustomerPoints.IS_PLUS_USER, 0);
            }


            // The existence check matches customer_id only.
            cursor = db.rawQuery("select " + TableAskAnswerCustomerPoints.CustomerId + " from " + TableAskAnswerCustomerPoints.AskAnswerCustomerPoints +
                    " where " + TableAskAnswerCustomerPoints.CustomerId + "=" + customer.customer_id, null);

            if ((cursor != null) && (cursor.getCount() > 0)) {
                db.update(TableAskAnswerCustomerPoints.AskAnswerCustomerPoints, values, TableAskAnswerCustomerPoints.CustomerId + "=" + customer.customer_id, null);
            } else {

                // customer_id is added only for the insert; the update path matches on it instead
                // of writing it.
                values.put(TableAskAnswerCustomerPoints.CustomerId, customer.customer_id);
                db.insert(TableAskAnswerCustomerPoints.AskAnswerCustomerPoints, "save", values);
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Upserts one reply keyed by r_id into the community database of languageId. The author's
     * verified and plus badges are written onto the reply row from the caller's arguments instead
     * of being looked up here, which is what lets GetAnswers read them from the reply table.
     * Errors are swallowed.
     */
    public static void InsertAnswer(Context context, AskedQuestionReply askedQuestionReply, int languageId, int is_plus_user, int is_user_verfied) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, languageId).getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put(TableAskQuestionReplayInfo.QId, askedQuestionReply.q_id);
            values.put(TableAskQuestionReplayInfo.RText, askedQuestionReply.r_text);
            values.put(TableAskQuestionReplayInfo.RDate, askedQuestionReply.r_date);
            values.put(TableAskQuestionReplayInfo.CustomerId, askedQuestionReply.customer_id);
            values.put(TableAskQuestionReplayInfo.PRating, askedQuestionReply.p_rating);
            values.put(TableAskQuestionReplayInfo.NRating, askedQuestionReply.n_rating);
            values.put(TableAskQuestionReplayInfo.IsMarkedAsAnswer, askedQuestionReply.is_marked_as_answer);
            values.put(TableAskQuestionReplayInfo.RApproved, askedQuestionReply.r_approved);
            values.put(TableAskQuestionReplayInfo.DateModified, askedQuestionReply.r_updated_date);
            // is_deleted from the server is written on both insert and update, so a deletion sent
            // by the server also reaches a reply already stored.
            values.put(TableAskQuestionReplayInfo.IS_DELETED, askedQuestionReply.is_delete);
            values.put("is_user_verfied", is_user_verfied);
            values.put("is_plus_user", is_plus_user);


            // The existence check is by r_id only; on update every column in values is replaced.
            cursor = db.rawQuery("select " + TableAskQuestionReplayInfo.RId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo +
                    " where " + TableAskQuestionReplayInfo.RId + "=" + askedQuestionReply.r_id, null);

            if ((cursor != null) && (cursor.getCount() > 0)) {
                db.update(TableAskQuestionReplayInfo.AskQuestionReplayInfo, values, TableAskQuestionReplayInfo.RId + "=" + askedQuestionReply.r_id, null);
            } else {
                // r_id is added to values only for the insert, as the update path matches on it.
                int r_id = askedQuestionReply.r_id;
                values.put(TableAskQuestionReplayInfo.RId, r_id);
                db.insert(TableAskQuestionReplayInfo.AskQuestionReplayInfo, "save", values);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counterpart of UpdateAskedQuestions for replies: replies listed as unapproved that are still
     * approved locally get r_approved 0 and the server's updated date. The map must be keyed by
     * the reply id as a decimal string, since each matched row looks its entry up with "" +
     * answer_id. Errors are swallowed.
     */
    public static void UpdateAnswers(Context context, Map<String, AskedQuestionReply> unapproved_answers_info, int languageId) {
        try {
            String query = "select " + TableAskQuestionReplayInfo.RId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo +
                    " where " + TableAskQuestionReplayInfo.RApproved + "=1 and " + TableAskQuestionReplayInfo.RId + " in(";
            Iterator<String> iterator = unapproved_answers_info.keySet().iterator();
            int answerCount = 0;
            String r_id;
            String answers;
            while (iterator.hasNext()) {
                r_id = iterator.next();
                if (answerCount == 0) {
                    // Each id comes from the value's r_id; ids 12 and 40 make the query end in
                    // in(12,40).
                    answers = unapproved_answers_info.get(r_id).r_id + "";
                    query = query + answers;
                } else {
                    answers = unapproved_answers_info.get(r_id).r_id + "";
                    query = query + "," + answers;
                }

                answerCount++;
            }
            query = query + ")";

            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, languageId).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);

            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int answer_id = cursor.getInt(0);

                    ContentValues values = new ContentValues();
                    // With r_approved at 0 the reply leaves GetAnswers, getTopAnswer and the
                    // answer counts, which all require approval.
                    values.put(TableAskQuestionReplayInfo.RApproved, 0);
                    values.put(TableAskQuestionReplayInfo.DateModified, unapproved_answers_info.get("" + answer_id).r_updated_date);
                    db.update(TableAskQuestionReplayInfo.AskQuestionReplayInfo, values, TableAskQuestionReplayInfo.RId + "=" + answer_id, null);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies an answers sync response: questions first, without touching is_liked, then replies
     * with badges taken from customer_info, then participant points, then replies the server lists
     * as unapproved. Writes go to the database of languageId except those of UpdateCustomerPoints,
     * which picks the current language. An exception from any step ends the rest of the batch
     * without report.
     */
    public static void InsertAnswers(Context context, SyncAnswersResonseData answersResponse, int languageId) {
        if (answersResponse != null) {
            try {
                if (answersResponse.questions_info != null && answersResponse.questions_info.size() > 0) {
                    for (String questionid : answersResponse.questions_info.keySet()) {
                        // updateLikeValAlso is false here, so questions that arrive with answers
                        // never overwrite the local like flag.
                        InsertAskedQuestion(context, answersResponse.questions_info.get(questionid), languageId, false);
                    }
                }

                if (answersResponse.answers_info != null && answersResponse.answers_info.size() > 0) {
                    for (String answerid : answersResponse.answers_info.keySet()) {
                        int customer_id = answersResponse.answers_info.get(answerid).customer_id;

                        int is_plus_user = 0;
                        int is_user_verfied = 0;

                        // Badges come from the response's customer_info by the author id as a
                        // decimal string; a missing author is stored with both badges 0.
                        if (answersResponse.customer_info != null && answersResponse.customer_info.containsKey(String.valueOf(customer_id))) {
                            ParticipantData participantData = answersResponse.customer_info.get(String.valueOf(customer_id));
                            if (participantData != null) {
                                is_plus_user = participantData.is_plus_user;
                                is_user_verfied = participantData.is_user_verfied;
                            }
                        }

                        InsertAnswer(context, answersResponse.answers_info.get(answerid), languageId, is_plus_user, is_user_verfied);
                    }
                }

                // Points rows are written after the replies; the reply rows already carry their
                // badges, so this order only affects the joined name and image at read time.
                if (answersResponse.customer_info != null && answersResponse.customer_info.size() > 0) {
                    for (String customerid : answersResponse.customer_info.keySet()) {
                        UpdateCustomerPoints(context, answersResponse.customer_info.get(customerid));
                    }
                }

                if (answersResponse.unapproved_answers_info != null && answersResponse.unapproved_answers_info.size() > 0) {
                    UpdateAnswers(context, answersResponse.unapproved_answers_info, languageId);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores the newest date_modified of one data set in the per-language sync preferences under
     * key. context_code selects the source: 1 is questions of category id_fetched in the current
     * language, 2 is the category table in the QB database, 3 is the reply table. When no source
     * row is found the default "1970-01-01 00:00:00" is stored.
     */
    public static void UpdateLastSyncDateTime(Context context, int context_code, String key, String id_fetched) {
        Cursor cursor = null;
        try {
            String default_val = "1970-01-01 00:00:00";
            int languageId = LanguageManager.getLanguageMediumType(context);

            String query = "";
            String[] queryArgs = null;
            SQLiteDatabase db = null;
            // Code 1 needs a non-empty id_fetched; without it db stays null for this code and the
            // default is stored.
            if ((context_code == 1) && (id_fetched != null) && (!id_fetched.equals(""))) {
                db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();
                query = "select " + TableAskQuestionInfo.DateModified + " from " + TableAskQuestionInfo.AskQuestionInfo +
                        " where " + TableAskQuestionInfo.QCategoryId + "=? and language_id=" + languageId + " order by " + TableAskQuestionInfo.DateModified + " desc limit 0,1";
                queryArgs = new String[]{id_fetched};
            }

            // Code 2 reads the QB database, where the category table lives.
            if (context_code == 2) {
                db = DatabaseCommon.GetQBDatabase(context);
                query = "select date_modified from question_category_info order by date_modified desc limit 0,1";
            }

            // Code 3 reads the newest date from the reply table of the current language.
            if (context_code == 3) {
                db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();
                query = "select " + TableAskQuestionInfo.DateModified + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo +
                        " order by " + TableAskQuestionReplayInfo.DateModified + " desc limit 0,1";
            }

            // The query runs only when id_fetched is non-null, for codes 2 and 3 as well, so a
            // null id_fetched stores the default for any code; an unknown code also leaves db
            // null.
            if ((id_fetched != null) && (db != null)) {
                cursor = db.rawQuery(query, queryArgs);
            }

            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                // The newest date replaces the default only when a row was found.
                default_val = cursor.getString(0);
            }
            // The preferences file name ends with the language id, so each language keeps its own
            // sync times; GetLastSyncDateTime reads the same file.
            SharedPreferences ask_sharedPreferences = context.getSharedPreferences("Ask_And_Answer_Sync_Settings_" + LanguageManager.getLanguageMediumType(context), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = ask_sharedPreferences.edit();
            editor.putString(key, default_val);
            editor.apply();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Reads a stored sync time from the per-language preferences. An unknown key yields
     * "1970-01-01 00:00:00"; only an exception leaves the empty string.
     */
    public static String GetLastSyncDateTime(Context context, String key) {
        String lastSyncDateTime = "";
        try {
            SharedPreferences ask_sharedPreferences = context.getSharedPreferences("Ask_And_Answer_Sync_Settings_" + LanguageManager.getLanguageMediumType(context), Context.MODE_PRIVATE);
            lastSyncDateTime = ask_sharedPreferences.getString(key, "1970-01-01 00:00:00");

        } catch (Exception e) {
        }

        return lastSyncDateTime;
    }

    /**
     * Reads the newest date_modified straight from the question table instead of preferences: code
     * 1 looks at every question in the current language, any other code only at approved ones. An
     * empty table, or any error, yields the empty string.
     */
    public static String GetLastSyncDataTimeCommunity(Context context, int context_code) {
        String lastSyncDateTime = "";
        Cursor cursor = null;

        try {

            SQLiteDatabase db;

            int languageId = LanguageManager.getLanguageMediumType(context);
            String query = "";
            if (context_code == 1) {
                db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();
                query = "select " + TableAskQuestionInfo.DateModified + " from " + TableAskQuestionInfo.AskQuestionInfo + " where " +
                        " language_id=" + languageId + " order by " + TableAskQuestionInfo.DateModified + " desc limit 0,1";
            } else {
                db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();
                query = "select aqi." + TableAskQuestionInfo.DateModified + " from " + TableAskQuestionInfo.AskQuestionInfo + " as aqi" +
                        " Left Join " + TableAskQuestionFollow.AskQuestionFollow + " as aqf on aqf." + TableAskQuestionFollow.QId + "=aqi." + TableAskQuestionInfo.QId +
                        " where aqi." + TableAskQuestionInfo.QApproved + "=" + 1 + " and language_id=" + languageId +
                        " order by aqi." + TableAskQuestionInfo.DateModified + " DESC limit 0,1";
            }

            cursor = db.rawQuery(query, null);

            // Only the newest row is read, as the query is ordered descending with a limit of one.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                lastSyncDateTime = cursor.getString(0);
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }

        return lastSyncDateTime;
    }

    /**
     * Records that the current customer flagged a question, once per pair. The value passed as
     * customerId is what is written to, and matched against, the q_id column. The database is
     * opened through the one-argument GetLocalCommunityDatabase overload, while
     * checkAbusedQuestion reads through the language-specific one.
     */
    public static void InsertAbusedQuestion(Context context, int customerId) {
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context).getWritableDatabase();

            ContentValues values = new ContentValues();

            Cursor cursor = db.rawQuery("select q_id from ask_abuse_question where q_id=" + customerId + " and customer_id=" + AccountCommon.GetCustomerId(context), null);

            // A null cursor is treated as no existing flag, so the insert still happens.
            if ((cursor == null) || cursor.getCount() == 0) {
                values.put("q_id", customerId);
                values.put("customer_id", AccountCommon.GetCustomerId(context));
                db.insert("ask_abuse_question", "save", values);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * True when ask_abuse_question has a row for this question and the current customer. The list
     * and detail methods call it per question and build no item for flagged ones, so flagging
     * hides a question only for the customer who flagged it. Errors give false.
     */
    public static boolean checkAbusedQuestion(Context context, int questionId) {
        boolean f = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getReadableDatabase();

            cursor = db.rawQuery("select q_id from ask_abuse_question where q_id = " + questionId + " and customer_id = " + AccountCommon.GetCustomerId(context), null);

            // Existence of any row is enough; the row's contents are not read.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                f = true;
                cursor.moveToFirst();
            }
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return f;
    }

    /**
     * Records an answer flag for the current customer, inserting only when no row for the same
     * r_id and customer exists. Errors are swallowed.
     */
    public static void InsertAbusedAnswer(Context context, int answerId) {
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();

            ContentValues values = new ContentValues();

            Cursor cursor = db.rawQuery("select r_id from ask_abuse_answer where r_id=" + answerId + " and customer_id=" + AccountCommon.GetCustomerId(context), null);

            if ((cursor == null) || cursor.getCount() == 0) {
                values.put("r_id", answerId);
                values.put("customer_id", AccountCommon.GetCustomerId(context));
                db.insert("ask_abuse_answer", "save", values);
            }
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
        }
    }

    /**
     * Soft delete: the reply row stays in the table with its deleted flag set to 1 instead of
     * being removed. Errors are swallowed.
     */
    public static void DeleteAnswer(int answerId, Context context) {
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put(TableAskQuestionInfo.IsDeleted, 1);

            db.update(TableAskQuestionReplayInfo.AskQuestionReplayInfo, values, TableAskQuestionReplayInfo.RId + "=" + answerId, null);

            values.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Soft delete: the question row stays in the table and is marked deleted; the question queries
     * in this class keep only rows whose is_deleted is not 1.
     */
    public static void DeleteQuestion(int questionId, Context context) {
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put(TableAskQuestionInfo.IsDeleted, 1);

            db.update(TableAskQuestionInfo.AskQuestionInfo, values, TableAskQuestionReplayInfo.QId + "=" + questionId, null);

            values.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Adds a follow row for the current customer only when none exists for this question, so
     * repeated calls store a single row. Errors are swallowed.
     */
    public static void InsertFollowQuestion(Context context, int questionId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(TableAskQuestionFollow.QId, questionId);
            values.put(TableAskQuestionFollow.CustomerId, AccountCommon.GetCustomerId(context));

            cursor = db.rawQuery("select " + TableAskQuestionFollow.QId + " from " + TableAskQuestionFollow.AskQuestionFollow +
                    " where " + TableAskQuestionFollow.CustomerId + "=" + AccountCommon.GetCustomerId(context) + " AND " +
                    TableAskQuestionFollow.QId + "=" + questionId, null);

            if (cursor == null || cursor.getCount() == 0) {
                db.insert(TableAskQuestionFollow.AskQuestionFollow, "save", values);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Removes follow rows for the question, but only after confirming that the current customer
     * has one; otherwise nothing changes.
     */
    public static void DeleteFollowQuestion(Context context, int questionId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(TableAskQuestionFollow.QId, questionId);
            values.put(TableAskQuestionFollow.CustomerId, AccountCommon.GetCustomerId(context));

            cursor = db.rawQuery("select " + TableAskQuestionFollow.QId + " from " + TableAskQuestionFollow.AskQuestionFollow +
                    " where " + TableAskQuestionFollow.CustomerId + "=" + AccountCommon.GetCustomerId(context) + " AND " +
                    TableAskQuestionFollow.QId + "=" + questionId, null);

            if (cursor != null && cursor.getCount() > 0) {
                db.delete(TableAskQuestionFollow.AskQuestionFollow, TableAskQuestionFollow.QId + "=" + questionId, null);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * True when the current customer has a follow row for the question. GetFilteredQuestions,
     * getQuestionById and the bookmarked list use it for the followed flag. Errors give false.
     */
    public static boolean checkFollowQuestion(Context context, int questionId) {
        boolean f = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getReadableDatabase();

            cursor = db.rawQuery("select " + TableAskQuestionFollow.QId + " from " + TableAskQuestionFollow.AskQuestionFollow + " where " +
                            TableAskQuestionFollow.CustomerId + "=" + AccountCommon.GetCustomerId(context) + " AND " + TableAskQuestionFollow.QId + "=" + questionId,
                    null);

            if ((cursor != null) && (cursor.getCount() > 0)) {
                f = true;
                cursor.moveToFirst();
            }
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return f;
    }

    /**
     * Keeps the current customer's like on an answer in answer_rating, which GetAnswers and
     * getAnswerInfoRow check to set the liked flag. liked equal to 1 inserts a row for the current
     * customer; any other value deletes by r_id when the current customer already has a row, and
     * does nothing otherwise.
     */
    public static void insertAnswerLike(Context context, int liked, int answerId) {
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();
            ContentValues values = new ContentValues();

            Cursor cursor = db.rawQuery("select * from answer_rating where r_id='" + answerId + "' " +
                    "and customer_id='" + AccountCommon.GetCustomerId(context) + "'", null);


            // Only liked == 1 reaches the insert branch; a value such as 0 or -1 can only lead to
            // the delete.
            if (cursor != null && cursor.getCount() > 0 && liked != 1) {
                db.delete("answer_rating", "r_id =" + answerId, null);
            } else if (liked == 1) {
                values.put("r_id", answerId);
                values.put("customer_id", AccountCommon.GetCustomerId(context));

                db.insert("answer_rating", "save", values);
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
        }

    }

    /**
     * Clearing a question like is the same as storing 0 in its is_liked column.
     */
    public static void deleteQuestionRating(Context context, int questionId) {
        insertQuestionLike(context, 0, questionId);
    }

    /**
     * The like is a column on the question row, not a per-customer table as for answers; the given
     * int is stored as is, and readers count only 1 as liked.
     */
    public static void insertQuestionLike(Context context, int liked, int questionId) {
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(TableAskQuestionInfo.IsLiked, liked);

            db.update(TableAskQuestionInfo.AskQuestionInfo, values, TableAskQuestionInfo.QId + "=" + questionId, null);

        } catch (Exception e) {
        }
    }

    /**
     * Stores the server's positive and negative counts on the reply row, then records the current
     * customer's own like through insertAnswerLike. The counts come from the response and are not
     * recomputed on the device. Errors are swallowed.
     */
    public static void InsertAnswerRating(Context context, RateResponseData rateResponse, int answerId, int liked) {
        try {
            int rating = rateResponse.p_rating;

            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(TableAskQuestionInfo.PRating, rateResponse.p_rating);
            values.put(TableAskQuestionInfo.NRating, rateResponse.n_rating);
            db.update(TableAskQuestionReplayInfo.AskQuestionReplayInfo, values, TableAskQuestionReplayInfo.RId + "=" + answerId, null);
            values.clear();

            // The like is written after the counts, so a failed count update skips it through the
            // shared catch.
            insertAnswerLike(context, liked, answerId);
        } catch (Exception e) {
        }

    }

    /**
     * Stores the server's positive and negative counts on the question row, then writes the like
     * flag with insertQuestionLike. Errors are swallowed.
     */
    public static void InsertQuestionRating(Context context, RateResponseData rateResponse, int questionId, int like) {
        try {
            int rating = rateResponse.p_rating;
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put(TableAskQuestionInfo.PRating, rateResponse.p_rating);
            values.put(TableAskQuestionInfo.NRating, rateResponse.n_rating);

            db.update(TableAskQuestionInfo.AskQuestionInfo, values, TableAskQuestionInfo.QId + "=" + questionId, null);
            insertQuestionLike(context, like, questionId);
        } catch (Exception e) {
        }
    }

    /**
     * The row must match both the question id and the current customer id, and only is_liked 1
     * counts as liked; no row or any error gives false.
     */
    public static boolean checkLikesQuestion(Context context, int questionId) {

        Cursor cursor_l = null;
        boolean liked_flag = false;
        try {

            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getReadableDatabase();
            cursor_l = db.rawQuery("select is_liked from ask_question_info where q_id = " + questionId +
                    " and customer_id = " + AccountCommon.GetCustomerId(context), null);

            if (cursor_l != null && cursor_l.getCount() > 0) {
                cursor_l.moveToFirst();

                int is_liked = cursor_l.getInt(cursor_l.getColumnIndex("is_liked"));
                if (is_liked == 1) {
                    liked_flag = true;
                }
            }
            if (cursor_l != null) {
                cursor_l.close();
            }
        } catch (Exception e) {
            if (cursor_l != null) {
                cursor_l.close();
            }
        } finally {
            if (cursor_l != null) {
                cursor_l.close();
            }
        }
        return liked_flag;
    }

    /**
     * Lists up to 50 approved replies to a question from the community database of languageId:
     * accepted answer first, then higher positive rating, then newest. Replies whose author has no
     * points row are dropped by the Inner Join; deleted or nameless ones are dropped in the loop,
     * after the limit, so fewer than 50 can come back even when more replies exist.
     */
    public static ArrayList<AskAnswerListRowItem> GetAnswers(Context context, int questionId, int languageId) {
        ArrayList<AskAnswerListRowItem> answerList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db;
        Cursor cursor_ab = null;
        try {
            db = DatabaseCommon.GetLocalCommunityDatabase(context, languageId).getReadableDatabase();
            cursor = db.rawQuery("select aqri." + TableAskQuestionReplayInfo.RId + "," +
                    "aqri." + TableAskQuestionReplayInfo.RText + "," +
                    "aqri." + TableAskQuestionReplayInfo.IS_DELETED + "," +
                    "aqri." + "is_user_verfied" + "," +
                    "aqri." + "is_plus_user" + "," +
                    "aqri." + TableAskQuestionReplayInfo.RDate + "," +
                    "aqri." + TableAskQuestionReplayInfo.PRating + "," +
                    "aqri." + TableAskQuestionReplayInfo.NRating + "," +
                    "aacp." + TableAskAnswerCustomerPoints.CustomerName + "," +
                    "aacp." + TableAskAnswerCustomerPoints.CustomerImageUrl + "," +
                    "aqri." + TableAskQuestionReplayInfo.IsMarkedAsAnswer + "," +
                    "aqri." + TableAskQuestionInfo.CustomerId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo + " as aqri " +
                    "Inner Join " + TableAskAnswerCustomerPoints.AskAnswerCustomerPoints + " as aacp on aacp." + TableAskAnswerCustomerPoints.CustomerId + "=aqri." + TableAskQuestionInfo.CustomerId +
                    " where aqri." + TableAskQuestionReplayInfo.RApproved + "=1 " +
                    " and " + TableAskQuestionReplayInfo.QId + "=" + questionId +
                    " order by aqri." + TableAskQuestionReplayInfo.IsMarkedAsAnswer + " DESC," +
                    " aqri." + TableAskQuestionReplayInfo.PRating + " DESC, aqri." + TableAskQuestionReplayInfo.PRating + " ASC, aqri." + TableAskQuestionReplayInfo.RDate + " DESC" +
                    " limit 50", null);

            // No approved reply leaves the list empty.
            if (cursor.getCount() > 0) {
                AskAnswerListRowItem answerListRowItem;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // One lookup per reply: any answer_rating row for this reply and the current
                    // customer marks it liked.
                    cursor_ab = db.rawQuery("select * from answer_rating where r_id='" + cursor.getInt(0) + "' " +
                            "and customer_id='" + AccountCommon.GetCustomerId(context) + "'", null);
                    int m = cursor.getInt(7);
                    boolean liked = cursor_ab.getCount() > 0 ? true : false;
                    // Closed straight after its count is read, so only one rating cursor is open
                    // at a time.
                    cursor_ab.close();

                    // Columns are read by name; the constructor takes id, text, date, positive and
                    // negative counts, name, image, marked flag, liked, deleted flag, author id
                    // and the two badges in that order.
                    answerListRowItem = new AskAnswerListRowItem(cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.RId)),
                            cursor.getString(cursor.getColumnIndex(TableAskQuestionReplayInfo.RText)),
                            cursor.getString(cursor.getColumnIndex(TableAskQuestionReplayInfo.RDate)),
                            cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.PRating)),
                            cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.NRating)),
                            cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerName)),
                            cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerImageUrl)),
                            cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.IsMarkedAsAnswer)),
                            liked, cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.IS_DELETED)),
                            cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.CustomerId)),
                            cursor.getInt(cursor.getColumnIndex("is_user_verfied")),
                            cursor.getInt(cursor.getColumnIndex("is_plus_user")));
                    if (answerListRowItem.getName() != null && !answerListRowItem.getName().trim().equals("")) {
                        // The deleted test happens here rather than in the query, so deleted
                        // replies still take places within the 50-row limit.
                        if (answerListRowItem.getIsDeleted() != 1) {
                            answerList.add(answerListRowItem);
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                if (cursor_ab != null) {
                    cursor_ab.close();
                    cursor_ab = null;
                }
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor_ab != null) {
                cursor_ab.close();
                cursor_ab = null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor_ab != null) {
                cursor_ab.close();
            }
        }

        return answerList;
    }

    /**
     * Returns the single reply shown under a question: approved and not deleted, the accepted
     * answer first, otherwise the highest positive rating. The liked flag is always false because
     * answer_rating is not consulted. Null comes back when there is no such reply, when its author
     * has no points row, or when the item's name is blank.
     */
    public static AskAnswerListRowItem getTopAnswer(Context context, int questionId) {
        ArrayList<AskAnswerListRowItem> answerList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db;

        int languageId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
        AskAnswerListRowItem answerListRowItem = null;

        try {
            db = DatabaseCommon.GetLocalCommunityDatabase(context, languageId).getReadableDatabase();
            cursor = db.rawQuery("select aqri." + TableAskQuestionReplayInfo.RId + "," +
                    "aqri." + TableAskQuestionReplayInfo.RText + "," +
                    "aqri." + TableAskQuestionReplayInfo.IS_DELETED + "," +
                    "aqri." + "is_user_verfied" + "," +
                    "aqri." + "is_plus_user" + "," +
                    "aqri." + TableAskQuestionReplayInfo.RDate + "," +
                    "aqri." + TableAskQuestionReplayInfo.PRating + "," +
                    "aqri." + TableAskQuestionReplayInfo.NRating + "," +
                    "aacp." + TableAskAnswerCustomerPoints.CustomerName + "," +
                    "aacp." + TableAskAnswerCustomerPoints.CustomerImageUrl + "," +
                    "aqri." + TableAskQuestionReplayInfo.IsMarkedAsAnswer + "," +
                    "aqri." + TableAskQuestionInfo.CustomerId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo + " as aqri " +
                    "Inner Join " + TableAskAnswerCustomerPoints.AskAnswerCustomerPoints + " as aacp on aacp." + TableAskAnswerCustomerPoints.CustomerId + "=aqri." + TableAskQuestionInfo.CustomerId +
                    " where aqri." + TableAskQuestionReplayInfo.RApproved + "=1 " +
                    " and aqri." + TableAskQuestionReplayInfo.QId + "=" + questionId + " and aqri." + TableAskQuestionReplayInfo.IS_DELETED + "=0" +
                    " order by aqri." + TableAskQuestionReplayInfo.IsMarkedAsAnswer + " DESC, aqri." + TableAskQuestionReplayInfo.PRating + " DESC " +
                    " limit 1", null);

            // At most one row is returned because of the limit.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                answerListRowItem = new AskAnswerListRowItem(cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.RId)),
                        cursor.getString(cursor.getColumnIndex(TableAskQuestionReplayInfo.RText)),
                        cursor.getString(cursor.getColumnIndex(TableAskQuestionReplayInfo.RDate)),
                        cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.PRating)),
                        cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.NRating)),
                        cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerName)),
                        cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerImageUrl)),
                        cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.IsMarkedAsAnswer)),
                        false, cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.IS_DELETED)),
                        cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.CustomerId)),
                        cursor.getInt(cursor.getColumnIndex("is_user_verfied")),
                        cursor.getInt(cursor.getColumnIndex("is_plus_user")));

                if (answerListRowItem.getName() == null || answerListRowItem.getName().trim().equals("")
                        || answerListRowItem.getIsDeleted() == 1) {
                    answerListRowItem = null;
                }
            }
            cursor.close();

        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return answerListRowItem;
    }

    /**
     * Loads one approved reply by id, with the current customer's liked flag, from the database of
     * languageId. Returns null when it is missing, unapproved, has no author points row, or is
     * marked deleted; unlike the list methods it does not test the name.
     */
    public static AskAnswerListRowItem getAnswerInfoRow(Context context, int answer_id, int languageId) {
        Cursor cursor = null;
        SQLiteDatabase db;
        Cursor cursor_liked = null;
        AskAnswerListRowItem answerListRowItem = null;
        try {
            db = DatabaseCommon.GetLocalCommunityDatabase(context, languageId).getReadableDatabase();
            cursor = db.rawQuery("select aqri." + TableAskQuestionReplayInfo.RText + "," +
                    "aqri." + TableAskQuestionReplayInfo.IS_DELETED + "," +
                    "aqri." + "is_user_verfied" + "," +
                    "aqri." + "is_plus_user" + "," +
                    "aqri." + TableAskQuestionReplayInfo.RDate + "," +
                    "aqri." + TableAskQuestionReplayInfo.PRating + "," +
                    "aqri." + TableAskQuestionReplayInfo.NRating + "," +
                    "aacp." + TableAskAnswerCustomerPoints.CustomerName + "," +
                    "aacp." + TableAskAnswerCustomerPoints.CustomerImageUrl + "," +
                    "aqri." + TableAskQuestionReplayInfo.IsMarkedAsAnswer + "," +
                    "aqri." + TableAskQuestionInfo.CustomerId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo + " as aqri " +
                    "Inner Join " + TableAskAnswerCustomerPoints.AskAnswerCustomerPoints + " as aacp on aacp." + TableAskAnswerCustomerPoints.CustomerId + "=aqri." + TableAskQuestionInfo.CustomerId +
                    " where aqri.r_id=" + answer_id + " and aqri." + TableAskQuestionReplayInfo.RApproved + "= 1 ", null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The rating lookup only runs when the reply exists; the cursor stays open until
                // after the item is built.
                cursor_liked = db.rawQuery("select * from answer_rating where r_id='" + answer_id + "' " +
                        "and customer_id='" + AccountCommon.GetCustomerId(context) + "'", null);
                boolean liked = cursor_liked.getCount() > 0 ? true : false;

                String r_text = cursor.getString(cursor.getColumnIndex(TableAskQuestionReplayInfo.RText));
                String r_date = cursor.getString(cursor.getColumnIndex(TableAskQuestionReplayInfo.RDate));
                int r_p_rating = cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.PRating));
                int r_n_rating = cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.NRating));
                String customer_name = cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerName));
                String customer_image_url = cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerImageUrl));
                int marked_as_answer = cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.IsMarkedAsAnswer));
                int is_delete = cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.IS_DELETED));
                int customer_id = cursor.getInt(cursor.getColumnIndex(TableAskQuestionReplayInfo.CustomerId));
                int is_user_verfied = cursor.getInt(cursor.getColumnIndex("is_user_verfied"));
                int is_plus_user = cursor.getInt(cursor.getColumnIndex("is_plus_user"));

                answerListRowItem = new AskAnswerListRowItem(answer_id, r_text, r_date, r_p_rating, r_n_rating, customer_name, customer_image_url,
                        marked_as_answer, liked, is_delete, customer_id, is_user_verfied, is_plus_user);

                // A deleted reply is built and then discarded, so the caller sees null as for a
                // missing one.
                if (answerListRowItem.getIsDeleted() == 1) {
                    answerListRowItem = null;
                }
            }
            cursor.close();
            if (cursor_liked != null) {
                cursor_liked.close();
                cursor_liked = null;
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor_liked != null) {
                cursor_liked.close();
                cursor_liked = null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor_liked != null) {
                cursor_liked.close();
            }
        }

        return answerListRowItem;
    }

    /**
     * Lists up to 400 approved, not-deleted questions in the current language whose bookmarked
     * value is 1, newest first. A question un-bookmarked on the device holds -1 and is excluded.
     * Per-row flags use the same lookups as GetFilteredQuestions, except that the liked flag goes
     * through checkLikesQuestion, since is_liked is not in this select list.
     */
    public static ArrayList<AskAnswerQuestionListRowItem> getFilteredBookmarkedQuestions(Context context) {
        ArrayList<AskAnswerQuestionListRowItem> QuestionsList = new ArrayList<>();

        SQLiteDatabase db;

        Cursor cursor = null;
        Cursor cursor_answers_count = null;
        Cursor cursor_answers_total_count = null;
        try {
            int languageId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            db = DatabaseCommon.GetLocalCommunityDatabase(IxsaNoApp.getCustomAppContext(), LanguageManager.getLanguageMediumType(context)).getReadableDatabase();

            String question_query = "select aqi." + TableAskQuestionInfo.QId + "," +
                    "aqi." + TableAskQuestionInfo.QText + "," +
                    "aqi." + TableAskQuestionInfo.QCategoryId + "," +
                    "aqi." + TableAskQuestionInfo.QDate + "," +
                    "aqi." + TableAskQuestionInfo.PRating + "," +
                    "aqi." + TableAskQuestionInfo.UpcomingExamId + "," +
                    "aacp." + TableAskAnswerCustomerPoints.IS_USER_VERIFIED + "," +
                    "aacp." + TableAskAnswerCustomerPoints.IS_PLUS_USER + "," +
                    "aqi." + TableAskQuestionInfo.IsDeleted + "," +
                    "aacp." + TableAskAnswerCustomerPoints.CustomerName + "," +
                    "aacp." + TableAskAnswerCustomerPoints.CustomerImageUrl + "," +
                    "aqf." + TableAskQuestionFollow.CustomerId + "," +
                    "aqi." + TableAskQuestionInfo.CustomerId + "," +
                    "aqi." + TableAskQuestionInfo.Bookmarked + " from " + TableAskQuestionInfo.AskQuestionInfo + " as aqi " +
                    "Inner Join " + TableAskAnswerCustomerPoints.AskAnswerCustomerPoints + " as aacp on aacp." + TableAskAnswerCustomerPoints.CustomerId + "=aqi." + TableAskQuestionInfo.CustomerId +
                    " Left Join " + TableAskQuestionFollow.AskQuestionFollow + " as aqf on aqf." + TableAskQuestionFollow.QId + "=aqi." + TableAskQuestionInfo.QId +
                    " where aqi." + TableAskQuestionInfo.QApproved + "=" + 1 +
                    "  " +
                    " and aqi." + TableAskQuestionInfo.IsDeleted + "!=1  and aqi.language_id=" + languageId +
                    " and aqi." + TableAskQuestionInfo.Bookmarked + "=1  order by " +
                    "aqi." + TableAskQuestionInfo.QDate + " DESC limit 400";

            cursor = db.rawQuery(question_query, null);

            if (cursor.getCount() > 0) {

                AskAnswerQuestionListRowItem askAnswerQuestionListRowItem = null;
                cursor.moveToFirst();
                // The current customer id is read once before the loop and reused for the owner
                // test.
                int customer_id = AccountCommon.GetCustomerId(context);

                int question_id, q_category_id, upcomingExamId, bookmarked;
                int e_rating, answer_count;
                String q_text, q_date, customer_name, customer_image_url;
                boolean follow_question_flag = false;
                boolean hasAnswers = false;
                boolean isOwner = false;
                boolean isAnswerMarked = false;
                boolean isUserFlaged = false;
                boolean isQuestionLiked = false;
                int customerId2, is_user_verfied, is_plus_user;

                int is_delete;
                while (!cursor.isAfterLast()) {
                    question_id = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.QId));

                    follow_question_flag = checkFollowQuestion(context, question_id);
                    isUserFlaged = checkAbusedQuestion(context, question_id);
                    // checkLikesQuestion matches the question row on the current customer id as
                    // well as the question id.
                    isQuestionLiked = checkLikesQuestion(context, question_id);

                    upcomingExamId = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.UpcomingExamId));
                    // Column 12 is the question's customer_id, its author, in this select list.
                    isOwner = (cursor.getInt(12) == customer_id) ? true : false;

                    // Same two per-row reply queries as in the other list methods, each closed
                    // right after its count is read.
                    cursor_answers_count = db.rawQuery("select " + TableAskQuestionReplayInfo.CustomerId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo +
                            " where " + TableAskQuestionReplayInfo.RApproved + "=1  and " +
                            TableAskQuestionReplayInfo.QId + "=" + cursor.getInt(0) +
                            " and " + TableAskQuestionReplayInfo.CustomerId + "=" + AccountCommon.GetCustomerId(context) +
                            " and " + TableAskQuestionReplayInfo.IS_DELETED + "!=1", null);

                    hasAnswers = (cursor_answers_count.getCount() > 0) ? true : false;
                    cursor_answers_count.close();

                    cursor_answers_total_count = db.rawQuery("select " + TableAskQuestionReplayInfo.RId + " from " + TableAskQuestionReplayInfo.AskQuestionReplayInfo +
                            " where " + TableAskQuestionReplayInfo.RApproved + "=1  and " +
                            TableAskQuestionReplayInfo.QId + "=" + cursor.getInt(0) +
                            " and " + TableAskQuestionReplayInfo.IS_DELETED + "!=1", null);

                    if (cursor_answers_total_count.getCount() > 0) {
                        isAnswerMarked = true;
                        answer_count = cursor_answers_total_count.getCount();
                    } else {
                        isAnswerMarked = false;
                        answer_count = 0;
                    }
                    cursor_answers_total_count.close();
                    q_date = "";
                    q_text = "";


                    // Flagged questions build no item, as elsewhere.
                    if (!isUserFlaged) {
                        q_date = cursor.getString(cursor.getColumnIndex(TableAskQuestionInfo.QDate));
                        q_text = cursor.getString(1);

                        q_category_id = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.QCategoryId));
                        customer_name = cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerName));
                        customer_image_url = cursor.getString(cursor.getColumnIndex(TableAskAnswerCustomerPoints.CustomerImageUrl));

                        e_rating = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.PRating));
                        customerId2 = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.CustomerId));

                        bookmarked = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.Bookmarked));
                        is_user_verfied = cursor.getInt(cursor.getColumnIndex(TableAskAnswerCustomerPoints.IS_USER_VERIFIED));
                        is_plus_user = cursor.getInt(cursor.getColumnIndex(TableAskAnswerCustomerPoints.IS_PLUS_USER));
                        is_delete = cursor.getInt(cursor.getColumnIndex(TableAskQuestionInfo.IsDeleted));

                        askAnswerQuestionListRowItem = new AskAnswerQuestionListRowItem(question_id,
                                q_category_id, q_text, q_date, e_rating, upcomingExamId,
                                customer_name, customer_image_url,
                                follow_question_flag, hasAnswers, isOwner, isAnswerMarked,
                                isUserFlaged, answer_count, isQuestionLiked,
                                customerId2, bookmarked, is_user_verfied, is_plus_user, is_delete);

                        // Items with a null or blank getName() are left out.
                        if (askAnswerQuestionListRowItem.getName() != null && !askAnswerQuestionListRowItem.getName().trim().equals("")) {
                            QuestionsList.add(askAnswerQuestionListRowItem);
                        }
                    }

                    cursor.moveToNext();
                }
                cursor.close();

                if (cursor_answers_count != null) {
                    cursor_answers_count.close();
                }

                if (cursor_answers_total_count != null) {
                    cursor_answers_total_count.close();
                }
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor_answers_count != null) {
                cursor_answers_count.close();
            }

            if (cursor_answers_total_count != null) {
                cursor_answers_total_count.close();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor_answers_count != null) {
                cursor_answers_count.close();
            }

            if (cursor_answers_total_count != null) {
                cursor_answers_total_count.close();
            }
        }
        return QuestionsList;
    }

    /**
     * Sets bookmarked to 1 for every listed id that has a local row; ids not stored are ignored
     * and questions not listed keep their current value. The list's toString form is stripped of
     * its brackets to make the IN list, so [3, 8] becomes in (3, 8). Errors are swallowed.
     */
    public static void updateBookmarkedQuestions(Context context, List<Integer> questionIds) {
        Cursor cursor = null;
        try {
            String query = "select " + TableAskQuestionInfo.QId + " from " + TableAskQuestionInfo.AskQuestionInfo +
                    " where " + TableAskQuestionInfo.QId + " in (" +
                    questionIds.toString().replace("[", "").
                            replace("]", "") + ")";
            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context)).getWritableDatabase();

            cursor = db.rawQuery(query, null);

            // Only ids that exist locally are updated, one update per row found.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int q_id = cursor.getInt(0);

                    ContentValues values = new ContentValues();
                    values.put(TableAskQuestionInfo.Bookmarked, 1);
                    db.update(TableAskQuestionInfo.AskQuestionInfo, values, TableAskQuestionInfo.QId + "=" + q_id, null);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets the local bookmark of an existing question: val 1 stores 1 and any other value stores
     * -1. The -1 marker keeps the question out of the bookmarked list and, since
     * InsertAskedQuestion writes bookmarked only when the server sends 1, it survives syncs that
     * send 0. Nothing changes when the question is not stored.
     */
    public static void changeBookmarQuestionStatus(Context context, int q_id, int languageId, int val) {
        Cursor cursor = null;
        try {
            ContentValues values = new ContentValues();

            SQLiteDatabase db = DatabaseCommon.GetLocalCommunityDatabase(context, languageId).getWritableDatabase();

            cursor = db.rawQuery("select " + TableAskQuestionInfo.Bookmarked + " from " + TableAskQuestionInfo.AskQuestionInfo +
                    " where " + TableAskQuestionInfo.QId + "=" + q_id, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (val == 1) {
                    values.put(TableAskQuestionInfo.Bookmarked, 1);
                } else {
                    values.put(TableAskQuestionInfo.Bookmarked, -1);
                }

                db.update(TableAskQuestionInfo.AskQuestionInfo, values, TableAskQuestionInfo.QId + "=" + q_id, null);
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Turns a comma-separated string into one placeholder per item and appends the trimmed items
     * to args in the same order: "4, 9" gives "?,?" and adds "4" and "9". SQLite binds arguments
     * by position, so callers must call this in the order its clause appears in the query text.
     * Callers check for null and empty input first.
     */
    private static String bindList(String csv, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        for (String value : csv.split(",")) {
            // The comma is added before every placeholder except the first, so the result never
            // has a leading or trailing comma.
            if (placeholders.length() > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            args.add(value.trim());
        }
        return placeholders.toString();
    }

    /**
     * Returns the shared loader, creating it with the first caller's context; later contexts are
     * ignored. Every call, including the first, clears the loader's memory cache before returning
     * it.
     */
    public static ImageLoader GetImageLoader(Context context) {
        if (imageLoader == null)
            imageLoader = new ImageLoader(context);

        imageLoader.clearMemoryCache();
        return imageLoader;
    }
}

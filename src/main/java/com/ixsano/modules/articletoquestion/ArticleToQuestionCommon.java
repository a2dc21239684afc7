/*
 * Reads and writes an article's quiz questions in the local question-bank SQLite database.
 * Questions are stored in article_question_list keyed by q_id, and article_question_relation links
 * each one to an article with a sort order. getQuestionForArticle joins the two tables for one
 * article, and insertArticleQuestionsInDb upserts a downloaded response into both. Both methods
 * swallow errors instead of throwing: a failed read yields an empty or partial list, and a failed
 * row insert is skipped.
 */
package com.ixsano.modules.articletoquestion;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.DatabaseCommon;

import java.util.ArrayList;
import java.util.List;

public class ArticleToQuestionCommon {

  public static List<ArticleQuestionDetailData> getQuestionForArticle(int article_id) {
    List<ArticleQuestionDetailData> articleQuestionDetailDatas= new ArrayList<>();
    Cursor cursor = null;
    try {
      // article_id is an int, so concatenating it adds only digits or a minus sign to the SQL.
      // Both tables have a q_id column, but the join makes them equal, so either match from
      // getColumnIndex gives the same value. Rows come back in ascending relation sort_order.
      String selectQuery = "SELECT * from " + "article_question_list" + " as aql INNER JOIN " + "article_question_relation"
              +" as aqr ON aql."+ "q_id"+"=aqr."+"q_id"
              +" "+" WHERE aqr."+"article_id"+"=" +article_id +" order by aqr."+"sort_order"+" ASC";
      SQLiteDatabase sqLite = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
      cursor = sqLite.rawQuery(selectQuery, new String[]{});
      // An empty result leaves the list empty, and it is returned as is.
      if (cursor != null && cursor.getCount() > 0) {

        cursor.getCount();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          // Each row has its own try and moveToNext sits outside it, so a row that fails to read
          // is skipped and the loop still advances.
          try {
            int q_id = cursor.getInt(cursor.getColumnIndex("q_id"));
            String q_text = cursor.getString(cursor.getColumnIndex("q_text"));

            String q_option_1 = cursor.getString(cursor.getColumnIndex("q_option_1"));

            String q_option_2 = cursor.getString(cursor.getColumnIndex("q_option_2"));
            String q_option_3 = cursor.getString(cursor.getColumnIndex("q_option_3"));
            String q_option_4 = cursor.getString(cursor.getColumnIndex("q_option_4"));
            String q_option_5 = cursor.getString(cursor.getColumnIndex("q_option_5"));
            int q_no_option = cursor.getInt(cursor.getColumnIndex("q_no_option"));
            int q_correct_option = cursor.getInt(cursor.getColumnIndex("q_correct_option"));
            String q_exp_ans = cursor.getString(cursor.getColumnIndex("q_exp_ans"));
            int direction_id = cursor.getInt(cursor.getColumnIndex("direction_id"));
            int composite_qid = cursor.getInt(cursor.getColumnIndex("composite_q_id"));
            int tag_group_id = cursor.getInt(cursor.getColumnIndex("tag_group_id"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            int verified = cursor.getInt(cursor.getColumnIndex("verified"));
            int dc_id = cursor.getInt(cursor.getColumnIndex("dc_id"));
            int attempted_option = cursor.getInt(cursor.getColumnIndex("attempted_option"));
            int sort_order = cursor.getInt(cursor.getColumnIndex("sort_order"));
            ArticleQuestionDetailData articleQuestionDetailData = new ArticleQuestionDetailData(q_id, q_text, q_option_1, q_option_2,
                    q_option_3, q_option_4, q_option_5, q_no_option, q_correct_option,
                    q_exp_ans, direction_id, composite_qid, tag_group_id, status, verified, dc_id, attempted_option, sort_order);
            articleQuestionDetailDatas.add(articleQuestionDetailData);
          } catch (Exception ex) {

          }
          cursor.moveToNext();

        }
      }
    } catch (Exception ex) {

    } finally {
      // Closed in finally so the cursor is released even when the query or a read fails.
      if (cursor != null)
        cursor.close();
    }
    return articleQuestionDetailDatas;
  }

  public static void insertArticleQuestionsInDb(ArticleQuestionResponseData articleQuestionResponseData,int article_id) {
    try{
      SQLiteDatabase sqLite = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
      // Does nothing for a null response, a null question list or a size of zero.
      if(articleQuestionResponseData!=null && articleQuestionResponseData.getQuestions()!=null&&articleQuestionResponseData.getListSize()>0) {
       for(int i = 0; i < articleQuestionResponseData.getListSize(); i++) {
         SQLiteStatement insert = null;
         SQLiteStatement insert_article_question_relation_insert = null;
         try{
           // INSERT OR REPLACE overwrites a row whose key already exists, so saving the same
           // question twice leaves one row. Values are positional and must match the table's
           // column order: id, text, option count, five options, correct option, explanation,
           // direction, status, composite id, dc id, verified, tag group, attempted option.
           insert = sqLite.compileStatement("INSERT OR REPLACE INTO " + "article_question_list" + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
           insert_article_question_relation_insert = sqLite.compileStatement("INSERT OR REPLACE INTO " + "article_question_relation" + " VALUES(?,?,?)");
           articleQuestionResponseData.getQuestions().get(i).toString();

           // bindString throws on null, so a question with any null text, option or explanation
           // fails here and is skipped by the catch below; int fields are bound through
           // bindDouble.
           insert.bindDouble(1, articleQuestionResponseData.getQuestions().get(i).getQuestionId());
           insert.bindString(2, articleQuestionResponseData.getQuestions().get(i).getqText());
           insert.bindString(3, articleQuestionResponseData.getQuestions().get(i).getqNoOption()+"");
           insert.bindString(4, articleQuestionResponseData.getQuestions().get(i).getqOption1());
           insert.bindString(5, articleQuestionResponseData.getQuestions().get(i).getqOption2());
           insert.bindString(6, articleQuestionResponseData.getQuestions().get(i).getqOption3());
           insert.bindString(7, articleQuestionResponseData.getQuestions().get(i).getqOption4());
           insert.bindString(8, articleQuestionResponseData.getQuestions().get(i).getqOption5());
           insert.bindDouble(9, articleQuestionResponseData.getQuestions().get(i).getqCorrectOption());
           insert.bindString(10, articleQuestionResponseData.getQuestions().get(i).getqExpAns());
           insert.bindDouble(11, articleQuestionResponseData.getQuestions().get(i).getDirectionId());
           insert.bindDouble(12, articleQuestionResponseData.getQuestions().get(i).getStatus());
           insert.bindDouble(13, articleQuestionResponseData.getQuestions().get(i).getCompositeqId());
           insert.bindDouble(14, articleQuestionResponseData.getQuestions().get(i).getDcId());
           insert.bindDouble(15, articleQuestionResponseData.getQuestions().get(i).getVerified());
           insert.bindDouble(16, articleQuestionResponseData.getQuestions().get(i).getTagGroupId());
           insert.bindDouble(17, articleQuestionResponseData.getQuestions().get(i).getAttempted_option());
           // The relation row gets the article id, the question id and 0 as its third value for
           // every question.
           insert_article_question_relation_insert.bindDouble(1,article_id);
           insert_article_question_relation_insert.bindDouble(2,articleQuestionResponseData.getQuestions().get(i).getQuestionId());
           insert_article_question_relation_insert.bindDouble(3,0);
           // The two inserts run separately, without a transaction, so if the relation insert
           // throws, the question row stays saved.
           insert.execute();
           insert_article_question_relation_insert.execute();
         } catch (Exception ex){

         } finally {
           // Both statements are closed for every row, whether or not the inserts succeeded.
           if (insert != null)
             insert.close();
           if (insert_article_question_relation_insert != null)
             insert_article_question_relation_insert.close();
         }
       }
      }
    } catch (Exception ex) {

    }
  }


}

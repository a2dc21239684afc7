/*
 * Models a sub exam as a row of ot_exam_sub_type, linked to an exam type through
 * ot_exam_sub_types_relation, and loads such rows from the main SQLite database.
 * GetSubExamCategoriesList reads the sub exams of one exam type in sort order.
 * subExamInfoListFromDb reads every active sub exam across all exam types, and
 * getExamAndSubExamMapFromDatabase groups that list by exam type id and passes the result to
 * OTAppCache. subExamInfoFromDb fetches one name by id. equals compares id and name, while
 * hashCode uses only the id.
 */
package com.ixsano.model.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.cache.OTAppCache;
import com.ixsano.presenter.DatabaseCommon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubExamInfo {
	private int examSubTypeId;
	private int sortOrder;
	private String examSubTypeName;
	private int examTypeId;
	private int status;
	private String dateModified;
	/**
	 * Only the name, id, order and flag constructor and setIsSelected set this flag. No database
	 * reader sets it.
	 */
	private boolean isSelected;

	/**
	 * GetSubExamCategoriesList uses this constructor. It sets every field except isSelected.
	 */
	public SubExamInfo(String examSubTypeName, int examSubTypeId, int examTypeId, int status, String dateModified, int sortOrder) {
		this.examSubTypeName = examSubTypeName;
		this.examSubTypeId = examSubTypeId;
		this.examTypeId = examTypeId;
		this.status = status;
		this.dateModified = dateModified;
		this.sortOrder = sortOrder;
	}

	/**
	 * Returns the sub exams related to examTypeId, keyed by sub exam id in the relation's sort
	 * order. Unlike subExamInfoListFromDb, it does not filter on status and does not use the
	 * cache. When the query throws, the map holds only the rows read before the error, and it may
	 * be empty.
	 */
	public static Map<Integer, SubExamInfo> GetSubExamCategoriesList(Context context, int examTypeId) {

		Map<Integer, SubExamInfo> subExamCategoriesList = new LinkedHashMap<Integer, SubExamInfo>();

		// Open main database
		SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);

		Cursor cursor = null;
		List<SubExamInfo> backupList = new ArrayList<SubExamInfo>();
		try {
			String sql = "";
			// Ordering by oestr.sort_order fixes the map's insertion order.
			sql += "SELECT oestr.exam_sub_type_id,oest.exam_sub_type_name,oest.status,oest.date_modified,oestr.sort_order "
					+ " from ot_exam_sub_types_relation as oestr"
					+ " INNER JOIN ot_exam_sub_type as oest ON oest.exam_sub_type_id=oestr.exam_sub_type_id"
					+ " where oestr.exam_type_id=" + examTypeId + " order by oestr.sort_order";

			cursor = db.rawQuery(sql, new String[] {});

			if (cursor != null && cursor.getCount() > 0) {
				// looping through all rows and adding to map
				if (cursor.moveToFirst()) {
					do {
						int subExamTypeId = cursor.getInt(cursor.getColumnIndex("exam_sub_type_id"));
						String exam_sub_type_name = cursor.getString(cursor.getColumnIndex("exam_sub_type_name"));
						int status = cursor.getInt(cursor.getColumnIndex("status"));
						String date_modified = cursor.getString(cursor.getColumnIndex("date_modified"));
						int sortOrder = cursor.getInt(cursor.getColumnIndex("sort_order"));

						SubExamInfo subExamInfo = new SubExamInfo(exam_sub_type_name, subExamTypeId, examTypeId, status, date_modified, sortOrder);
						// If the relation lists the same sub exam more than once for this exam
						// type, the row with the lowest sort order wins.
						if (!subExamCategoriesList.containsKey(subExamTypeId))
							subExamCategoriesList.put(subExamTypeId, subExamInfo);

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
		} finally {
			// The cursor is closed in finally, so it is released whether or not the loop threw.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return subExamCategoriesList;
	}

	/**
	 * Leaves the ids at 0 and the name null. subExamInfoFromDb starts from this empty instance.
	 */
	public SubExamInfo() {

	}

	/**
	 * Takes the id first and then the name, unlike the name-first constructors, so check the
	 * argument order when calling.
	 */
	public SubExamInfo(int subexamTypeId, String subexamName, int exaTypeId) {

		super();
		this.examSubTypeName = subexamName;
		this.examSubTypeId = subexamTypeId;
		this.examTypeId = exaTypeId;

	}

	/**
	 * This is the only constructor that sets isSelected. examTypeId stays 0.
	 */
	public SubExamInfo(String subExamName, int subexamTypeId,
					   int sortOrder, boolean isSelected) {
		super();

		this.examSubTypeName = subExamName;
		this.examSubTypeId = subexamTypeId;
		this.sortOrder = sortOrder;
		this.isSelected = isSelected;
	}

	/**
	 * subExamInfoListFromDb uses this constructor, passing the id first, then the name, exam type
	 * id and sort order.
	 */
	public SubExamInfo(int subexamTypeId, String subExamName, int exaTypeId,int sortOrder) {

		super();
		this.examSubTypeName = subExamName;
		this.examSubTypeId = subexamTypeId;
		this.examTypeId = exaTypeId;
		this.sortOrder = sortOrder;
	}

	/**
	 * Sets only the name, id and sort order. examTypeId and status stay 0.
	 */
	public SubExamInfo(String subExamName, int subexamTypeId, int sortOrder) {

		super();
		this.examSubTypeName = subExamName;
		this.examSubTypeId = subexamTypeId;
		this.sortOrder = sortOrder;
	}


	/**
	 * Sets everything except sortOrder and isSelected, which stay 0 and false.
	 */
	public SubExamInfo(String subExamName, int subexamTypeId, int exaTypeId, int status, String dateModified) {

		super();
		this.examSubTypeName = subExamName;
		this.examSubTypeId = subexamTypeId;
		this.examTypeId = exaTypeId;
		this.status = status;
		this.dateModified = dateModified;

	}

	public int getSort_order() {
		return sortOrder;
	}

	public String getDateModified() {
		return dateModified;
	}

	public String getSubExamName() {
		return examSubTypeName;
	}

	public int getSubexamTypeId() {
		return examSubTypeId;
	}

	public int getExamTypeID() {
		return examTypeId;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The active sub exams grouped by exam type id, in sort order. Taken from the app cache when
	 * it holds the map, otherwise read from the database and cached.
	 */
	public static LinkedHashMap<Integer, List<SubExamInfo>> getExamAndSubExamMapFromDatabase(Context context) {
		LinkedHashMap<Integer, List<SubExamInfo>> map = OTAppCache.getExamAndSubExamMapFromDatabase(context);
		// Any non-null cached map is returned as is, even an empty one.
		if (map != null) {
			return map;
		}
		map = new LinkedHashMap<Integer, List<SubExamInfo>>();
		// Rows arrive ordered by sort_order across all exam types. Each list keeps that order, and
		// exam types appear in the order of their first sub exam. For example, (A, type 2, order
		// 1), (B, type 1, order 2) and (C, type 2, order 3) give {2:[A,C], 1:[B]}.
		for (SubExamInfo info : subExamInfoListFromDb(context)) {
			List<SubExamInfo> list = map.get(info.getExamTypeID());
			if (list == null) {
				list = new ArrayList<SubExamInfo>();
				map.put(info.getExamTypeID(), list);
			}
			list.add(info);
		}
		// The map is handed to the cache even when it is empty.
		OTAppCache.setExamAndSubExamMapFromDatabase(context, map);
		return map;
	}

	/**
	 * Returns active (status=1) sub exams with their exam type id and sort order. DISTINCT covers
	 * all four columns, so a sub exam linked to two exam types appears once for each type. The
	 * list is empty when no row matches.
	 */
	public static List<SubExamInfo> subExamInfoListFromDb(Context context){
		List<SubExamInfo> exams = new ArrayList<SubExamInfo>();
		SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
		Cursor cursor = null;

		String subExamQuery = "select DISTINCT oest.exam_sub_type_id,oest.exam_sub_type_name,oestr.exam_type_id,oestr.sort_order from" +
				" ot_exam_sub_type as oest INNER JOIN ot_exam_sub_types_relation as oestr ON" +
				" oestr.exam_sub_type_id=oest.exam_sub_type_id where oest.status=1 order by oestr.sort_order";

		// rawQuery runs before the try block, so an exception it raises is not caught in this
		// method and reaches the caller.
		cursor = db.rawQuery(subExamQuery, new String[0]);
		try {
			// The getCount check ensures moveToFirst lands on a row, so the do-while can read the
			// first row before it advances.
			if(cursor !=null && cursor.getCount() > 0){
				int count = cursor.getCount();
				cursor.moveToFirst();
					do {
						exams.add(new SubExamInfo(
								cursor.getInt(cursor.getColumnIndex("exam_sub_type_id")),
								cursor.getString(cursor.getColumnIndex("exam_sub_type_name")),
								cursor.getInt(cursor.getColumnIndex("exam_type_id")),
								cursor.getInt(cursor.getColumnIndex("sort_order"))));
					}while (cursor.moveToNext());
			}
		}
		catch (Exception e){}
		finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return exams;
	}

	/**
	 * Returns an instance with only the name and id set. When no row matches, it keeps id 0 and a
	 * null name instead of the requested id.
	 */
	public static SubExamInfo subExamInfoFromDb(Context context, int id){
		SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
		SubExamInfo subExamInfo = new SubExamInfo();
		Cursor cursor = null;
		String query = "select exam_sub_type_name from ot_exam_sub_type " +
				" where exam_sub_type_id =" + id;

		cursor = db.rawQuery(query, new String[0]);
		try {
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();

				subExamInfo.examSubTypeName = cursor.getString(0);
				subExamInfo.examSubTypeId = id;

				cursor.getString(0);
			}
		}
		catch (Exception e){}
		finally {
			if (cursor != null){
				cursor.close();
			}
		}

		return subExamInfo;
	}


	/**
	 * Two instances are equal when their ids match and their names match, with two null names
	 * counting as equal. examTypeId, sortOrder, status and isSelected are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof SubExamInfo))
			return false;
		SubExamInfo subExam = (SubExamInfo) obj;

		if (this.examSubTypeId == subExam.examSubTypeId && (this.examSubTypeName == null ? subExam.examSubTypeName == null : this.examSubTypeName.equals(subExam.examSubTypeName))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses only the id, which is consistent with equals because equal instances always share an
	 * id.
	 */
	@Override
	public int hashCode() {
		return examSubTypeId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}

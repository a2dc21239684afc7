/*
 * Reads current-affairs questions from the question-bank SQLite database and turns them into list
 * rows, counts and weekday entries. getQuestionList turns a map of applied filters into one SQL
 * string and runs it. It then decrypts and strips each question's text, labels its date and
 * numbers the rows, using getTotalQIdList for the starting total when its last argument is zero.
 * The three count methods share one pattern: a date window built by getFixedDayBackDate, a
 * distinct-id query and a tally that skips repeated ids, returning 0 when there are no rows or on
 * any exception. getDateNameAttemptMap seeds seven day entries that sortList can order by weekday
 * code.
 */
package com.ixsano.modules.currentaffairs;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.questionbank.model.CaAttemptlastSevenDayModel;
import com.ixsano.modules.questionbank.model.CaLocalDayWiseData;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.QBQueRowItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Only static helpers with no shared state; each query reads the current-affairs category id from
 * LanguageManager at call time.
 */
public class CurrentAffairCommon {

	/**
	 * get question list for given filter data
	 */
	public static ArrayList<QBQueRowItem> getQuestionList(int quePage, Map<Integer, AppliedFilterData> mAppliedFilterData,
	                                                      int i) {
		// With no filter the result is one page of up to ten rows; with any filter it holds every
		// matching row. Exceptions are swallowed, so a failure returns whatever rows were
		// collected so far, possibly none.
		ArrayList<QBQueRowItem> dataList = new ArrayList<QBQueRowItem>();
		Cursor myCursor = null;
		try {
			ArrayList<Integer> _questionIdList = new ArrayList<Integer>();
			SQLiteDatabase myDbHelper = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
			Date fixedDate = new Date();
			Calendar cal = new GregorianCalendar();
			cal.setTime(fixedDate);
			cal.add(Calendar.DATE, 1); // adds one
			SimpleDateFormat parseFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			ArrayList<String> selectedMonth = new ArrayList<String>();

			int totalQueCount = 0;

			// i sets where numbering starts: 0 uses the count of distinct active questions, any
			// other value starts at i-1, so i=16 gives the first row 15.
			if(i==0)
			{
				List<Integer> totalQuestionIdList = getTotalQIdList();
				List<Integer> newListTotalQuestionIdList = new ArrayList<Integer>();
				for(int queId : totalQuestionIdList)
				{
					if(!totalQuestionIdList.contains(queId))
					{
						newListTotalQuestionIdList.add(queId);
					}
				}
				totalQueCount = totalQuestionIdList.size();
			}
			else
			{
				totalQueCount = i - 1;
			}


			boolean isFilterApplied = false;
			// With filters, numbering restarts at zero and counts up per row; those numbers are
			// replaced after the query.
			if (mAppliedFilterData != null && mAppliedFilterData.size() > 0) {
				totalQueCount = 0;
				isFilterApplied = true;
			}
			java.util.ArrayList<Integer> arrSelectedTagIds = new java.util.ArrayList<Integer>();

			boolean isFavouriteSelected = false;
			boolean isCorrectSelected = false;
			boolean isWrongSelected = false;
			boolean isUnreadSelected = false;

			int CACode = LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());

			// Each filter lands in one bucket, checked in this order: type MONTH keeps its name,
			// type TOPICS keeps its id, otherwise the ids -24, -13, -14 and -15 turn on the
			// favourite, correct, wrong and unread flags; any other entry is ignored.
			if (mAppliedFilterData != null && mAppliedFilterData.size() > 0) {
				for (Integer j : mAppliedFilterData.keySet()) {
					String filter_type = mAppliedFilterData.get(j).getFilterType();
					int filter_id = mAppliedFilterData.get(j).getFilterId();
					String filter_name = mAppliedFilterData.get(j).getFilterName();

					if (mAppliedFilterData.get(j).getFilterType().equalsIgnoreCase("MONTH")) {
						selectedMonth.add(mAppliedFilterData.get(j).getFilterName());
					} else if (mAppliedFilterData.get(j).getFilterType().equalsIgnoreCase("TOPICS")) {
						arrSelectedTagIds.add(mAppliedFilterData.get(j).getFilterId());
					} else if (mAppliedFilterData.get(j).getFilterId() == -24) {
						isFavouriteSelected = true;
					} else if (mAppliedFilterData.get(j).getFilterId() == -13) {
						isCorrectSelected = true;
					} else if (mAppliedFilterData.get(j).getFilterId() == -14) {
						isWrongSelected = true;
					} else if (mAppliedFilterData.get(j).getFilterId() == -15) {
						isUnreadSelected = true;
					}
				}
			}
			int tagSize = arrSelectedTagIds.size();
			String tagFilteredIdStr = "";
			// Builds an SQL id list, so tag ids 5, 9 and 12 become "(5,9,12)".
			if (arrSelectedTagIds != null && arrSelectedTagIds.size() > 0) {
				tagFilteredIdStr += "(";
				for (int z = 0; z < arrSelectedTagIds.size() - 1; z++) {
					tagFilteredIdStr += (arrSelectedTagIds.get(z) + ",");
					String a = String.valueOf(arrSelectedTagIds.get(z));
				}
				tagFilteredIdStr += (arrSelectedTagIds.get(arrSelectedTagIds.size() - 1) + ")");
			}

			// Without a tag filter the query has no WHERE, so every later " and ..." clause
			// extends the join's ON condition, which for an inner join narrows the rows the same
			// way a WHERE would.
			String dQueryTest = "SELECT DISTINCT ql.q_id,ql.q_text,qqr.is_favourite,qqr.is_read,qqr.sort_order,qqr.is_wrong,qqr.is_correct,qqr.date_modified " +
					"FROM question_list AS ql INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id";


			if (arrSelectedTagIds.size() > 0) {
				dQueryTest = "SELECT DISTINCT ql.q_id,ql.q_text,qqr.is_favourite,qqr.is_read,qqr.sort_order,qqr.is_wrong,qqr.is_correct,qqr.date_modified " +
						"FROM question_list AS ql INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id " +
						"INNER JOIN question_list_tag_relation as qltr ON qltr.q_id=ql.q_id " +
						"WHERE qltr.tag_id in " + tagFilteredIdStr;
			}


			int monthSize = selectedMonth.size();
			// Each selected month adds a range from its first day to the first day of the next
			// month in yyyy-MM-dd; the first opens a parenthesised group and later ones join with
			// OR, so two months give " and (range1 OR range2)".
			if (monthSize > 0) {
				boolean monthFlag = false;
				try {
					for (int k = 0; k < selectedMonth.size(); k++) {
						long milliSecondsFromMonth = DateTimeHelper.getMilliSecondsFromDateTime(selectedMonth.get(k), "MMM yyyy");

						Date fixedDate1 = new Date();
						fixedDate1.setTime(milliSecondsFromMonth);
						Calendar cal1 = new GregorianCalendar();
						cal1.setTime(fixedDate1);

						long milliseconds1 = cal1.getTimeInMillis();
						String fixedDay1 = DateTimeHelper.getFormattedDateFromTimestamp(milliseconds1, "yyyy-MM-dd");
						cal1.add(Calendar.MONTH, +1);
						long milliseconds2 = cal1.getTimeInMillis();
						String fixedDay2 = DateTimeHelper.getFormattedDateFromTimestamp(milliseconds2, "yyyy-MM-dd");
						if (monthFlag) {
							dQueryTest += " OR qqr.date_modified BETWEEN '" + fixedDay1 + "' and '" + fixedDay2 + "'";
						} else {
							dQueryTest += " and (qqr.date_modified BETWEEN '" + fixedDay1 + "' and '" + fixedDay2 + "' ";
							monthFlag = true;
						}
					}
					dQueryTest += ")";
				} catch (Exception Ex) {
				}
			}

			// Correct plus wrong together reduces to is_read=1. A pair that includes unread uses
			// OR so unread rows stay next to the chosen result, and single flags add only their
			// own condition.
			if (isCorrectSelected && isWrongSelected && isUnreadSelected) {
				// all three statuses selected: no status restriction
			} else if (isCorrectSelected && isWrongSelected) {
				dQueryTest += " and qqr.is_read=1 ";
			} else if (isCorrectSelected && isUnreadSelected) {
				dQueryTest += " and (qqr.is_correct=1 or qqr.is_read=0) ";
			} else if (isWrongSelected && isUnreadSelected) {
				dQueryTest += " and (qqr.is_wrong=1 or qqr.is_read=0) ";
			} else {
				if (isCorrectSelected) {
					dQueryTest += " and qqr.is_correct=1";
				}

				if (isWrongSelected) {
					dQueryTest += " and qqr.is_wrong=1 ";
				}

				if (isUnreadSelected) {
					dQueryTest += " and qqr.is_read=0";
				}
			}


			if (isFavouriteSelected) {
				dQueryTest += " and qqr.is_favourite=1";
			}

			dQueryTest += " and qqr.qc_id=" + CACode + " and ql.status=1 ";

			// Only the unfiltered query pages; quePage is 1-based, so quePage 3 gives LIMIT 20,10.
			if (mAppliedFilterData != null && mAppliedFilterData.size() > 0) {
				dQueryTest += " ORDER BY qqr.date_modified DESC ";
			} else {
				dQueryTest += " ORDER BY qqr.date_modified DESC LIMIT " + ((quePage - 1) * 10) + ",10";
			}

			String questionText = "", dateModified = "";
			int qId = 0, sOrder = 0;
			boolean isFav = false, isRead = false, isWrong = false, isCorrect = false;

			myCursor = myDbHelper.rawQuery(dQueryTest, new String[]{});

			try {
				if (myCursor != null && myCursor.getCount() > 0) {
					myCursor.moveToFirst();
					// Today and yesterday use the same "dd MMM,yy" pattern as each row's date, so
					// plain string equality decides the label.
					String todayDate = DateTimeHelper.getDateOfToday("dd MMM,yy");

					Calendar cal2 = new GregorianCalendar();
					java.util.Date fixedDate2 = new Date();
					cal2.setTime(fixedDate2);
					cal2.add(Calendar.DATE, -1);
					long milliseconds3 = cal2.getTimeInMillis();
					String yesterdayDate = DateTimeHelper.getFormattedDateFromTimestamp(milliseconds3, "dd MMM,yy");

					while (!myCursor.isAfterLast()) {
						questionText = "";
						qId = 0;
						// Question text is stored encrypted and is decrypted before tags are
						// stripped.
						questionText = SecurityHandler.DecryptText(myCursor.getString(myCursor.getColumnIndex("q_text")));
						qId = myCursor.getInt(myCursor.getColumnIndex("q_id"));
						sOrder = myCursor.getInt(myCursor.getColumnIndex("sort_order"));

						// date_modified is parsed with the yyyy-MM-dd HH:mm:ss pattern; a parse
						// failure throws to the outer catch and ends the loop.
						dateModified = DateTimeHelper.getFormattedDateFromTimestamp
								(parseFormatter.parse(myCursor.getString(myCursor.getColumnIndex("date_modified"))).getTime(), "dd MMM,yy");

						if (dateModified.equalsIgnoreCase(todayDate)) {
							dateModified = IxsaNoApp.getCustomAppContext().getString(R.string.today);
						} else if (dateModified.equalsIgnoreCase(yesterdayDate)) {
							dateModified = IxsaNoApp.getCustomAppContext().getString(R.string.yesterday);
						}
						// Age in whole days, truncated, so a row 47 hours old counts as 1 day.
						long daysDiff = parseFormatter.parse(myCursor.getString(myCursor.getColumnIndex("date_modified"))).getTime();
						long diffInDays = System.currentTimeMillis() - daysDiff;
						long daysDiffInt = TimeUnit.MILLISECONDS.toDays(diffInDays);

						boolean isCAWallBreached = false;
						// Only non-Plus users can be walled, and only for rows older than the
						// remote-config day limit; with a limit of 30, a 45-day-old row is flagged
						// and a 30-day-old one is not.
						if (!new IxsaNoPlus().isUserPlus() && daysDiffInt > (new RemoteConfigCommon().getDaysDiffForCAWall())) {
							isCAWallBreached = true;
						} else {
							isCAWallBreached = false;
						}

						try {
							isFav = false;
							isRead = false;
							isWrong = false;
							isCorrect = false;

							// Each status column counts as true only when it equals 1; any other
							// value leaves the flag false.
							if (myCursor.getInt(myCursor.getColumnIndex("is_favourite")) == 1) {
								isFav = true;
							}

							if (myCursor.getInt(myCursor.getColumnIndex("is_read")) == 1) {
								isRead = true;
							}

							if (myCursor.getInt(myCursor.getColumnIndex("is_wrong")) == 1) {
								isWrong = true;
							}

							if (myCursor.getInt(myCursor.getColumnIndex("is_correct")) == 1) {
								isCorrect = true;
							}

							// Filtered rows take 1, 2, 3 and so on in query order, with no
							// duplicate check here.
							if (isFilterApplied) {
								try {
									// The non-greedy pattern removes every tag, e.g. "<b>Q</b>"
									// becomes "Q".
									String cleanText = questionText.replaceAll("\\<.*?\\>", "");
									totalQueCount += 1;
									dataList.add(new QBQueRowItem(qId, cleanText, isFav, isRead, isWrong, sOrder,
											dateModified, CACode, totalQueCount, isCorrect, isCAWallBreached));
								} catch (Exception E) {
								}

							} else {

								try {
									// Unfiltered rows skip a repeated q_id; each new row takes the
									// current number and then decrements it, so page 1 with 25
									// questions numbers 25 down to 16.
									if (!_questionIdList.contains(qId)) {
										String cleanText = questionText.replaceAll("\\<.*?\\>", "");
										QBQueRowItem rowItem = new QBQueRowItem(qId, cleanText, isFav, isRead, isWrong, sOrder,
												dateModified, CACode, totalQueCount, isCorrect, isCAWallBreached);
										totalQueCount = totalQueCount - 1;

										_questionIdList.add(qId);
										dataList.add(rowItem);
									}
								} catch (Exception E) {
								}

							}
						} catch (Exception e) {
						}

						myCursor.moveToNext();
					}
				} else {
					if (myCursor != null) {
						myCursor.close();
					}
				}
			} catch (Exception ex) {
			} finally {
				if (myCursor != null) {
					myCursor.close();
				}
			}

			// Renumbers filtered rows from the row count down to 1, newest first, to match the
			// unfiltered countdown. A row equal to one already kept (by QBQueRowItem.equals) is
			// dropped without using a number, so three distinct rows get 3, 2, 1.
			if (isFilterApplied) {

				try {
					int totalQuestionSize = dataList.size();
					ArrayList<QBQueRowItem> finalList = new ArrayList<>();
					for (QBQueRowItem item : dataList) {
						if (!finalList.contains(item)) {
							item.setQuestionIndex(totalQuestionSize);
							finalList.add(item);
							totalQuestionSize = totalQuestionSize - 1;
						}
					}
					dataList.clear();
					return finalList;
				} catch (Exception E) {
				}
			}


		} catch (Exception e) {
		} finally {
			if (myCursor != null) {
				myCursor.close();
			}
		}

		// Reached without filters, or when renumbering failed, returning the rows gathered so far.
		return dataList;
	}
	/**
	 * In DB, date_modified is in this format (yyyy-MM-dd HH:mm:ss)
	 */
	public static int getUnReadQueCount(int daysAgo)
	{
		// Counts distinct active unread current-affairs questions whose date_modified lies in a
		// window ending at tomorrow's date and starting daysAgo+1 days before it. The yyyy-MM-dd
		// round trip keeps only the date, so daysAgo 0 covers today and 6 covers the last seven
		// days. BETWEEN compares strings, which follows time order because both bounds and the
		// column use yyyy-MM-dd HH:mm:ss.
		SQLiteDatabase myDbHelper = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
		Cursor myCursor = null;
		ArrayList<Integer> questionIdList = new ArrayList<Integer>();
		Date fixedDate = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(fixedDate);
		cal.add(Calendar.DATE, 1); // adds one day
		long milliseconds = cal.getTimeInMillis();

		String appended_FIxedDate = DateTimeHelper.getFormattedDateFromTimestamp(milliseconds, "yyyy-MM-dd");

		String dEndDate = getFixedDayBackDate(DateTimeHelper.getMilliSecondsFromDateTime(appended_FIxedDate, "yyyy-MM-dd"), 0);
		String dStartDate = getFixedDayBackDate(DateTimeHelper.getMilliSecondsFromDateTime(appended_FIxedDate, "yyyy-MM-dd"), daysAgo + 1);


		String QueryForUNREADQuestionCount = new StringBuilder()
				.append("SELECT DISTINCT ql.q_id FROM question_list AS ql INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id " +
						"and qqr.qc_id=")
				.append(LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()))
				.append(" and qqr.is_read=0 and ql.status=1  and qqr.date_modified BETWEEN '")
				 .append(dStartDate).append("' and '").append(dEndDate)
				.append("' ORDER BY qqr.date_modified DESC ").toString();

		try {
			myCursor = myDbHelper.rawQuery(QueryForUNREADQuestionCount, new String[]{});

			try {
				if (myCursor != null) {
					if (myCursor.getCount() > 0) {
						myCursor.moveToFirst();
						int qId = 0;
						while (!myCursor.isAfterLast()) {
							qId = 0;
							qId = myCursor.getInt(myCursor.getColumnIndex("q_id"));
							// DISTINCT already removes repeated rows; this list additionally
							// ensures each id is counted once.
							if (!questionIdList.contains(qId)) {
								questionIdList.add(qId);
							}
							myCursor.moveToNext();
						}
						// Returns the distinct count only when rows exist; an empty result falls
						// through to 0.
						return questionIdList.size();
					} else {

					}
				}
			} catch (Exception ex) {
			} finally {
				if (myCursor != null) {
					myCursor.close();
				}
			}
		} catch (Exception ex) {
		} finally {
			if (myCursor != null) {
				myCursor.close();
			}
		}

		return 0;
	}

	public static int getCorrectQueCount(int daysAgo)
	{
		// Same window and tally as getUnReadQueCount, but counts is_correct=1 rows and tests
		// last_updated instead of date_modified, so it measures when answers were recorded.
		SQLiteDatabase myDbHelper = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
		Cursor myCursor = null;
		ArrayList<Integer> questionIdList = new ArrayList<Integer>();
		Date fixedDate = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(fixedDate);
		cal.add(Calendar.DATE, 1); // adds one day
		long milliseconds = cal.getTimeInMillis();

		String appended_FIxedDate = DateTimeHelper.getFormattedDateFromTimestamp(milliseconds, "yyyy-MM-dd");

		String dEndDate = getFixedDayBackDate(DateTimeHelper.getMilliSecondsFromDateTime(appended_FIxedDate, "yyyy-MM-dd"), 0);
		String dStartDate = getFixedDayBackDate(DateTimeHelper.getMilliSecondsFromDateTime(appended_FIxedDate, "yyyy-MM-dd"), daysAgo + 1);

		String QueryForNonReadQuestionCount = new StringBuilder()
				.append("SELECT DISTINCT ql.q_id FROM question_list AS ql INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id " +
						"and qqr.qc_id=")
				.append(LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()))
				.append(" and qqr.is_correct=1 and ql.status=1  and qqr.last_updated BETWEEN '")
				 .append(dStartDate).append("' and '").append(dEndDate)
				.append("' ORDER BY qqr.date_modified DESC ").toString();

		try {
			myCursor = myDbHelper.rawQuery(QueryForNonReadQuestionCount, new String[]{});

			try {
				if (myCursor != null) {
					if (myCursor.getCount() > 0) {
						myCursor.moveToFirst();
						int qId = 0;
						while (!myCursor.isAfterLast()) {
							qId = 0;
							qId = myCursor.getInt(myCursor.getColumnIndex("q_id"));
							if (!questionIdList.contains(qId)) {
								questionIdList.add(qId);
							}
							myCursor.moveToNext();
						}
						return questionIdList.size();
					} else {

					}
				}
			} catch (Exception ex) {
			} finally {
				if (myCursor != null) {
					myCursor.close();
				}
			}
		} catch (Exception ex) {
		} finally {
			if (myCursor != null) {
				myCursor.close();
			}
		}

		return 0;
	}



	public static int getReadQueCount(int daysAgo) {
		// Same window and tally again, counting is_read=1 rows by last_updated; 0 means none found
		// or a failure.
		SQLiteDatabase myDbHelper = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
		Cursor myCursor = null;
		ArrayList<Integer> questionIdList = new ArrayList<Integer>();
		Date fixedDate = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(fixedDate);
		cal.add(Calendar.DATE, 1); // adds one day
		long milliseconds = cal.getTimeInMillis();

		String appended_FIxedDate = DateTimeHelper.getFormattedDateFromTimestamp(milliseconds, "yyyy-MM-dd");

		String dEndDate = getFixedDayBackDate(DateTimeHelper.getMilliSecondsFromDateTime(appended_FIxedDate, "yyyy-MM-dd"), 0);
		String dStartDate = getFixedDayBackDate(DateTimeHelper.getMilliSecondsFromDateTime(appended_FIxedDate, "yyyy-MM-dd"), daysAgo + 1);

		String QueryForNonReadQuestionCount = new StringBuilder()
				.append("SELECT DISTINCT ql.q_id FROM question_list AS ql INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id " +
						"and qqr.qc_id=")
				.append(LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())).append(" and qqr.is_read=1 " +
						"and ql.status=1  and qqr.last_updated BETWEEN '")
				 .append(dStartDate).append("' and '").append(dEndDate)
				.append("' ORDER BY qqr.date_modified DESC ").toString();

		try {
			myCursor = myDbHelper.rawQuery(QueryForNonReadQuestionCount, new String[]{});

			try {
				if (myCursor != null) {
					if (myCursor.getCount() > 0) {
						myCursor.moveToFirst();
						int qId = 0;
						while (!myCursor.isAfterLast()) {
							qId = 0;
							qId = myCursor.getInt(myCursor.getColumnIndex("q_id"));
							if (!questionIdList.contains(qId)) {
								questionIdList.add(qId);
							}
							myCursor.moveToNext();
						}
						return questionIdList.size();
					} else {

					}
				}
			} catch (Exception ex) {
			} finally {
				if (myCursor != null) {
					myCursor.close();
				}
			}
		} catch (Exception ex) {
		} finally {
			if (myCursor != null) {
				myCursor.close();
			}
		}

		return 0;
	}

	/**
	 * Sorts the given list in place by weekDayCode, highest first, and returns the same list; null
	 * or empty input comes back unchanged, and the comparator returns 0 if reading a code throws.
	 */
	public static List<CaLocalDayWiseData> sortList(List<CaLocalDayWiseData> modelList) {
		try {
			if (modelList != null && modelList.size() > 0) {
				Collections.sort(modelList, new Comparator<CaLocalDayWiseData>() {
					public int compare(CaLocalDayWiseData first, CaLocalDayWiseData second) {
						int returnVal = 0;
						try {
							// Reversed comparison gives descending order, so codes 1..7 from
							// getDateNameAttemptMap come out 7 first, the oldest day.
							if (first.getWeekDayCode() < second.getWeekDayCode()) {
								returnVal = 1;
							} else if (first.getWeekDayCode() > second.getWeekDayCode()) {
								returnVal = -1;
							} else {
								returnVal = 0;
							}
						} catch (Exception ex) {
						}
						return returnVal;
					}
				});
			}
		} catch (Exception ex) {
		}
		return modelList;
	}

	/**
	 * Moves the given instant back dayCount calendar days and formats it with time of day; returns
	 * null on any exception, which would put the text null into a caller's query.
	 */
	private static String getFixedDayBackDate(long milliseconds, int dayCount) {
		try {
			Date date = new Date();
			date.setTime(milliseconds);
			Calendar cal = new GregorianCalendar();
			cal.setTime(date);
			// Calendar.DATE handles month and year rollover, so going back 3 days from the 2nd
			// lands on the previous month's last days.
			cal.add(Calendar.DATE, -(dayCount));

			return DateTimeHelper.getFormattedDateFromTimestamp(cal.getTime().getTime(),
					"yyyy-MM-dd HH:mm:ss");
		} catch (Exception ex) {

		}
		return null;
	}

	/**
	 * Adds seven entries to the caller's map, keyed by yyyy-MM-dd from today back six days; an
	 * existing entry for one of those dates is replaced. Each entry holds the short English day
	 * name, today's date for every entry and a day code from 1 for today to 7 for six days ago.
	 */
	public static void getDateNameAttemptMap(Map<String,CaAttemptlastSevenDayModel> mapList)
	{
		Calendar calendar;

		try {

			calendar = Calendar.getInstance();

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			SimpleDateFormat simpleDayNameFormat = new SimpleDateFormat("EE", Locale.ENGLISH);


			String todayDate = dateFormat.format(calendar.getTime());
			// Every entry starts as not attempted; the second argument is todayDate for all seven
			// entries, not the entry's own date.
			mapList.put(todayDate,new CaAttemptlastSevenDayModel(simpleDayNameFormat.format(calendar.getTime()),todayDate,false,new CaLocalDayWiseData(simpleDayNameFormat.format(calendar.getTime()),false,1)));

			// Each step back reuses the same Calendar, so the order of these calls fixes which
			// date gets which code.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			mapList.put(dateFormat.format(calendar.getTime()),new CaAttemptlastSevenDayModel(simpleDayNameFormat.format(calendar.getTime()),todayDate,false,new CaLocalDayWiseData(simpleDayNameFormat.format(calendar.getTime()),false,2)));

			calendar.add(Calendar.DAY_OF_MONTH, -1);
			mapList.put(dateFormat.format(calendar.getTime()),new CaAttemptlastSevenDayModel(simpleDayNameFormat.format(calendar.getTime()),todayDate,false,new CaLocalDayWiseData(simpleDayNameFormat.format(calendar.getTime()),false,3)));

			calendar.add(Calendar.DAY_OF_MONTH, -1);
			mapList.put(dateFormat.format(calendar.getTime()),new CaAttemptlastSevenDayModel(simpleDayNameFormat.format(calendar.getTime()),todayDate,false,new CaLocalDayWiseData(simpleDayNameFormat.format(calendar.getTime()),false,4)));

			calendar.add(Calendar.DAY_OF_MONTH, -1);
			mapList.put(dateFormat.format(calendar.getTime()),new CaAttemptlastSevenDayModel(simpleDayNameFormat.format(calendar.getTime()),todayDate,false,new CaLocalDayWiseData(simpleDayNameFormat.format(calendar.getTime()),false,5)));

			calendar.add(Calendar.DAY_OF_MONTH, -1);
			mapList.put(dateFormat.format(calendar.getTime()),new CaAttemptlastSevenDayModel(simpleDayNameFormat.format(calendar.getTime()),todayDate,false,new CaLocalDayWiseData(simpleDayNameFormat.format(calendar.getTime()),false,6)));

			calendar.add(Calendar.DAY_OF_MONTH, -1);
			mapList.put(dateFormat.format(calendar.getTime()),new CaAttemptlastSevenDayModel(simpleDayNameFormat.format(calendar.getTime()),todayDate,false,new CaLocalDayWiseData(simpleDayNameFormat.format(calendar.getTime()),false,7)));

		}catch (Exception ex)
		{}
	}

	/**
	 * Returns distinct ids of active current-affairs questions, newest date_modified first,
	 * keeping each id's first position; an empty list is returned on no rows or any exception.
	 */
	public static ArrayList<Integer> getTotalQIdList()
	{
		SQLiteDatabase myDbhelper = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
		Cursor myCursor = null;
		ArrayList<Integer> finalQuestionList = new ArrayList<Integer>();
		ArrayList<Integer> _questionMap = new ArrayList<>();

		// sort_order is selected alongside q_id, so DISTINCT works on the pair and an id can
		// appear more than once.
		String dCalendarAffairsQuery = new StringBuilder().append("SELECT DISTINCT ql.q_id,qqr.sort_order" +
				" FROM question_list AS ql INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id " +
				"and qqr.qc_id=").append(LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()))
				.append(" and ql.status=1  ORDER BY qqr.date_modified DESC ").toString();
		try
		{
			myCursor = myDbhelper.rawQuery(dCalendarAffairsQuery, new String[]{});
			if (myCursor != null) {
				if (myCursor.getCount() > 0) {

					int qId = 0;
					int queCount = myCursor.getCount();
					myCursor.moveToFirst();
					while (!myCursor.isAfterLast()) {
						qId = myCursor.getInt(myCursor.getColumnIndex("q_id"));
						_questionMap.add(qId);
						myCursor.moveToNext();
					}

				}
			}

			// Removes those repeats while keeping the first, newest occurrence of each id.
			for(int queId : _questionMap)
			{
				if(!finalQuestionList.contains(queId))
				{
					finalQuestionList.add(queId);
				}
			}

		}
		catch (Exception Ex)
		{

		}
		finally
		{
			if(myCursor!=null)
			{
				myCursor.close();
			}
		}

	return finalQuestionList;
	}
}

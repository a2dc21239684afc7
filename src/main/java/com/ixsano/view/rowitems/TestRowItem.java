/*
 * Holds one test for list and result screens: name, id, duration, question count, download and
 * update state, the stored progress of an attempt, and scheduling values. The constructors fill
 * growing sets of fields. Anything a constructor skips, such as sortOrder, totalMarks,
 * mockTestType or userProfile, stays 0 or null until its setter or public field is written.
 * getByOrder gives a comparator that sorts items by ascending sortOrder. Launch values exist in
 * two forms, as the long launch_date and launch_end_date and as the launchDate, launchEndDate and
 * resultDate strings, and each constructor fills at most one of those forms.
 */
package com.ixsano.view.rowitems;

import com.ixsano.benchmarking.UserProfile;

import java.util.Comparator;

public class TestRowItem
{
	private String test_name;
	private int test_id;
	public int time_duration;
	private int num_questions;
	private UserProfile userProfile;
	public boolean isUpdateAvailable;
	/**
	 * Only the fourteen-, fifteen- and sixteen-argument constructors set this from an argument;
	 * the other constructors leave it 0.
	 */
	public int downloadStatus;
	public float totalMarks;

	// Attempted data for Mock test result
	public String result_data;// Attempted question result
	public String mark_review_data; // Marked for Review question List
	public String not_visited_data; // Not visited question id list

	/**
	 * Filled from the used_time argument and read back through getTotalUsedTimeId.
	 */
	public long total_used_time;
	public int finished;
	public int last_submit_question;
	public long launch_date;
	public long launch_end_date;

	/**
	 * Set only through setTestTypeId; no constructor fills it.
	 */
	private int testTypeId;

	private int isTrial;
	private int studentCount;

	/**
	 * Kept as given by setUnlockTimeInMillis; nothing in this class compares it with the clock.
	 */
	private long unlockTimeInMillis;
	private int upcomingId;
	private String upcomingName;

	private int mockTestType;
	/**
	 * Set only by the fifteen- and sixteen-argument constructors or by writing the field directly.
	 * getByOrder sorts on it, so items built any other way all share 0 and tie.
	 */
	public int sortOrder;

	/**
	 * String launch and result dates, filled only by the eight-argument constructor. The long
	 * launch fields are kept separately.
	 */
	public String launchDate;
	public String resultDate;
	public String launchEndDate;

    public int productId;

	public TestRowItem()
	{

	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int mProductId) {
		this.productId = mProductId;
	}

	/**
	 * Parameter order is name, id, duration, question count, launch date, launch end date, result
	 * date, then result data, which goes into result_data. The long launch fields stay 0.
	 */
	public TestRowItem(String test_name, int test_id, int time_duration,
			int num_questions, String launchDate, String launchEndDate, String resultDate, String resultData)
	{
		this.test_name = test_name;
		this.test_id = test_id;
		this.time_duration = time_duration;
		this.num_questions = num_questions;
		this.launchDate = launchDate;
		this.launchEndDate = launchEndDate;
		this.resultDate = resultDate;
		this.result_data = resultData;
	}

	public TestRowItem(String test_name, int test_id, int time_duration)
	{
		this.test_name = test_name;
		this.test_id = test_id;
		this.time_duration = time_duration;
	}

	public TestRowItem(String test_name, int test_id)
	{
		this.test_name = test_name;
		this.test_id = test_id;
	}

	/**
	 * Fills the stored progress of an attempt and fixes downloadStatus at 0. mockTestType,
	 * sortOrder and totalMarks keep their defaults.
	 */
	public TestRowItem(String test_name, int test_id, int time_duration,
			int num_questions, int finished, String result_data,
			int last_submit_question, long launchDate, long launchEndDate,
			String mark_review_data, String not_visited_data, long used_time)
	{
		this.test_name = test_name;
		this.test_id = test_id;
		this.time_duration = time_duration;
		this.num_questions = num_questions;
		this.downloadStatus = 0;
		this.finished = finished;
		this.result_data = result_data;
		this.last_submit_question = last_submit_question;
		this.launch_date = launchDate;
		this.launch_end_date = launchEndDate;
		this.mark_review_data = mark_review_data;
		this.not_visited_data = not_visited_data;
		this.total_used_time = used_time;

	}

	/**
	 * Same as the twelve-argument form, but also takes mockTestType and downloadStatus.
	 */
	public TestRowItem(String test_name, int test_id, int time_duration,
			int num_questions, int finished, String result_data,
			int last_submit_question, long launchDate, long launchEndDate,
			String mark_review_data, String not_visited_data, long used_time,
			int mockTestType, int downloadStatus)
	{
		this.test_name = test_name;
		this.test_id = test_id;
		this.time_duration = time_duration;
		this.num_questions = num_questions;
		this.downloadStatus = downloadStatus;
		this.finished = finished;
		this.result_data = result_data;
		this.last_submit_question = last_submit_question;
		this.launch_date = launchDate;
		this.launch_end_date = launchEndDate;
		this.mark_review_data = mark_review_data;
		this.not_visited_data = not_visited_data;
		this.total_used_time = used_time;
		this.mockTestType = mockTestType;

	}

	/**
	 * Adds sortOrder, which decides where the item falls under getByOrder.
	 */
	public TestRowItem(String test_name, int test_id, int time_duration,
			int num_questions, int finished, String result_data,
			int last_submit_question, long launchDate, long launchEndDate,
			String mark_review_data, String not_visited_data, long used_time,
			int mockTestType, int downloadStatus, int sortOrder)
	{
		this.test_name = test_name;
		this.test_id = test_id;
		this.time_duration = time_duration;
		this.num_questions = num_questions;
		this.downloadStatus = downloadStatus;
		this.finished = finished;
		this.result_data = result_data;
		this.last_submit_question = last_submit_question;
		this.launch_date = launchDate;
		this.launch_end_date = launchEndDate;
		this.mark_review_data = mark_review_data;
		this.not_visited_data = not_visited_data;
		this.total_used_time = used_time;
		this.mockTestType = mockTestType;
		this.sortOrder = sortOrder;

	}

	/**
	 * The full form, and the only constructor that also sets totalMarks.
	 */
	public TestRowItem(String test_name, int test_id, int time_duration,
			int num_questions, int finished, String result_data,
			int last_submit_question, long launchDate, long launchEndDate,
			String mark_review_data, String not_visited_data, long used_time,
			int mockTestType,int downloadStatus, int sortOrder, float totalMarks)
	{
		this.test_name = test_name;
		this.test_id = test_id;
		this.time_duration = time_duration;
		this.num_questions = num_questions;
		this.downloadStatus = downloadStatus;
		this.finished = finished;
		this.result_data = result_data;
		this.last_submit_question = last_submit_question;
		this.launch_date = launchDate;
		this.launch_end_date = launchEndDate;
		this.mark_review_data = mark_review_data;
		this.not_visited_data = not_visited_data;
		this.total_used_time = used_time;
		this.mockTestType = mockTestType;
		this.sortOrder = sortOrder;
		this.totalMarks = totalMarks;

	}

	public int getMockTestType()
	{
		return mockTestType;
	}

	public void setMockTestType(int type)
	{
		this.mockTestType = type;
	}

	/**
	 * Comparator for the Test List in ascending sort order
	 * */
	public static Comparator<TestRowItem> getByOrder() throws Exception
	{
		// The method declares Exception even though building the comparator throws nothing, so
		// callers must still catch or declare it.
		return (new Comparator<TestRowItem>()
		{
			@Override
			public int compare(TestRowItem one, TestRowItem other)
			{
				int retVal = 0;
				// If either item is null, reading sortOrder throws, and the catch leaves retVal at
				// 0, so the pair is treated as equal.
				try
				{
					// Compares with greater-than and less-than instead of subtracting, so very
					// large or negative sort orders cannot overflow into the wrong sign. Example:
					// 3 against 7 gives -1, which places the first item earlier.
					retVal = one.sortOrder > other.sortOrder ? 1 : one.sortOrder < other.sortOrder ? -1 : 0;
				}
				catch (Exception e)
				{
				}
				return retVal;
			}
		});

	}

	public String getTestName()
	{
		return test_name;
	}

	public int getTestId()
	{
		return test_id;
	}

	public int getTime_duration()
	{
		return time_duration;
	}

	public int getNum_questions()
	{
		return num_questions;
	}

	public int getLastSubmitQuestion()
	{
		return last_submit_question;
	}

	public int getFinished()
	{
		return finished;
	}

	public long getLaunchDate()
	{
		return launch_date;
	}

	public String getMarkedReviewData()
	{
		return mark_review_data;
	}

	public String getResultData()
	{
		return result_data;
	}

	public String getNotVisitedData()
	{
		return not_visited_data;
	}

	/**
	 * Returns total_used_time as set by the progress constructors.
	 */
	public long getTotalUsedTimeId()
	{
		return total_used_time;
	}

	public void setTest_name(String test_name)
	{
		this.test_name = test_name;
	}

	public void setTest_id(int test_id)
	{
		this.test_id = test_id;
	}

	public void setTime_duration(int time_duration)
	{
		this.time_duration = time_duration;
	}

	public void setNum_questions(int num_questions)
	{
		this.num_questions = num_questions;
	}

	public void setLaunch_date(long launchtime)
	{
		this.launch_date = launchtime;
	}

	public float getTotalMarks()
	{
		return totalMarks;
	}

	public void setTotalMarks(float totalMarks)
	{
		this.totalMarks = totalMarks;
	}

	public int getIsTrial()
	{
		return isTrial;
	}

	public void setIsTrial(int isTrial)
	{
		this.isTrial = isTrial;
	}

	public int getTestTypeId()
	{
		return testTypeId;
	}

	public void setTestTypeId(int testTypeId)
	{
		this.testTypeId = testTypeId;
	}

	public int getStudentCount()
	{
		return studentCount;
	}

	public void setStudentCount(int studentCount)
	{
		this.studentCount = studentCount;
	}

	public long getUnlockTimeInMillis()
	{
		return unlockTimeInMillis;
	}

	public void setUnlockTimeInMillis(long unlockTimeInMillis)
	{
		this.unlockTimeInMillis = unlockTimeInMillis;
	}

	public int getUpcomingId()
	{
		return upcomingId;
	}

	public void setUpcomingId(int upcomingId)
	{
		this.upcomingId = upcomingId;
	}

	public String getUpcomingName()
	{
		return upcomingName;
	}

	public void setUpcomingName(String upcomingName)
	{
		this.upcomingName = upcomingName;
	}

	/**
	 * userProfile is set only through setUserProfile; every constructor leaves it null.
	 */
	public UserProfile getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

}

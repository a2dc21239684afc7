package com.ixsano.model.data.mocktests;

import android.content.Context;

import com.ixsano.modules.mocktests.model.MockTestSectionInfo;
import com.ixsano.modules.performance.data.QuestionTimeTracker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * TestResultData holds the overall result data for a test
 */
public class TestResultData 
{
	// MockTestData for the test
	public MockTestData mockTestData;
	// indicates whether the test is a re-attempt
	public Boolean isReAttempt;
	// Map containing result data of each question (keyed by question id)
	public Map<Integer,QuestionResultData> questionResultMap;
	// Context of activity
	public static Context context;
	// last question id written by the tokenize functions
	public static int question_id;
	
	// total details for this test	
	public int total_correct  = -1;
	/**
	 * The totals stay at -1 until prepareTestSummary resets them to zero and recomputes them.
	 */
	public int total_wrong = -1;
	public double total_marks = -1;
	public double net_marks = 0.0;
	
	/**
	 * The context goes into a static field, so every instance shares the context passed to the
	 * most recent constructor.
	 */
	public TestResultData(Context context,MockTestData mockTestData,Boolean isReAttempt)
	{
		this.mockTestData = mockTestData;
		this.isReAttempt = isReAttempt;
		TestResultData.context = context;
		questionResultMap = new HashMap<Integer,QuestionResultData>();
	}
	
	/**
	 * This returns null when no result has been recorded for q_id.
	 */
	public QuestionResultData getQuestionResultData(int q_id)
	{
		if(questionResultMap.containsKey(q_id))
			return questionResultMap.get(q_id);
		else
			return null;
	}

	/**
	 * Function to prepare summary of test results (Total questions, marks, attempted, correct, wrong)
	 * @return
	 */
	public TestSummaryInfo prepareTestSummary()
	{
		// marks for the test as a whole
		total_marks = mockTestData.totalMarks;
		// initialize marks
		total_correct = 0;
		// The counters are reset on every call, so running the summary twice does not double the
		// totals.
		total_wrong = 0;
		net_marks = 0.0;
		
		// get section information for the test
		LinkedList<MockTestSectionInfo> sectionsList = mockTestData.sectionRowItems;
		
		// iterate through all questions for which result is available
		for(int question_id : questionResultMap.keySet()) 
		{
			// initialize marks for the question using test marks
			double marksRight = mockTestData.MarksCorrect;
			// The test-wide marks are the default. A section whose question range contains this id
			// overrides them.
			double marksWrong = mockTestData.MarksWrong;

			// get section wise marks data for the test
			if(sectionsList != null && sectionsList.size() > 0)
	    	{
	    		for(MockTestSectionInfo mockTestSectionInfo : sectionsList)
	    		{
	    			// Both bounds are inclusive. If sections overlap, the last matching section in
	    			// list order wins. For example, 3 correct at 1 mark and 1 wrong at 0.25 give
	    			// net_marks 2.75.
	    			if(mockTestSectionInfo.getQuestion_start() <= question_id && mockTestSectionInfo.getQuestion_end() >= question_id)
	    			{
	    				marksRight = mockTestSectionInfo.getMarks_right();
	    				marksWrong = mockTestSectionInfo.getMarks_wrong();
	    			}
	    		}
	    	}

			// if question was answered correctly, increment overall correct count and addition to total marks
			if(questionResultMap.get(question_id).isCorrectQuestion())
			{
				// overall number of correct
				total_correct ++;
				
				// total marks obtained
				net_marks = net_marks + marksRight;
			}
			else
			{
				// overall number of wrong
				total_wrong ++;
				
				// total marks obtained
				net_marks = net_marks - marksWrong;
				
			}
		}
		
		// Every question in the map counts as attempted. Questions with no recorded result count
		// in neither total.
		return new TestSummaryInfo(mockTestData.NumQuestions,total_marks,net_marks,total_correct+total_wrong,total_correct);
	}
	
	/**
	 * The first result recorded for a question is kept, and later calls for the same id change
	 * nothing.
	 */
	public void setResultForQuestion(int question_id,int selected_option, int correct_option)
	{
		// ignore if result data already exists for the question
		if(!questionResultMap.containsKey(question_id))
		{
			// create new question result object
			QuestionResultData questionResultData = new QuestionResultData(selected_option,correct_option);
			// put it into the map
			questionResultMap.put(question_id,questionResultData);
		}
	}
	
	/**
	 * Function to parse marked for review data string
	 * @param markForReviewStatusData
	 * @return
	 */
	public static Map<Integer,MarkedReviewData> parseMarkedReviewData(String markForReviewStatusData) 
    {
		// Map for data to be returned containing data array objects containing 
		// markStatus and q_attempt_id keyed with q_attempt_id
		Map<Integer,MarkedReviewData> markForReviewStatusMap = new HashMap<Integer,MarkedReviewData>();
    	
    	if(markForReviewStatusData != null && markForReviewStatusData != "")
    	{
    		// The expected form is "id:true,id:false". An entry without a colon is skipped, a
    		// repeated id keeps its first value, and a non-numeric id throws
    		// NumberFormatException. Any value other than "true" (ignoring case) parses as false.
    		String[] dataByQuestions = markForReviewStatusData.split(",");
    		for (String dataByQuestion : dataByQuestions) 
    		{
    			String[] data = dataByQuestion.split(":");
    			if(data.length > 1)
    			{
    				int question_id = Integer.parseInt(data[0]);
    				boolean markStatus = Boolean.parseBoolean(data[1]);
    				
    				if(!markForReviewStatusMap.containsKey(question_id))
    				{
    					MarkedReviewData markedReviewData = new MarkedReviewData(question_id, markStatus);
        				markForReviewStatusMap.put(question_id, markedReviewData);
    				}
    			}	
    		}
    	}
    	
    	return markForReviewStatusMap;
    }
	
	/**
	 * Function to parse not visited data string
	 * @param notVisitedStatusData
	 * @return
	 */
	public static Map<Integer,NotVisitedSatatusData> parseNotVisitedData(String notVisitedStatusData) 
    {
		// Map for data to be returned containing not visited status keyed with question id
		Map<Integer,NotVisitedSatatusData> notVisitedStatusMap = new HashMap<Integer,NotVisitedSatatusData>();
    	
    	if(notVisitedStatusData != null && notVisitedStatusData != "")
    	{
    		String[] dataByQuestions = notVisitedStatusData.split(",");
    		for (String dataByQuestion : dataByQuestions) 
    		{
    			String[] data = dataByQuestion.split(":");
    			if(data.length > 1)
    			{
    				int question_id = Integer.parseInt(data[0]);
    				Boolean notVisited = Boolean.parseBoolean(data[1]);
    				
    				if(!notVisitedStatusMap.containsKey(question_id))
    				{
    					NotVisitedSatatusData notVisitedSatatusData = new NotVisitedSatatusData(question_id, notVisited);
    					notVisitedStatusMap.put(question_id, notVisitedSatatusData);
    				}
    			}	
    		}
    	}
    	
    	return notVisitedStatusMap;
    }
	
	/**
	 * Function to parse result data string
	 * @param resultData
	 * @return
	 */
	public static Map<Integer,QuestionAttemptData> parseResultData(String resultData) 
	{
		// Map for data to be returned containing QuestionAttemptData objects keyed with question id
		Map<Integer,QuestionAttemptData> resultDataMap = new HashMap<Integer,QuestionAttemptData>();
    	
    	if(resultData != null && resultData != "")
    	{
    		// Only the first two fields are read, so the time field written by tokenizeResultData,
    		// as in "12:3:45", is ignored here.
    		String[] dataByQuestions = resultData.split(",");
    		for (String dataByQuestion : dataByQuestions) 
    		{
    			String[] data = dataByQuestion.split(":");
    			if(data.length > 1)
    			{
    				int question_id = Integer.parseInt(data[0]);
    				int selected_option = Integer.parseInt(data[1]);
    				
    				if(!resultDataMap.containsKey(question_id))
    				{
    					QuestionAttemptData questionAttemptData = new QuestionAttemptData(question_id, selected_option);
    					resultDataMap.put(question_id, questionAttemptData);
    				}
    			}	
    		}
    	}
    	
    	return resultDataMap;		
	}
	
	/**
	 * Function to create string out of marked review data (based on sent map)
	 * @param markForReviewDataMap
	 * @return
	 */
	public static String tokenizeMarkReviewData(Map<Integer,MarkedReviewData> markForReviewDataMap)
	{
		String markReviewDataString = "";
		// Entries come out in the map's iteration order. question_id ends as the last key written
		// and is left unchanged for an empty map.
		for(int questionId : markForReviewDataMap.keySet()) 
		{
			MarkedReviewData markedReviewData = markForReviewDataMap.get(questionId);
			if(markReviewDataString == "")
			{
				markReviewDataString = questionId + ":" + markedReviewData.marked;
				question_id = questionId;
			}
			else
			{
				markReviewDataString = markReviewDataString + "," + questionId + ":" + markedReviewData.marked;			
				question_id = questionId;
			}
		}
		return markReviewDataString;
	}
	
	/**
	 * Function to create string out of not visited data (based on sent map)
	 * @param notVisitedStatusDataMap
	 * @return
	 */
	public static String tokenizeNotVisitedData(Map<Integer,NotVisitedSatatusData> notVisitedStatusDataMap)
	{
		String notVisitedStatusDataString = "";
		for(int questionId : notVisitedStatusDataMap.keySet()) 
		{
			NotVisitedSatatusData notVisitedSatatusData = notVisitedStatusDataMap.get(questionId);
			
			if(notVisitedStatusDataString == "")
			{
				notVisitedStatusDataString = questionId + ":" + notVisitedSatatusData.notVisited;
				question_id = questionId;
			}
			else
			{	
				notVisitedStatusDataString = notVisitedStatusDataString + "," + questionId + ":" + notVisitedSatatusData.notVisited;
				question_id = questionId;
			}
		}
		return notVisitedStatusDataString;
	}
	
	/**
	 * Function to get question id
	 * @return
	 */
	public static int getQuestionId() {
		// This returns the last id written by whichever tokenize function ran most recently, or 0
		// if none has run.
		return question_id;
	}
	
	/**
	 * Function to create string out of result data (based on sent map)
	 * @param resultDataMap
	 * @return
	 */
	public static String tokenizeResultData(Map<Integer,QuestionAttemptData> resultDataMap,LinkedHashMap<Integer,QuestionTimeTracker> lQuestionTimeTracker)
	{
		// A null tracker map is treated as empty, so every entry gets a time of 0.
		if(lQuestionTimeTracker == null)
		{
			lQuestionTimeTracker = new LinkedHashMap<Integer,QuestionTimeTracker>();
		}
		
		String resultDataString = "";
		
		for(int questionId : resultDataMap.keySet()) 
		{
			QuestionAttemptData questionAttemptData = resultDataMap.get(questionId);
			QuestionTimeTracker questionTimeTracker = lQuestionTimeTracker.get(questionId);
			
			if(resultDataString == "")
			{
				// TOKENIZE PART OT ANSWER TIME
				if(questionTimeTracker != null)
				{
					
					// For example, id 12 with option 3 and 45 time spent gives "12:3:45". Without
					// a tracker entry it gives "12:3:0".
					resultDataString = questionId + ":" + questionAttemptData.Q_option+  ":" + questionTimeTracker.getTimeSpent();
				}
				else
				{
					resultDataString = questionId + ":" + questionAttemptData.Q_option +  ":0";
				}
				question_id = questionId;
			}
			else
			{
				// TOKENIZE PART OT ANSWER TIME
				if(questionTimeTracker != null)
				{
					resultDataString = resultDataString + "," + questionId + ":" + questionAttemptData.Q_option+  ":" + questionTimeTracker.getTimeSpent() ;
				}
				else
				{
					resultDataString = resultDataString + "," + questionId + ":" + questionAttemptData.Q_option +  ":0";
				}
				question_id = questionId;				
			}
		}
		return resultDataString;
	}


}

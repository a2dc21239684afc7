/*
 * Question bank response with a collection summary, three String-keyed maps for images, questions
 * and meta entries, and int counts.
 */
package com.ixsano.sync.question;

import java.util.Map;

public class SyncQuestionBankData 
{
	
	public int result;
	
	public String message;

	public int total_questions_left;
	
	public int num_images;
	
	public QBankProductQCollectionInfo collection_info;
	
	public Map<String,QBProductImageURls> image_urls;
	
	public Map<String,QBankProductQuestionsInfo> questions_info;
	
	public Map<String,QBankProductQMetaInfo> meta_info;

	public int total_questions;
}

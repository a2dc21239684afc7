/*
 * Wraps one int tag id, held in the tag list of QBankProductQuestionsInfo.
 */
package com.ixsano.sync.question;

public class TagIds 
{
	public int tag_id;
}

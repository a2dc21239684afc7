/*
 * Extends the product row with question bank data: question count, qc id, download and
 * subscription flags, and an int sample marker. getStatus and setStatus read and write
 * subscribed_status.
 */
package com.ixsano.view.rowitems;

public class QuestionBankProductRowItem extends ProductRowItem
{
    public int total_questions;
    public boolean subscribed_status;
    public int qc_id;
    public boolean is_download;
	public int isSample;

	public QuestionBankProductRowItem(int product_id) {
		super(product_id);
	}

	public boolean getDownloadStatus()
    {
        return is_download;
    }

    public boolean getStatus()
    {
        return subscribed_status;
    }

	public int getIsSample(){
		return isSample;
	}

    public void setStatus(boolean result)
    {
        subscribed_status = result;
    }

}

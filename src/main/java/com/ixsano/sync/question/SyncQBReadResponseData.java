/*
 * Response holder with a list of QBankQueReadInfo entries, a remaining count, the last id and an
 * updated sync time string.
 */
package com.ixsano.sync.question;

import com.ixsano.model.data.quebankproduct.QBankQueReadInfo;

import java.util.List;

public class SyncQBReadResponseData
{
	public int result;
	
	public String message;
	
	public int total_results_left;
	
	public String updated_last_sync_date_time;
	
	public List<QBankQueReadInfo> qb_read_data;
	
	public int last_q_id;

}

/*
 * Plain holder for an ebook sync response: status fields, a count of remaining results, the
 * last-sync time, and bookmark and highlight maps keyed by string.
 */
package com.ixsano.sync;

import com.ixsano.modules.ebooks.common.BookmarkInfo;
import com.ixsano.modules.ebooks.common.HighlightInfo;

import java.util.Map;

public class EbookReadResponseData {
    public int total_results_left;
    public String message;
    public int result;
    public String updated_last_sync_date_time;
    public Map<String, BookmarkInfo> server_side_data;
    public Map<String , HighlightInfo> server_side_highlight_data;

}

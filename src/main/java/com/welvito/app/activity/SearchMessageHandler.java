/*
 * Applies search and favourite results to SearchActivity on the handler's thread. A message may
 * carry a pos entry naming the result row it concerns. The three favourite codes use it to set
 * that row's scoreLove to "true" or "false" and then rebuild the list, while the other codes end
 * the search, redraw the results or the hot list, and stop the pull-to-refresh.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvito.app.R;

class SearchMessageHandler extends Handler {

    final SearchActivity searchActivity;

    SearchMessageHandler(SearchActivity activity){
        super();
        searchActivity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // pos stays -1 only when the pos value read is negative. Bundle.getInt returns 0 for a
        // missing key, so a bundle without pos gives row 0.
        int pos = -1;
        if (msg.getData() != null && msg.getData().toString().length() > 0) {
            if (msg.getData().getInt("pos") >= 0) {
                pos = msg.getData().getInt("pos");
            }
        }
        // 0 means no more data, 1 means results are ready, 4 means the search ended with a status
        // text, and 5 means the hot list arrived from SearchHotKeysCallback. 258, 259 and 260 mean
        // favourite failed, added and cancelled.
        switch (msg.what) {
            // Running out of data marks the search finished and stops the pull-to-refresh
            // indicator.
            case SearchActivity.MSG_NO_MORE:
                Toast.makeText(searchActivity,R.string.not_more_data, 1000).show();
                searchActivity.setSearchFinished(true);
                searchActivity.searchListView.onRefreshComplete();
                break;
            case 1:
                searchActivity.refreshList(searchActivity.resultList);
                searchActivity.setSearchFinished(true);
                break;
            case 4:
                searchActivity.setSearchFinished(true);
                // The empty view is attached here, so emptyText shows whenever the list has no
                // rows after this code.
                searchActivity.searchListView.setEmptyView(searchActivity.emptyText);
                if (searchActivity.statusText != null && !searchActivity.statusText.equals("")) {
                    Toast.makeText(searchActivity,searchActivity.statusText, 1000).show();

                    // A status text containing the rate-limit phrase skips the adapter refresh, so
                    // the list keeps its current rows; any other non-empty status redraws through
                    // resultAdapter when it exists.
                    if(!searchActivity.statusText.contains("搜索频率太高")) {
                        if(searchActivity.resultAdapter != null) {
                            searchActivity.resultAdapter.notifyDataSetChanged();
                        }
                    }
                }
                searchActivity.searchListView.onRefreshComplete();
                break;
            case 5:
                searchActivity.refreshHotList();
                break;
            case 258:
                Toast.makeText(searchActivity,searchActivity.getResources().getString(R.string.enjoy_fail),Toast.LENGTH_SHORT).show();
                // Codes 258 and 260 both store "false", so a failed favourite and a cancelled one
                // look the same in the list.
                searchActivity.resultList.get(pos).put("scoreLove","false");
                searchActivity.refreshList(searchActivity.resultList);
                break;
            case 259:
                Toast.makeText(searchActivity,searchActivity.getResources().getString(R.string.enjoy_success),Toast.LENGTH_SHORT).show();
                searchActivity.resultList.get(pos).put("scoreLove","true");
                searchActivity.refreshList(searchActivity.resultList);
                break;
            case 260:
                Toast.makeText(searchActivity,searchActivity.getResources().getString(R.string.enjoy_cancel),Toast.LENGTH_SHORT).show();
                searchActivity.resultList.get(pos).put("scoreLove","false");
                searchActivity.refreshList(searchActivity.resultList);
                break;
            default:
                break;

        }
    }
}

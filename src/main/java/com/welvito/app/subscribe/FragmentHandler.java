/*
 * Carries out the message codes posted to a RecommendFragment's handler: it ends the
 * pull-to-refresh, shows toasts, reloads data, or marks an item liked or unliked and rebuilds the
 * list. It writes directly to the fragment's package-private activity, listView and items fields,
 * so the fragment must still hold its views when these messages arrive.
 */
package com.welvito.app.subscribe;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvito.app.R;

class FragmentHandler extends Handler {
	final RecommendFragment fragment;

	FragmentHandler(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// getData never returns null and getInt gives 0 for a missing key, so a message without
		// "pos" selects index 0; only a stored negative value keeps -1.
		int pos = -1;
		if (msg.getData() != null && msg.getData().toString().length() > 0) {
			if (msg.getData().get("msg") != null) {
				msg.getData().get("msg").toString();
			}
			if (msg.getData().getInt("pos") >= 0) {
				pos = msg.getData().getInt("pos");
			}
		}
		switch (msg.what) {
		case RecommendFragment.MSG_NO_MORE:
			Toast.makeText(
					fragment.activity,
					fragment.activity.getResources().getString(
							R.string.not_more_data), Toast.LENGTH_SHORT)
					.show();
			fragment.listView.onRefreshComplete();
			break;

		case RecommendFragment.MSG_RELOAD:
			fragment.loadData(); // 加载数据
			break;

		case RecommendFragment.MSG_UPDATE_LIST: // 更新列表
			// Only this case checks activity, so an update posted after onDetach does nothing.
			if (fragment.activity != null) {
				fragment.refreshAdapter();
			}
			break;

		case RecommendFragment.MSG_REFRESH_DONE:
			fragment.listView.onRefreshComplete();
			break;

		case 258: // 喜欢失败
			Toast.makeText(fragment.activity,
					fragment.getResources().getString(R.string.enjoy_fail),
					Toast.LENGTH_SHORT).show();
			break;

		case 259: // 喜欢成功
			Toast.makeText(fragment.activity,
					fragment.getResources().getString(R.string.enjoy_success),
					Toast.LENGTH_SHORT).show();
			// pos must index an existing entry in items; a value of -1 or an index past the end
			// throws.
			fragment.items.get(pos).put("scoreLove", "true");
			fragment.refreshAdapter();
			break;

		case 260: // 取消喜欢成功
			Toast.makeText(fragment.activity,
					fragment.getResources().getString(R.string.enjoy_cancel),
					Toast.LENGTH_SHORT).show();
			fragment.items.get(pos).put("scoreLove", "false");
			fragment.refreshAdapter();

			break;

		default:
			break;
		}
	}
}

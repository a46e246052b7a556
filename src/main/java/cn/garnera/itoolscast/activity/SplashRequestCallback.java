/*
 * Receives the splash ad request's response body and fills SplashActivity.adInfo from it, which
 * SplashHandler reads when the countdown ends.
 */
package cn.garnera.itoolscast.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import cn.garnera.itoolscast.model.AdInfo;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * 与xUtils配合使用的回调函数
 */
class SplashRequestCallback implements Callback.CommonCallback<String> {
	final SplashActivity activity;

	SplashRequestCallback( SplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * 请求成功时的回调函数
	 * @param result 服务器返回的内容
	 */
	@Override
	public void onSuccess(String result) {
		parseSplashData(result);
	}

	/**
	 * 解析服务器返回的数据包
	 * @param result 服务器返回的数据包
	 */
	public void parseSplashData(String result) {
		DebugLog.e("SplashActivity", "=====" + result);
		// A fresh AdInfo is set before parsing, so a JSONException leaves a partly filled object
		// in adInfo and skips the message below.
		activity.adInfo = new AdInfo();
		try {
			JSONObject splashObject = new JSONObject(result);
			// Only the first entry of data is read; an empty array makes getJSONObject(0) throw,
			// which is caught below. The enabled flag comes from the top-level status, not from
			// the entry.
			JSONArray array = splashObject.getJSONArray("data");
			JSONObject object = array.getJSONObject(0);
			activity.adInfo.setEnabled(splashObject.getBoolean("status"));
			activity.adInfo.setType(object.getInt("id"));
			activity.adInfo.setImageUrl(object.getString("img"));
			activity.adInfo.setTargetUrl(object.getString("url"));
			activity.adInfo.setStartTime(object.getString("start_at"));
			activity.adInfo.setEndTime(object.getString("end_at"));
			activity.helper.sendEmptyMessage(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors, cancellation and completion do nothing, so adInfo keeps its prior value and the
	 * handler decides from that.
	 */
	@Override
	public void onError(Throwable ex, boolean isOnCallback) {

	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onFinished() {

	}
}

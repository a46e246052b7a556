/*
 * Holds one advertisement entry: a type, an enabled flag, an image URL, a click target URL, and a
 * start and end time. Start and end times arrive as date text in the pattern year-month-day
 * hours:minutes:seconds and are stored as longs produced by TimeUtil. Setting the image URL also
 * writes a debug log line.
 */
package cn.garnera.itoolscast.model;

import cn.garnera.itoolscast.util.TimeUtil;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class AdInfo {

	private int type;
	/**
	 * Not set in the constructor, so it defaults to false until setEnabled is called.
	 */
	private boolean enabled;
	private String imageUrl;
	private String targetUrl;
	private long startTime;
	private long endTime;
	
	public AdInfo(){
		type = 0;
		// URLs start as empty strings rather than null, so callers can read them without a null
		// check.
		imageUrl = "";
		targetUrl = "";
		startTime = 0;
		endTime = 0;
	}
	
	public String getImageUrl(){
		return imageUrl;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public void setImageUrl(String url){
		DebugLog.e("AdInfo", "====IMg==="+url);
		imageUrl = url;
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	
	public String getTargetUrl(){
		return targetUrl;
	}
	
	public void setTargetUrl(String url){
		targetUrl = url;
	}
	
	public long getStartTime(){
		return startTime;
	}
	
	public void setStartTime(String startTime){
		// The text must follow "yyyy-MM-dd HH:mm:ss". How a malformed string is handled depends on
		// TimeUtil.parseDateToSeconds.
		this.startTime = Long.valueOf(TimeUtil.parseDateToSeconds(startTime, "yyyy-MM-dd HH:mm:ss"));
	}
	
	public long getEndTime(){
		return endTime;
	}
	
	public void setEndTime(String endTime){
		// Uses the same pattern and conversion as setStartTime.
		this.endTime = Long.valueOf(TimeUtil.parseDateToSeconds(endTime, "yyyy-MM-dd HH:mm:ss"));
	}
}

/*
 * Holds one record as a mutable bean of eight String fields with plain getters and setters.
 */
package model;

public class Notice {
	private String NoticeID;
	private String RecUserID;
	private String NoticeType;
	private String BusinessID;
	private String NoticeInfo;
	/**
	 * TimeAgo and NoticeDate are set independently; nothing here derives one from the other or
	 * keeps them in step.
	 */
	private String TimeAgo;
	private String NoticeDate;
	/**
	 * Flag is free text rather than a boolean, so readers compare against whatever value was set,
	 * and null means unset.
	 */
	private String Flag;
	public String getNoticeID() {
		return NoticeID;
	}
	public void setNoticeID(String noticeID) {
		NoticeID = noticeID;
	}
	public String getRecUserID() {
		return RecUserID;
	}
	public void setRecUserID(String recUserID) {
		RecUserID = recUserID;
	}
	public String getNoticeType() {
		return NoticeType;
	}
	public void setNoticeType(String noticeType) {
		NoticeType = noticeType;
	}
	public String getBusinessID() {
		return BusinessID;
	}
	public void setBusinessID(String businessID) {
		BusinessID = businessID;
	}
	public String getNoticeInfo() {
		return NoticeInfo;
	}
	public void setNoticeInfo(String noticeInfo) {
		NoticeInfo = noticeInfo;
	}
	public String getTimeAgo() {
		return TimeAgo;
	}
	public void setTimeAgo(String timeAgo) {
		TimeAgo = timeAgo;
	}
	public String getNoticeDate() {
		return NoticeDate;
	}
	public void setNoticeDate(String noticeDate) {
		NoticeDate = noticeDate;
	}
	public String getFlag() {
		return Flag;
	}
	public void setFlag(String flag) {
		Flag = flag;
	}

	
}

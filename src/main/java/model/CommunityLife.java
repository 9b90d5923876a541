/*
 * Holds one record as a mutable bean of eighteen private String fields, each read and written
 * through its own getter and setter pair with no checks, conversion or defaults. Every value stays
 * as the text it was set to, including those whose names suggest times, counts or flags, so any
 * parsing or comparison happens in the code that reads it. Each field is null until its setter is
 * called.
 */
package model;

public class CommunityLife {
	private String LifeID;
	/**
	 * BeginTime and EndTime are plain text and no ordering is enforced, so an end before the begin
	 * is stored as given.
	 */
	private String BeginTime;
	private String EndTime;
	private String LifeName;
	private String ThumbnailUrl;
	private String ImageUrl;
	private String DetailUrl;
	private String Area;
	private String State;
	private String Source;
	
	
	private String CommunityID;
	private String ShortContent;
	private String LifeType;
	/**
	 * CreateDateTimeAgo is kept apart from CreateDate and nothing here derives one from the other,
	 * so each must be set on its own.
	 */
	private String CreateDateTimeAgo;
	/**
	 * JoinedCount and JoinedCountLimit are both Strings, so comparing a count against its limit
	 * needs both parsed first; a null or non-numeric value is stored here without complaint.
	 */
	private String JoinedCount;
	private String JoinedCountLimit;
	/**
	 * IsFinished is a String rather than a boolean, so readers must compare against whatever text
	 * the caller set.
	 */
	private String IsFinished;
	private String CreateDate;
	
	
	public String getLifeID() {
		return LifeID;
	}
	public void setLifeID(String lifeID) {
		LifeID = lifeID;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getLifeName() {
		return LifeName;
	}
	public void setLifeName(String lifeName) {
		LifeName = lifeName;
	}
	public String getThumbnailUrl() {
		return ThumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		ThumbnailUrl = thumbnailUrl;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getDetailUrl() {
		return DetailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		DetailUrl = detailUrl;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public String getCommunityID() {
		return CommunityID;
	}
	public void setCommunityID(String communityID) {
		CommunityID = communityID;
	}
	public String getShortContent() {
		return ShortContent;
	}
	public void setShortContent(String shortContent) {
		ShortContent = shortContent;
	}
	public String getLifeType() {
		return LifeType;
	}
	public void setLifeType(String lifeType) {
		LifeType = lifeType;
	}
	public String getCreateDateTimeAgo() {
		return CreateDateTimeAgo;
	}
	public void setCreateDateTimeAgo(String createDateTimeAgo) {
		CreateDateTimeAgo = createDateTimeAgo;
	}
	public String getJoinedCount() {
		return JoinedCount;
	}
	public void setJoinedCount(String joinedCount) {
		JoinedCount = joinedCount;
	}
	public String getJoinedCountLimit() {
		return JoinedCountLimit;
	}
	public void setJoinedCountLimit(String joinedCountLimit) {
		JoinedCountLimit = joinedCountLimit;
	}
	public String getIsFinished() {
		return IsFinished;
	}
	public void setIsFinished(String isFinished) {
		IsFinished = isFinished;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}


}

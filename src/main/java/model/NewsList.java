/*
 * Holds one record as a mutable bean of nine String fields, a single ImageInfo object and an int.
 * Each setter assigns its argument unchanged and each getter returns the field directly.
 */
package model;

public class NewsList {
	private String NewsID;
	private String NewsTypeID;
	private String Creator;
	private String CreateDate;
	private String NewsTitle;
	/**
	 * DiscussCount is text, so counting or sorting by it needs parsing; TopNum, by contrast, is an
	 * int that defaults to 0 when never set.
	 */
	private String DiscussCount;
	private String NewsSource;
	/**
	 * The ImageInfo is held by reference, so edits made to that object elsewhere show up here too.
	 */
	private ImageInfo MImageInfo;
	private int TopNum;
	/**
	 * CommunityID and CommunityName are set separately, with no lookup tying the name to the ID.
	 */
	private String CommunityID;
	private String CommunityName;
	
	public String getNewsID() {
		return NewsID;
	}
	public void setNewsID(String newsID) {
		NewsID = newsID;
	}
	public String getNewsTypeID() {
		return NewsTypeID;
	}
	public void setNewsTypeID(String newsTypeID) {
		NewsTypeID = newsTypeID;
	}
	public String getCreator() {
		return Creator;
	}
	public void setCreator(String creator) {
		Creator = creator;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getNewsTitle() {
		return NewsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}
	public String getDiscussCount() {
		return DiscussCount;
	}
	public void setDiscussCount(String discussCount) {
		DiscussCount = discussCount;
	}
	public String getNewsSource() {
		return NewsSource;
	}
	public void setNewsSource(String newsSource) {
		NewsSource = newsSource;
	}
	public ImageInfo getMImageInfo() {
		return MImageInfo;
	}
	public void setMImageInfo(ImageInfo MImageInfo) {
		// The parameter shares the field's name, so this. is required; without it the assignment
		// would only change the parameter and leave the field null.
		this.MImageInfo = MImageInfo;
	}
	public int getTopNum() {
		return TopNum;
	}
	public void setTopNum(int topNum) {
		TopNum = topNum;
	}
	public String getCommunityID() {
		return CommunityID;
	}
	public void setCommunityID(String communityID) {
		CommunityID = communityID;
	}
	public String getCommunityName() {
		return CommunityName;
	}
	public void setCommunityName(String communityName) {
		CommunityName = communityName;
	}
	
	

	
	
}

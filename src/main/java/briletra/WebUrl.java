/*
 * Holds paired string constants for each circle-of-friends action. Each pair has a tag starting
 * with "#" and a path under /CircleOfFriends/, and both end in the same action name.
 */
package briletra;

public class WebUrl {
			
	/**
	 * 圈子列表
	 */
	public static final String TransCirCleFriendsList = "#GetCofMessageList";
	/**
	 * Paths start with a slash and carry no host.
	 */
	public static final String GetCirCleFriendsList = "/CircleOfFriends/GetCofMessageList";
	
	/**
	 * 添加圈子
	 */
	public static final String TransAddCofMessage = "#AddCofMessage";
	public static final String AddCofMessage = "/CircleOfFriends/AddCofMessage";
	
	/**
	 * 在圈子点赞记录
	 */
	public static final String TransCofMessageGoodLogList = "#GetCofMessageGoodLogList";
	public static final String GetCofMessageGoodLogList = "/CircleOfFriends/GetCofMessageGoodLogList";

	
	/**
	 * 添加点赞日志
	 */
	public static final String TransAddGoodLog = "#AddGoodLog";
	/**
	 * Every action follows the same pattern, so a new action takes one tag and one path with
	 * matching suffixes.
	 */
	public static final String AddGoodLog = "/CircleOfFriends/AddGoodLog";
	
	
	/**
	 * 在圈子评论记录
	 */
	public static final String TransCofMessageDisList = "#GetCofMessageDisList";
	public static final String GetCofMessageDisList = "/CircleOfFriends/GetCofMessageDisList";
	
	
	/**
	 * 添加评论记录
	 */
	public static final String TransAddCofDiscuss = "#AddCofDiscuss";
	public static final String AddCofDiscuss = "/CircleOfFriends/AddCofDiscuss";

}

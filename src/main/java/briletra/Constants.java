/*
 * Shared numeric settings: item totals and page size, the waterfall column count, and a message
 * delay and message code.
 */
package briletra;

public class Constants {
	public static final int PICTURE_TOTAL_COUNT = 10000;// 总共数据10000条
	public static final int PICTURE_COUNT_PER_LOAD = 30;// 每次加载30条

	public final static int COLUMN_COUNT = 2;// 瀑布流中每行的个数
	
	public static final int MESSAGE_DELAY = 200;

	public final static int HANDLER_WHAT = 0x01;
}

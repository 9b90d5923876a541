package view;

import android.content.Context;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** XListViewSingle whose header also shows the time of the last refresh. */
public class XListView extends XListViewSingle {

    /**
     * Static, so every list shares one time. It stays null until setRefreshTime is first called,
     * and the header then shows no time.
     */
    private static String refreshTime;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Records now as the last refresh time, shown in the header of the next pull. */
    public static void setRefreshTime() {
        refreshTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    @Override
    String lastRefreshTime() {
        return refreshTime;
    }
}

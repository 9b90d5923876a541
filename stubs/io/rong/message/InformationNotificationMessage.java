// Stand-in for the RongCloud information notification; the app reads a GroupList JSON from extra.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {

    private final String message;
    private final String extra;

    public InformationNotificationMessage(String message, String extra) {
        super("RC:InfoNtf");
        this.message = message;
        this.extra = extra;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }
}

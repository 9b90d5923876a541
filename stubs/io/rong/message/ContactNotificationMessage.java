// Stand-in for the RongCloud contact notification; the app reads an AskForFriend JSON from extra.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {

    private final String message;
    private final String extra;

    public ContactNotificationMessage(String message, String extra) {
        super("RC:ContactNtf");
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

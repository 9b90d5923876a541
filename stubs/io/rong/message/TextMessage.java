// Stand-in for the RongCloud text message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Immutable here, whereas RongCloud's TextMessage also offers setContent and setExtra.
 */
public class TextMessage extends MessageContent {

    private final String content;
    private final String extra;

    public TextMessage(String content, String extra) {
        super("RC:TxtMsg");
        this.content = content;
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}

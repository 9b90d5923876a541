// Stand-in for the RongCloud rich-content (image and text) message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {

    private final String content;

    public RichContentMessage(String content) {
        super("RC:ImgTextMsg");
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

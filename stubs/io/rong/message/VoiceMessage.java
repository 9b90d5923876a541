// Stand-in for the RongCloud voice message.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * No duration is kept, unlike RongCloud's VoiceMessage, which records one.
 */
public class VoiceMessage extends MessageContent {

    private final Uri uri;

    public VoiceMessage(Uri uri) {
        super("RC:VcMsg");
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}

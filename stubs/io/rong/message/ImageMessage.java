// Stand-in for the RongCloud image message.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * Keeps only the remote URI, whereas RongCloud's ImageMessage also carries thumbnail and local
 * URIs.
 */
public class ImageMessage extends MessageContent {

    private final Uri remoteUri;

    public ImageMessage(Uri remoteUri) {
        super("RC:ImgMsg");
        this.remoteUri = remoteUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }
}

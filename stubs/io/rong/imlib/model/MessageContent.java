// Stand-in for the RongCloud message base class; each type carries its object name (e.g. "RC:ContactNtf").
package io.rong.imlib.model;

public abstract class MessageContent {

    private final String objectName;

    protected MessageContent(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectName() {
        return objectName;
    }
}

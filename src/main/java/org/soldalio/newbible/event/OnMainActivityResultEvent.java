package org.soldalio.newbible.event;

import android.content.Intent;

/**
 * Posted by MainActivity with each activity result, so the screen that started the activity can
 * read what it returned.
 */
public class OnMainActivityResultEvent {
    private final int requestCode;
    private final Intent data;

    public OnMainActivityResultEvent(int requestCode, Intent data) {
        this.requestCode = requestCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Intent getData() {
        return data;
    }
}

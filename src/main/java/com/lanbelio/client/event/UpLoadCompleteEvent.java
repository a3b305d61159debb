package com.lanbelio.client.event;

import com.lanbelio.client.bean.Record;

public class UpLoadCompleteEvent {

    /** 3: the upload of study has completed. */
    public int state;
    public Record study;

    public UpLoadCompleteEvent(int state, Record study) {
        this.state = state;
        this.study = study;
    }
}

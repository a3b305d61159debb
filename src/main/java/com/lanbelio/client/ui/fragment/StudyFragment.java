/*
 * Reuses CorrectFragment's period list and title reporting but requests study records. addImg
 * uploads an image under this page's uid and tagid. On status 0 it puts the first returned record
 * at the top of the list and posts an UpLoadCompleteEvent with state 3 on the default EventBus for
 * other pages to pick up. setDesc changes, in place, the shown description of records with a given
 * id.
 */
package com.lanbelio.client.ui.fragment;

import android.util.Log;

import com.lanbelio.client.api.Api;
import com.lanbelio.client.api.result.ListResult;
import com.lanbelio.client.bean.Record;
import com.lanbelio.client.event.UpLoadCompleteEvent;

import de.greenrobot.event.EventBus;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One period's studies of a user, which the day page adds to by uploads.
 */
public class StudyFragment extends CorrectFragment {

    /**
     * A name of its own for the listener type; it adds no methods, so hosts implement the same
     * titleChange.
     */
    public interface TitleChange extends CorrectFragment.TitleChange {
    }

    public StudyFragment() {
    }

    public StudyFragment(int type, TitleChange titleChange, String uid) {
        super(type, titleChange, uid);
    }

    @Override
    protected Observable<ListResult<Record>> request(String start, String end) {
        return Api.getInstance().getRecords("study", uid, start, end, tagid);
    }

    /** Uploads the image as a study of today with this page's tag. */
    public void addImg(String path) {
        Api.getInstance().uploadStudy(uid, tagid, new File(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListResult<Record>>() {
                    @Override
                    public void call(ListResult<Record> result) {
                        if (result.status == 0) {
                            Record study = result.list.get(0);
                            // Index 0 shows the new study first. The title's counts are not
                            // reported again until the next load.
                            records.add(0, study);
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new UpLoadCompleteEvent(3, study));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A failed upload is only logged, and the list is left unchanged.
                        Log.w("StudyFragment", "cannot upload " + path, e);
                    }
                });
    }

    public void setDesc(String date, String desc, String id) {
        for (Record study : records) {
            // Every record with a matching id takes the new desc. If no record matches, nothing
            // changes except a redraw.
            if (study.id.equals(id)) {
                study.desc = desc;
            }
        }
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows one period of a user's corrections in a list and reports the period's label, counts and
 * tags to a TitleChange listener. type and uid travel in the arguments, so a recreated page gets
 * them back. The listener is set directly, or after recreation taken from the hosting activity in
 * onAttach. load works out the period's first and last day, asks request for records, and on
 * status 0 refills the list and calls titleChange. setTagid reruns load, and subclasses change the
 * record kind by overriding request.
 */
package com.lanbelio.client.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanbelio.client.R;
import com.lanbelio.client.api.Api;
import com.lanbelio.client.api.result.ListResult;
import com.lanbelio.client.bean.Record;
import com.lanbelio.client.bean.Tag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One period's corrections of a user: type 0 today, 1 this week (Monday to Sunday), 2 this month.
 */
public class CorrectFragment extends BaseFragment {

    /**
     * time is the shown period label, num the count of records in this period, and total the
     * server's count. tags is a copy of the result's tags.
     */
    public interface TitleChange {
        void titleChange(int type, String time, int num, int total, List<Tag> tags);
    }

    protected int type;
    private TitleChange titleChange;
    protected String uid;
    /**
     * Stays "" until setTagid is called, and is sent as tagid on every request.
     */
    protected String tagid = "";
    /**
     * The adapter's backing list. It is cleared and refilled in place so that the adapter keeps
     * seeing it.
     */
    protected final List<Record> records = new ArrayList<>();
    protected ArrayAdapter<Record> adapter;

    /** Used when the system recreates the page; type and uid come back from the arguments. */
    public CorrectFragment() {
    }

    /**
     * The system recreates a fragment only through the no-argument constructor. The arguments
     * survive that, but the listener set here does not.
     */
    public CorrectFragment(int type, TitleChange titleChange, String uid) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("uid", uid);
        setArguments(args);
        this.titleChange = titleChange;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A recreated page reports to the activity that now hosts it.
        if (titleChange == null) titleChange = (TitleChange) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here rather than in the constructor, so pages built either way end up with the same
        // values.
        type = getArguments().getInt("type");
        uid = getArguments().getString("uid");
    }

    @Override
    protected int provideLayout() {
        return R.layout.list_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, records);
        ((ListView) view.findViewById(R.id.list)).setAdapter(adapter);
        // load comes after the adapter is set, because its callback notifies the adapter.
        load();
    }

    /** Reloads the page with the tag filter; "" means all. */
    public void setTagid(String tagid) {
        this.tagid = tagid;
        // Each call starts a new request, and a later result replaces the list that an earlier one
        // filled.
        load();
    }

    protected Observable<ListResult<Record>> request(String start, String end) {
        return Api.getInstance().getRecords("correct", uid, start, end, tagid);
    }

    private void load() {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // Labels days in Chinese month-day form; for example, March 5 gives "3月5日".
        SimpleDateFormat label = new SimpleDateFormat("M月d日", Locale.CHINA);
        final String time;
        if (type == 0) {
            time = label.format(start.getTime());
        } else if (type == 1) {
            // Moves back to Monday. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
            // (d+5)%7 is 0 on Monday and 6 on Sunday. For example, Thursday (5) moves back (5+5)%7
            // = 3 days.
            start.add(Calendar.DATE, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            end.setTime(start.getTime());
            // Sunday is six days after that Monday, so the range runs Monday to Sunday inclusive.
            end.add(Calendar.DATE, 6);
            time = label.format(start.getTime()) + "-" + label.format(end.getTime());
        } else {
            // From the first to the last day of the current month; for example, February in a
            // non-leap year gives days 1 to 28.
            start.set(Calendar.DAY_OF_MONTH, 1);
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH counts from zero, so January (0) shows as "1月".
            time = (start.get(Calendar.MONTH) + 1) + "月";
        }
        // Locale.US keeps the query dates in ASCII digits whatever the device locale. For type 0,
        // start and end are both today.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        request(day.format(start.getTime()), day.format(end.getTime()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListResult<Record>>() {
                    @Override
                    public void call(ListResult<Record> result) {
                        // A non-zero status leaves the current list and title as they are.
                        if (result.status == 0) {
                            records.clear();
                            records.addAll(result.list);
                            adapter.notifyDataSetChanged();
                            // Passes a copy of tags so the listener gets its own list.
                            titleChange.titleChange(type, time, result.list.size(), result.total, new ArrayList<>(result.tags));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Errors are only logged, and the previous list stays shown.
                        Log.w("CorrectFragment", "cannot load page " + type, e);
                    }
                });
    }
}

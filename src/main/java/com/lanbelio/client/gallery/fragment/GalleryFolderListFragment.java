/*
 * Loads a list of GallerySort items once its view exists and shows their titles in a plain list
 * under a header holding title. request() picks the endpoint and id holds its parameter.
 * Subclasses switch both by overriding request and storing into id. The setters must run before
 * the view is created, because onViewCreated reads title and id.
 */
package com.lanbelio.client.gallery.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbelio.client.R;
import com.lanbelio.client.api.Api;
import com.lanbelio.client.api.result.ListResult;
import com.lanbelio.client.gallery.bean.GallerySort;
import com.lanbelio.client.ui.fragment.BaseFragment;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The folders of a gallery category, under the page's title.
 */
public class GalleryFolderListFragment extends BaseFragment {

    /**
     * Protected so that GalleryResourceFragment can store a folder id here. This class sends it as
     * cid.
     */
    protected String id;
    private String title;

    public void setCid(String cid) {
        this.id = cid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected Observable<ListResult<GallerySort>> request() {
        return Api.getInstance().getFolders(id);
    }

    @Override
    protected int provideLayout() {
        return R.layout.list_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView list = (ListView) view.findViewById(R.id.list);
        TextView header = new TextView(getContext());
        header.setText(title);
        // Passing false keeps the header from reacting to taps.
        list.addHeaderView(header, null, false);
        request().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListResult<GallerySort>>() {
                    @Override
                    public void call(ListResult<GallerySort> result) {
                        // ArrayAdapter shows each item's toString, which is its title. The list
                        // shows only the header until this result arrives.
                        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, result.list));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A failed load is only logged, and the list keeps just its header.
                        Log.w("GalleryFolderList", "cannot load " + id, e);
                    }
                });
    }
}

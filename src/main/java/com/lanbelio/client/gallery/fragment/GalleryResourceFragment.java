/*
 * Reuses the folder list screen but reads the resource endpoint. setFolderid stores into the
 * shared id, and the overridden request sends it as folderid.
 */
package com.lanbelio.client.gallery.fragment;

import com.lanbelio.client.api.Api;
import com.lanbelio.client.api.result.ListResult;
import com.lanbelio.client.gallery.bean.GallerySort;

import rx.Observable;

/**
 * The resources of a gallery folder, under the page's title.
 */
public class GalleryResourceFragment extends GalleryFolderListFragment {

    public void setFolderid(String folderid) {
        this.id = folderid;
    }

    @Override
    protected Observable<ListResult<GallerySort>> request() {
        return Api.getInstance().getResources(id);
    }
}

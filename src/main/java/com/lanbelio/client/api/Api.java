/*
 * Wraps a Retrofit service for the server's JSON endpoints, and every call returns an RxJava
 * Observable. The singleton builds the service on the first getInstance call. It reads the base
 * URL through App.getContext, so App.onCreate must have run first. Public methods forward to
 * Service: getMeFunction fills uid from GlobalConstants.userid, and uploadStudy turns a File into
 * a request body. Callers choose their threads with subscribeOn and observeOn.
 */
package com.lanbelio.client.api;

import com.lanbelio.client.App;
import com.lanbelio.client.R;
import com.lanbelio.client.api.result.Academy;
import com.lanbelio.client.api.result.ListResult;
import com.lanbelio.client.api.result.MeFunctionResult;
import com.lanbelio.client.bean.Record;
import com.lanbelio.client.gallery.bean.GallerySort;
import com.lanbelio.client.util.GlobalConstants;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The server's API; its address is the string resource api_base_url.
 */
public class Api {

    interface Service {
        @GET("me/function")
        Observable<MeFunctionResult> getMeFunction(@Query("uid") String uid);

        /** kind is "correct" or "study"; start and end are yyyy-MM-dd; an empty tagid means all. */
        @GET("record")
        Observable<ListResult<Record>> getRecords(@Query("kind") String kind, @Query("uid") String uid,
                @Query("start") String start, @Query("end") String end, @Query("tagid") String tagid);

        @POST("record?kind=study")
        Observable<ListResult<Record>> upload(@Query("uid") String uid, @Query("tagid") String tagid,
                @Query("title") String title, @Body RequestBody image);

        @GET("academy")
        Observable<ListResult<Academy>> getAcademies();

        @GET("sort")
        Observable<ListResult<GallerySort>> getGallerySorts();

        @GET("folder")
        Observable<ListResult<GallerySort>> getFolders(@Query("cid") String cid);

        @GET("resource")
        Observable<ListResult<GallerySort>> getResources(@Query("folderid") String folderid);
    }

    private static Api instance;
    private final Service service;

    /**
     * Gson turns the JSON responses into the result classes, and the RxJava adapter lets methods
     * return Observable. No request is sent until something subscribes.
     */
    private Api() {
        service = new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(Service.class);
    }

    /**
     * synchronized so that two threads calling at once still build only one instance.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    public Observable<MeFunctionResult> getMeFunction() {
        // userid is read at call time, so it reflects the last loadUser. After clearUser it is
        // sent as an empty uid.
        return service.getMeFunction(GlobalConstants.userid);
    }

    public Observable<ListResult<Record>> getRecords(String kind, String uid, String start, String end, String tagid) {
        return service.getRecords(kind, uid, start, end, tagid);
    }

    /** Uploads the image as a new study of today. */
    public Observable<ListResult<Record>> uploadStudy(String uid, String tagid, File image) {
        return service.upload(uid, tagid, image.getName(), RequestBody.create(MediaType.parse("image/*"), image));
    }

    public Observable<ListResult<Academy>> getAcademies() {
        return service.getAcademies();
    }

    public Observable<ListResult<GallerySort>> getGallerySorts() {
        return service.getGallerySorts();
    }

    public Observable<ListResult<GallerySort>> getFolders(String cid) {
        return service.getFolders(cid);
    }

    public Observable<ListResult<GallerySort>> getResources(String folderid) {
        return service.getResources(folderid);
    }
}

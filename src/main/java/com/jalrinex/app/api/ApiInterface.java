/*
 * Declares the Retrofit endpoints as RxJava Observables that emit the whole Response, so callers
 * can check the HTTP status before reading the parsed body.
 */
package com.jalrinex.app.api;

import com.jalrinex.app.model.BeatData;
import com.jalrinex.app.model.BeatListData;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiInterface {

    @GET("/orders/beatInfo")
    public Observable<Response<BeatListData>> getBeatInfo();

    @GET("/barcodeScanner")
    public Observable<Response<BeatData>> sendBarcode(@Query("barcode") String barcodeData);

    /**
     * Without a leading slash, Retrofit resolves this path relative to the base URL's path, unlike
     * the two absolute paths above.
     */
    @POST("delivery_boy/requestOTP")
    Observable<Response<ResponseBody>> savePost(@Header("Content-Type") String content,
                                                @Body RequestBody body);


}

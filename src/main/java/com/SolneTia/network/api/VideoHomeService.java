/*
 * Retrofit endpoint whose fixed path and query fetch a banner as TestInfo.
 */
package com.SolneTia.network.api;

import com.SolneTia.entity.TestInfo;

import retrofit2.http.GET;

import rx.Observable;

public interface VideoHomeService {
    @GET("x/banner?plat=4&build=411007&channel=bilih5")

    Observable<TestInfo> getBanner();
}

/*
 * Retrofit endpoint that fetches TestInfo from the relative path 123.
 */
package com.SolneTia.network.api;

import com.SolneTia.entity.TestInfo;

import retrofit2.http.GET;

import rx.Observable;

public interface TestService {
    @GET("123")
    Observable<TestInfo> getTestInfo();
}

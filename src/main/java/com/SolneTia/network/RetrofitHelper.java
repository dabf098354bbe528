/*
 * Static factory for Retrofit service proxies. Every getter funnels into create, which builds one
 * shared Retrofit instance on first use with the base URL, a Gson converter and the RxJava call
 * adapter. It then returns a new proxy for the requested interface. Six getters return the same
 * VideoCateListService type and differ only in name.
 */
package com.SolneTia.network;

import com.SolneTia.network.api.BookService;
import com.SolneTia.network.api.VideoCateListService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 服务: the app's API under http://<host>/m/, Gson answers, RxJava 1 Observables.
 */
public class RetrofitHelper {
	/**
	 * Retrofit requires a base URL that ends in '/', so relative endpoint paths resolve under m/.
	 */
	private static final String BASE_URL = "http://api.service.example/m/";
	private static Retrofit retrofit;

	public static VideoCateListService getVideoCateListServiceAPI() {
		return create(VideoCateListService.class);
	}

	public static VideoCateListService getVideoServiceAPI() {
		return create(VideoCateListService.class);
	}

	public static VideoCateListService getVideoMoreServiceAPI() {
		return create(VideoCateListService.class);
	}

	public static VideoCateListService getVideoCateAllServiceAPI() {
		return create(VideoCateListService.class);
	}

	public static VideoCateListService getVideoJiangtangServiceAPI() {
		return create(VideoCateListService.class);
	}

	// getVideoBanner and getVideoHome are declared in VideoCateListService
	public static VideoCateListService getVideoHomeServiceAPI() {
		return create(VideoCateListService.class);
	}

	public static BookService getBookServiceAPI() {
		return create(BookService.class);
	}

	/**
	 * synchronized so that two threads calling at the same time cannot both build a Retrofit;
	 * every later call reuses the first one.
	 */
	private static synchronized <T> T create(Class<T> service) {
		if (retrofit == null) {
			retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
					.addConverterFactory(GsonConverterFactory.create())
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
		}
		return retrofit.create(service);
	}
}

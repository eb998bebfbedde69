/*
 * Builds Retrofit instances and ApiService proxies for two servers. Their base URLs are read once,
 * when the class loads, from system properties with built-in defaults. Every method except
 * getAmiApi constructs a new Retrofit object on each call; nothing is cached, so a caller that
 * wants reuse must keep the returned reference. The instances differ only in base URL and in which
 * converters they carry, and that decides how String, primitive and JSON values are encoded and
 * decoded.
 */
package com.fennolio.amiinsurance.common.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {
    // The system properties tat.api and ami.api point the two servers elsewhere (the stand-in in stubs/).
    private static final String TAT_API = System.getProperty("tat.api", "http://203.0.113.10:8149/amip/ws/");
    private static final String AMI_API = System.getProperty("ami.api", "http://203.0.113.10:5001/");

    public static ApiService getAMIApiService() {
        return getAMIRetrofitInstance().create(ApiService.class);
    }

    public static Retrofit getAMIPlainRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(AMI_API)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    public static Retrofit getAMIRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(AMI_API)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static String getAmiApi() {
        return AMI_API;
    }

    public static ApiService getApiService() {
        return getRetrofitInstance().create(ApiService.class);
    }

    public static Retrofit getNotiRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(TAT_API)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static ApiService getNotiService() {
        return getNotiRetrofitInstance().create(ApiService.class);
    }

    public static ApiService getRenewelNotiService() {
        return getRenewlRetrofitInstance().create(ApiService.class);
    }

    public static Retrofit getRenewlRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(TAT_API)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    public static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(TAT_API)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}

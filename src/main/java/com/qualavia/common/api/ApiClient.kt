/*
 * Builds the Retrofit ApiService once and returns that same instance afterwards. The first call
 * needs CommonApplication to have passed onCreate, because the base URL is read from its
 * resources. Rx calls subscribe on the io scheduler.
 */
package com.qualavia.common.api

import com.qualavia.common.CommonApplication
import com.qualavia.common.R
import com.qualavia.common.util.Preferences
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers

object ApiClient {

    object ApiProvider {
        private var service: ApiService? = null

        /**
         * The backend at the api_base_url setting. Calls run on the io scheduler and carry the
         * user's token.
         */
        @Synchronized
        fun getService(): ApiService {
            // Being @Synchronized with this null check means that concurrent first callers build
            // only one service.
            if (service == null) {
                val client = OkHttpClient.Builder()
                        .addInterceptor { chain ->
                            chain.proceed(chain.request().newBuilder().header("token", Preferences.token()).build())
                        }
                        .build()
                service = Retrofit.Builder()
                        .baseUrl(CommonApplication.instance!!.getString(R.string.api_base_url))
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                        .build()
                        .create(ApiService::class.java)
            }
            return service!!
        }
    }
}

/*
 * Builds the app's Retrofit instance. It sets up an OkHttp client with fixed timeouts, an
 * interceptor that merges signing and location fields into every form or multipart POST, and a
 * logging interceptor, then adds Gson conversion and RxJava2 call adaption. The shared fields are
 * computed once, when createRetrofit runs, from the logged-in user in BaseActivity and the cached
 * or detected city. The timestamp and signature therefore stay fixed for the life of the returned
 * instance, and reflecting a later login or city change needs another call.
 */
package com.landelin.ygtool.bill;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.HashUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.Md5Util;
import com.landelin.ygtool.model.CitySortModel;
import com.landelin.ygtool.sdk.net.ServerSetting;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static Retrofit createRetrofit() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        // Read timeout 10 s and connect timeout 9 s, shared by every call made through this
        // client.
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(9, TimeUnit.SECONDS);
        Map<String, String> params=new HashMap<>();
        if(BaseActivity.getNowUser()!=null){
            String tempTimestamp = System.currentTimeMillis()/1000+"";
            // The per-user key is the MD5 of the user's token followed by child id, last login
            // time and encryption value, joined with no separators.
            String tempToken =BaseActivity.getNowUser().getChildId() + BaseActivity.getNowUser().getLastlogintime() + BaseActivity.getNowUser().getEncryption();
            String tokenSource = BaseActivity.getNowUser().getToken()+tempToken;
            tempToken = Md5Util.md5(tokenSource);
            // The signed items are child id, the version string 1 and the timestamp, sorted as
            // strings: child id 7 with timestamp 1500 sorts to 1, 1500, 7, because lexical order,
            // not numeric, decides.
            String items[] ={BaseActivity.getNowUser().getChildId(),"1",tempTimestamp};
            Arrays.sort(items);
            StringBuilder signBuilder=new StringBuilder();
            signBuilder.append(tempToken);
            for(String item:items){
                signBuilder.append(item);
            }
            signBuilder.append(tempToken);
            // The signature is HashUtil.hash of the lowercased key + sorted items + key; self_id,
            // version and timestamp are sent alongside it so both sides share the same inputs.
            final String sign = HashUtil.hash(signBuilder.toString().toLowerCase());
            params.put("version", "1");
            params.put("self_id", BaseActivity.getNowUser().getChildId());
            params.put("timestamp", tempTimestamp);
            params.put("token", sign);
        }else{
            // With no logged-in user the same scheme runs with child id 0 and a token source built
            // from the literal strings shown, so the signature still varies with the timestamp.
            String tempTimestamp = System.currentTimeMillis()/1000+"";
            String tempToken ="0" + tempTimestamp + "PLEASE_SETUP_ENCRIPTION";
            String tokenSource = "token"+tempToken;
            tempToken = Md5Util.md5(tokenSource);
            String items[] ={"0","1",tempTimestamp};
            Arrays.sort(items);
            StringBuilder signBuilder=new StringBuilder();
            signBuilder.append(tempToken);
            for(String item:items){
                signBuilder.append(item);
            }
            signBuilder.append(tempToken);
            final String sign = HashUtil.hash(signBuilder.toString().toLowerCase());
            params.put("self_id", "0");
            params.put("version", "1");
            params.put("timestamp", tempTimestamp);
            params.put("token", sign);
        }
        params.put("location", "");
        // The city comes from the cached selection first, then ApplicationEx.myAddress, else id 0
        // with an empty name. It is sent twice, as JSON in city and as the bare id in
        // self_city_id, e.g. {"city_id":"0","name":""} and 0.
        CitySortModel cityModel= (CitySortModel) CacheUtil.get("key_selected_city");
        JsonObject cityJson=new JsonObject();
        String cityId="0";
        String cityName="";
        if (cityModel!=null){
            cityId=cityModel.getId();
            cityName=cityModel.getName();
        }else{
            if (ApplicationEx.myAddress!=null){
                cityId=ApplicationEx.myAddress.getCity_id();
                cityName=ApplicationEx.myAddress.getCity();
            }
        }
        cityJson.addProperty("city_id",cityId);
        cityJson.addProperty("name",cityName);
        params.put("city",cityJson.toString());
        params.put("self_city_id",cityId);
        QueryParamInterceptor.Builder paramInterceptor=new QueryParamInterceptor.Builder();
        paramInterceptor.addFormParams(params);
        // Added before the logging interceptor, so the logged request already carries the merged
        // fields.
        clientBuilder.addInterceptor(paramInterceptor.build());
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Logger.logInfo("RetrofitLog", "retrofitBack = " + message);
                    }
                });
        // Request bodies carry passwords and tokens, so only the request line is logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        clientBuilder.addInterceptor(loggingInterceptor);

        return new Retrofit.Builder()
                .baseUrl(ServerSetting.address("https://api.example/v41/api/public/index.php/index/"))
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

}

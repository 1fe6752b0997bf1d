/*
 * Rewrites each outgoing OkHttp request by adding configured headers, query parameters and form
 * fields before passing it down the chain. Instances come only from the nested Builder, which
 * fills the form-field map. For a POST whose body is a FormBody or MultipartBody, the shared
 * fields are written first and the request's own fields are appended after them. Any other body or
 * method keeps its original body.
 */
package com.landelin.ygtool.bill;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class QueryParamInterceptor implements Interceptor {

    Map<String, String> queryParams;
    Map<String, String> formParams;
    Map<String, String> headers;
    List<String> removedHeaders;
    private String tag = getClass().getSimpleName();

    /**
     * Private so that instances come only from the Builder; all four collections start empty and
     * non-null.
     */
    private QueryParamInterceptor() {
        queryParams = new HashMap<>();
        formParams = new HashMap<>();
        headers = new HashMap<>();
        removedHeaders = new ArrayList<>();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        Headers.Builder headerBuilder = request.headers().newBuilder();
        // Headers are added, not set, so a name already on the request ends up carrying both
        // values.
        if (headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        if (removedHeaders.size() > 0) {
            for (String removedHeader : removedHeaders) {
                headerBuilder.removeAll(removedHeader);
            }
            Headers headers = headerBuilder.build();
            requestBuilder.headers(headers);
        }

        // addQueryParams returns the rebuilt request and is only reached with a non-empty map, so
        // its null branch never applies here.
        if (queryParams.size() > 0)
            request = addQueryParams(request.url().newBuilder(), requestBuilder, queryParams);
        // Only POST requests get form fields; the method is read from the request as possibly
        // rebuilt above.
        if (formParams != null && formParams.size() > 0 && request.method().equals("POST")) {
            if (request.body() instanceof FormBody) {
                // A fresh body is built so the shared fields come first; on a duplicate name both
                // copies are sent, e.g. a shared token followed by one the caller set.
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
                FormBody originbody = (FormBody) request.body();
                int size = originbody.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        builder.add(originbody.name(i), originbody.value(i));
                    }
                }
                // post() swaps only the body on the builder cloned from the incoming request, so
                // its URL and headers carry over.
                requestBuilder.post(builder.build());

                request = requestBuilder.build();
            } else if (request.body() instanceof MultipartBody) {
                // The body is rebuilt as multipart/form-data: each shared field becomes a text
                // part, then the original parts are re-added in their original order.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    multipartBuilder.addFormDataPart(entry.getKey(),entry.getValue());
                }
                List<MultipartBody.Part> partList=((MultipartBody) request.body())
                        .parts();
                if(partList!=null&&partList.size()>0){
                    for (MultipartBody.Part p:partList){
                        multipartBuilder.addPart(p);
                    }
                }
                requestBuilder.post(multipartBuilder.build());
                request = requestBuilder.build();
            }
        }

        // Requests of any other kind reach here with only header or query edits applied.
        return chain.proceed(request);
    }

    /**
     * Appends each entry as a query parameter, encoded by HttpUrl, and builds from the shared
     * request builder; with an empty map it returns null.
     */
    private Request addQueryParams(HttpUrl.Builder urlBuilder, Request.Builder requestBuilder, Map<String, String> queryParams) {
        Request request = null;
        if (queryParams.size() > 0) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            requestBuilder.url(urlBuilder.build());
            request = requestBuilder.build();
        }
        return request;
    }

    /**
     * Creates one interceptor up front; build() hands back that same instance, so params added
     * after build still change it.
     */
    public static class Builder {
        QueryParamInterceptor interceptor;

        public Builder() {
            interceptor = new QueryParamInterceptor();
        }

        /**
         * putAll overwrites any earlier value stored under the same key.
         */
        public Builder addFormParams(Map<String, String> params) {
            interceptor.formParams.putAll(params);
            return this;
        }

        public QueryParamInterceptor build() {
            return interceptor;
        }
    }
}

/*
 * doInBackground builds and runs one request on the worker thread and turns the body into a
 * BaseModel. onPostExecute then picks the callback on the UI thread. The requestCode field is how
 * the first step hands the code to the second.
 */
package com.landelin.ygtool.sdk.net;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one RequestConfig (its form as POST, multipart when it has files, or a plain GET) and
 * hands the answer, read into a BaseModel, to the callback: onTaskSuccess or onTaskFail, then
 * onTaskFinished with the request code.
 */
public class BaseAsyncTask extends AsyncTask<RequestConfig, Void, BaseModel> {
    /**
     * One client is shared by every task, with a 15 s connect and 30 s read timeout.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Gson GSON = new Gson();

    private final ProcotolCallBack callBack;
    private String requestCode;

    public BaseAsyncTask(ProcotolCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected BaseModel doInBackground(RequestConfig... configs) {
        RequestConfig config = configs[0];
        requestCode = config.getRequestCode();
        BaseModel model;
        try (Response response = CLIENT.newCall(buildRequest(config)).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            // Without parsing, the raw text becomes both response and responseData. A non-2xx
            // status only adds an error such as "HTTP 404", and the body is still kept.
            if (!config.isNeedParse()) {
                model = new BaseModel<String>();
                if (!response.isSuccessful()) {
                    model.setError("HTTP " + response.code());
                }
                model.setResponse(body);
                model.setResponseData(body);
            } else {
                // A body that is not a JSON object throws inside parse, and the catch below
                // handles it.
                model = parse(body, config);
            }
        } catch (Exception e) {
            // Timeouts, connection errors and parse failures all end here, so a malformed answer
            // is reported with the same network message.
            model = new BaseModel();
            model.setError("网络连接失败");
        }
        model.setRequestcode(requestCode);
        return model;
    }

    @Override
    protected void onPostExecute(BaseModel model) {
        if (callBack == null) {
            return;
        }
        if (model.isSuccess()) {
            callBack.onTaskSuccess(model);
        } else {
            // onTaskFinished follows either branch, so it runs once for every request that reaches
            // a callback.
            callBack.onTaskFail(model);
        }
        callBack.onTaskFinished(requestCode);
    }

    private static Request buildRequest(RequestConfig config) {
        Request.Builder builder = new Request.Builder().url(ServerSetting.address(config.getWebAddress()));
        // The method is compared without regard to case, and any other value, null included, is
        // sent as a POST.
        if ("get".equalsIgnoreCase(config.getMethod())) {
            return builder.get().build();
        }
        Map<String, String> data = config.getData();
        Map<String, String> files = config.getFiles();
        if (files == null || files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (data != null) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    // Null form values are sent as empty strings rather than skipped.
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            return builder.post(form.build()).build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // Each value holds one or more local paths joined by commas.
        for (Map.Entry<String, String> entry : files.entrySet()) {
            // "a.jpg,b.jpg" gives two parts under one key. Paths that are not existing files,
            // including the empty string a null value becomes, are skipped without error.
            for (String path : (entry.getValue() == null ? "" : entry.getValue()).split(",")) {
                File file = new File(path);
                if (file.isFile()) {
                    multipart.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
            }
        }
        return builder.post(multipart.build()).build();
    }

    /**
     * Reads the answer; on success its response becomes the config's cls, or a list of its
     * element, and on failure it stays as Gson reads it.
     */
    private static BaseModel parse(String body, RequestConfig config) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        // The response is taken out first so that Gson maps the rest onto BaseModel and the
        // payload can be read with its own type.
        JsonElement response = json.remove("response");
        BaseModel model = GSON.fromJson(json, BaseModel.class);
        if (response == null || response.isJsonNull()) {
            return model;
        }
        // A primitive is kept as its plain text, and anything else as JSON text.
        model.setResponseData(response.isJsonPrimitive() ? response.getAsString() : response.toString());
        Type type = Object.class;
        // An element class wins over cls and gives ArrayList<element>. On failure, or when neither
        // is set, Object makes Gson produce its generic maps, lists, strings and doubles.
        if (model.isSuccess() && config.getElement() != null) {
            type = TypeToken.getParameterized(java.util.ArrayList.class, config.getElement()).getType();
        } else if (model.isSuccess() && config.getCls() != null) {
            type = config.getCls();
        }
        model.setResponse(GSON.fromJson(response, type));
        return model;
    }
}

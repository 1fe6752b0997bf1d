/*
 * Declares the server calls as a Retrofit interface. Each method sends a POST to a path relative
 * to the base URL set in RetrofitClient. It returns an RxJava Observable of BaseModel, which wraps
 * the typed payload or is used raw where no payload is read. All but one method send form-encoded
 * fields, most starting with request_code. The client's interceptor then merges its shared signing
 * and city fields into these bodies before they are sent.
 */
package com.landelin.ygtool.bill;

import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.person.MemberModel;
import com.landelin.ygtool.model.person.UserTypeModel;
import com.landelin.ygtool.sdk.net.BaseModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface ApiService {
    @FormUrlEncoded
    @POST("user/login/")
    Observable<BaseModel<UserModel>> login(
            @Field("request_code") String request_code,
            @Field("username") String username,
            @Field("password") String password,
            @Field("type") String type);

    @FormUrlEncoded
    @POST("User/atten/")
    Observable<BaseModel<ArrayList<UserModel>>> getAttenUsers(
            @Field("request_code") String request_code,
            @Field("uid") String uid);
    @FormUrlEncoded
    @POST("project/member/")
    Observable<BaseModel<MemberModel>> getMember(
            @Field("request_code") String request_code,
            @Field("user_id") String user_id,
            @Field("project_id") String project_id);
    /**
     * The encode and note arguments go out as the access and note fields, so the Java parameter
     * name encode differs from its wire name.
     */
    @FormUrlEncoded
    @POST("project/add_member/")
    Observable<BaseModel> addProjectMember(
            @Field("request_code") String request_code,
            @Field("user_id") String user_id,
            @Field("project_id") String project_id,
            @Field("user_type") String user_type,
            @Field("access") String encode,
            @Field("note") String note);
    /**
     * Sends a multipart body with one part per map entry, keyed by part name; the interceptor puts
     * its shared fields in front of these as extra text parts.
     */
    @Multipart
    @POST("user/upload_project/")
    Observable<BaseModel> uploadProject(
            @PartMap Map<String,RequestBody> map);

    @FormUrlEncoded
    @POST("user/user_types/")
    Observable<BaseModel<ArrayList<UserTypeModel>>> getUserTypes(
            @Field("request_code") String request_code,
            @Field("type")String type);

    @FormUrlEncoded
    @POST("project/remove_member/")
    Observable<BaseModel> removeProjectMember(
            @Field("request_code") String request_code,
            @Field("user_id")String user_id,
            @Field("project_id")String project_id);
}

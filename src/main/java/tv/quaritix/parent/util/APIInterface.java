/*
 * Declares the parent app's REST calls as Retrofit methods. A Retrofit instance turns each method
 * into an HTTP request whose relative path is resolved against that instance's base URL. Every
 * method takes a header map, so the caller supplies headers such as authorization on each call.
 * Most methods return an RxJava Observable that sends the request only when subscribed and emits
 * the response converted to the declared type. Form methods send URL-encoded body fields,
 * multipart methods send parts, and path parameters are substituted into the URL.
 */
package tv.quaritix.parent.util;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tv.quaritix.parent.util.models.object.CalendarObject;
import tv.quaritix.parent.util.models.object.ChildObject;
import tv.quaritix.parent.util.models.object.ConfigObject;
import tv.quaritix.parent.util.models.object.CreateBedResponse;
import tv.quaritix.parent.util.models.object.FenceObject;
import tv.quaritix.parent.util.models.object.InstantRuleObject;
import tv.quaritix.parent.util.models.object.ProfileObject;
import tv.quaritix.parent.util.models.object.SubscriptionObject;
import tv.quaritix.parent.util.models.response.Blockables;
import tv.quaritix.parent.util.models.response.DefaultResponse;
import tv.quaritix.parent.util.models.response.FenceResponse;
import tv.quaritix.parent.util.models.response.HistoryResponse;
import tv.quaritix.parent.util.models.response.NotificationResponse;
import tv.quaritix.parent.util.models.response.OpentokResponse;

@SuppressWarnings("unused")
public interface APIInterface {

    /**
     * The credentials travel in the form body rather than the URL, and the fields appear in
     * parameter order: password before email.
     */
    @FormUrlEncoded
    @POST("parent/login/")
    Observable<ProfileObject> logUser(@HeaderMap Map<String, String> headers,
                                      @Field("password") String password,
                                      @Field("email") String email);

    @GET("parent/me/")
    Observable<ProfileObject> getProfileObject(@HeaderMap Map<String, String> headers,
                                               @Query("version") String version);

    @GET("parent/config/")
    Observable<ConfigObject> getConfigObject(@HeaderMap Map<String, String> headers);

    @GET("parent/profile/history/")
    Observable<HistoryResponse> getHistoryList(@HeaderMap Map<String, String> headers,
                                               @Query("pc_profile_id") String id);

    /**
     * Returns a Flowable rather than an Observable. It still emits a single response per
     * subscription and then completes.
     */
    @GET("opentok/parent/")
    Flowable<OpentokResponse> getOpentokToken(@HeaderMap Map<String, String> headers,
                                              @Query("pc_profile_id") String id);

    /**
     * Both pc_profile_id and whoscalling go in the query string of this GET, since there is no
     * request body.
     */
    @GET("opentok-call-start//")
    Observable<DefaultResponse> startOpentokCall(@HeaderMap Map<String, String> headers,
                                                 @Query("pc_profile_id") String id,
                                                 @Query("whoscalling") String whosCalling);

    @GET("opentok-call-end/")
    Observable<DefaultResponse> endOpentokCall(@HeaderMap Map<String, String> headers);

    @GET("parent/device/wakeup/")
    Observable<DefaultResponse> wakeChildDevice(@HeaderMap Map<String, String> headers);

    /**
     * All three values are strings sent as form fields. A null one is left out of the body rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("parent/push-register/")
    Observable<DefaultResponse> pushRegister(@HeaderMap Map<String, String> headers,
                                             @Field("platform") String platform,
                                             @Field("device_id") String device_id,
                                             @Field("push_token") String push_token);

    @FormUrlEncoded
    @POST("parent/recover-password/")
    Observable<DefaultResponse> recoverPassword(@HeaderMap Map<String, String> headers,
                                                @Field("email") String email);

    @FormUrlEncoded
    @POST("parent/change-password/")
    Observable<DefaultResponse> changePassword(@HeaderMap Map<String, String> headers,
                                               @Field("old_password") String old_password,
                                               @Field("new_password") String new_password);

    @GET("parent/blockables/")
    Observable<Blockables> getBlockables(@HeaderMap Map<String, String> headers,
                                         @Query("pc_profile_id") String pc_profile_id);

    /**
     * web_id is URL-encoded into the path. Retrofit rejects a null path value, so a missing id
     * fails while the request is being built, before anything is sent.
     */
    @GET("parent/website/delete/{web_id}/")
    Observable<DefaultResponse> websiteDelete(@HeaderMap Map<String, String> headers,
                                              @Path("web_id") String web_id);

    /**
     * The delete goes through a POST with the id in the form body. It returns a ProfileObject
     * rather than a DefaultResponse.
     */
    @FormUrlEncoded
    @POST("parent/profile/delete/")
    Observable<ProfileObject> deleteChildObject(@HeaderMap Map<String, String> headers,
                                                @Field("pc_profile_id") String pc_profile_id);

    /**
     * device_id is an int and is written into the form body as its decimal string.
     */
    @FormUrlEncoded
    @POST("parent/device/delete/")
    Observable<DefaultResponse> deleteDevice(@HeaderMap Map<String, String> headers,
                                             @Field("device_id") int device_id);

    /**
     * All four switches are strings whose encoding the caller chooses. A null one is omitted, so
     * that key is not sent at all.
     */
    @FormUrlEncoded
    @POST("parent/notification-switch/")
    Observable<DefaultResponse> editNotificationConf(@HeaderMap Map<String, String> headers,
                                                 @Field("invalid_move") String invalid_move,
                                                 @Field("uninstall") String uninstall,
                                                 @Field("daily_usage") String daily_usage,
                                                 @Field("usage_end") String usage_end);

    @GET("parent/calendar/deactivate/{pc_profile_id}/")
    Observable<DefaultResponse> deleteCalendar(@HeaderMap Map<String, String> headers,
                                               @Path("pc_profile_id") String pc_profile_id);

    /**
     * The profile id goes in the path and the rest go in the form body. Because daypart is a List,
     * Retrofit writes one daypart field per element: two entries give daypart=a&daypart=b.
     */
    @FormUrlEncoded
    @POST("parent/calendar/create/{pc_profile_id}/")
    Observable<CalendarObject> createCalendar(@HeaderMap Map<String, String> headers,
                                              @Path("pc_profile_id") String pc_profile_id,
                                              @Field("daypart") List<String> daypart,
                                              @Field("app_ids") String app_ids,
                                              @Field("group_ids") String group_ids,
                                              @Field("website") String website,
                                              @Field("blockall") String blockall);

    @GET("parent/calendar/")
    Observable<CalendarObject> getCalendar(@HeaderMap Map<String, String> headers,
                                           @Query("pc_profile_id") String pc_profile_id);

    /**
     * Here pc_profile_id is an int sent in the body, unlike the calendar calls, which put it in
     * the path as a string. irule_app is repeated once per list element.
     */
    @FormUrlEncoded
    @POST("parent/instant-rule/create/")
    Observable<InstantRuleObject> createInstantRule(@HeaderMap Map<String, String> headers,
                                              @Field("pc_profile_id") int pc_profile_id,
                                              @Field("period") String period,
                                              @Field("irule_blockall") String irule_blockall,
                                              @Field("irule_app") List<String> irule_app,
                                              @Field("irule_group") String irule_group,
                                              @Field("website") String website);

    @GET("parent/bed-time/delete/{pc_profile_id}/")
    Observable<DefaultResponse> deleteBedtime(@HeaderMap Map<String, String> headers,
                                               @Path("pc_profile_id") String pc_profile_id);

    /**
     * pc_profile_id is again an int in the body. The weekday and weekend start and stop values are
     * sent as four separate string fields beside bed_time.
     */
    @FormUrlEncoded
    @POST("parent/bed-time/")
    Observable<CreateBedResponse> createBedtime(@HeaderMap Map<String, String> headers,
                                                @Field("pc_profile_id") int pc_profile_id,
                                                @Field("bed_time") String bed_time,
                                                @Field("wday_start") String wday_start,
                                                @Field("wday_stop") String wday_stop,
                                                @Field("wend_start") String wend_start,
                                                @Field("wend_stop") String wend_stop);



    @FormUrlEncoded
    @POST("parent/tour-taken/")
    Observable<DefaultResponse> finishTour(@HeaderMap Map<String, String> headers,
                                           @Field("action") String action);


    @GET("parent/profile/list/")
    Observable<ProfileObject> getChildList(@HeaderMap Map<String, String> headers);

    @GET("parent/notification-feed/")
    Observable<NotificationResponse> getNotificationFeed(@HeaderMap Map<String, String> headers);

    /**
     * All nine form fields are strings, including is_child and no_default_profile. Like logUser,
     * this returns a ProfileObject.
     */
    @FormUrlEncoded
    @POST("parent/register/")
    Observable<ProfileObject> registerUser(@HeaderMap Map<String, String> headers,
                                           @Field("password") String password,
                                           @Field("email") String email,
                                           @Field("language") String language,
                                           @Field("timezone") String timezone,
                                           @Field("mobile") String mobile,
                                           @Field("version") String version,
                                           @Field("os") String os,
                                           @Field("is_child") String is_child,
                                           @Field("no_default_profile") String no_default_profile);

    @FormUrlEncoded
    @POST("parent/account/purchase/")
    Observable<SubscriptionObject> validatePurchase(@HeaderMap Map<String, String> headers,
                                               @Field("store") String store,
                                               @Field("data") String data);

    @GET("parent/location/list/{pc_profile_id}/")
    Observable<FenceResponse> getFenceList(@HeaderMap Map<String, String> headers,
                                           @Path("pc_profile_id") String pc_profile_id);

    @FormUrlEncoded
    @POST("parent/location/add/{pc_profile_id}/")
    Observable<FenceObject> createFenceObject(@HeaderMap Map<String, String> headers,
                                              @Path("pc_profile_id") String pc_profile_id,
                                              @Field("label") String label,
                                              @Field("lat") String lat,
                                              @Field("lng") String lng,
                                              @Field("distance") String distance,
                                              @Field("notify_enter") String notify_enter,
                                              @Field("notify_leave") String notify_leave);

    /**
     * This POST mixes request styles: fence_id travels in the query string while the fence data
     * goes in the form body.
     */
    @FormUrlEncoded
    @POST("parent/location/edit/")
    Observable<FenceObject> editFenceObject(@HeaderMap Map<String, String> headers,
                                              @Query("fence_id") String fence_id,
                                              @Field("label") String label,
                                              @Field("lat") String lat,
                                              @Field("lng") String lng,
                                              @Field("distance") String distance,
                                              @Field("notify_enter") String notify_enter,
                                              @Field("notify_leave") String notify_leave);

    @GET("parent/location/delete/{fence_id}/")
    Observable<DefaultResponse> deleteFenceObject(@HeaderMap Map<String, String> headers,
                                              @Path("fence_id") String fence_id);

    /**
     * The file part is unnamed here because MultipartBody.Part carries its own name and headers.
     * label and age are named by the annotation, and each RequestBody keeps the content type it
     * was created with.
     */
    @Multipart
    @POST("parent/profile/add/")
    Observable<ChildObject> createChildObject(@HeaderMap Map<String, String> headers,
                                              @Part MultipartBody.Part file,
                                              @Part("label") RequestBody name,
                                              @Part("age") RequestBody age);

    /**
     * Seven parts are sent. The file part is unnamed because MultipartBody.Part holds its own
     * form-data name, and Retrofit omits any null part from the body.
     */
    @Multipart
    @POST("parent/account/edit/")
    Observable<ProfileObject> editParentAccount(@HeaderMap Map<String, String> headers,
                                                @Part("name") RequestBody name,
                                                @Part("language") RequestBody language,
                                                @Part("timezone") RequestBody timezone,
                                                @Part MultipartBody.Part file,
                                                @Part("mobile") RequestBody mobile,
                                                @Part("affiliate_code") RequestBody affiliate_code,
                                                @Part("unique_code") RequestBody unique_code);

    /**
     * child_id fills the path, and the file and label follow as multipart parts.
     */
    @Multipart
    @POST("parent/profile/edit/{child_id}/")
    Observable<ChildObject> editChildObject(@HeaderMap Map<String, String> headers,
                                            @Path("child_id") String childID,
                                            @Part MultipartBody.Part file,
                                            @Part("label") RequestBody name);

    /**
     * Returns a plain Retrofit Call instead of an Observable, so nothing is sent until the caller
     * runs execute or enqueue. rule_id goes in the query string.
     */
    @GET("parent/instant-rule/delete/")
    Call<DefaultResponse> deleteInstantRule(@HeaderMap Map<String, String> headers,
                                            @Query("rule_id") String rule_id);

    /**
     * Shares the instant-rule prefix with the delete call, but here the id is a path segment
     * rather than a query parameter.
     */
    @GET("parent/instant-rule/{rule_id}/")
    Observable<InstantRuleObject> getInstantRule(@HeaderMap Map<String, String> headers,
                                              @Path("rule_id") String rule_id);
}

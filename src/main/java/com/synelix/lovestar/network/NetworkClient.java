/*
 * Declares the app's HTTP API as a Retrofit service. Retrofit.create builds an implementation in
 * which each method turns its arguments into one POST request to a path from NetworkConstants and
 * returns an RxJava Observable of the decoded reply. Most calls are form-encoded, sending each
 * String under the key named in its @Field annotation. uploadImage and createGroup send multipart
 * bodies with a file part, while pointSystem and feedback send a whole object through the
 * converter registered on the Retrofit instance. Nothing is sent until the Observable is
 * subscribed, each subscription issues its own request, and no state is kept between calls.
 */
package com.synelix.lovestar.network;

import com.synelix.lovestar.pojo.AddDatingProfileResponse;
import com.synelix.lovestar.pojo.AddPersonalProfileResponse;
import com.synelix.lovestar.pojo.BaseResponse;
import com.synelix.lovestar.pojo.ComplaintList;
import com.synelix.lovestar.pojo.DatingProfileDataValues;
import com.synelix.lovestar.pojo.DeleteProfileUser;
import com.synelix.lovestar.pojo.FavouriteListResponse;
import com.synelix.lovestar.pojo.GetSearchDataResponse;
import com.synelix.lovestar.pojo.GroupsResponse;
import com.synelix.lovestar.pojo.LikesResponse;
import com.synelix.lovestar.pojo.MeetNewPeopleResponse;
import com.synelix.lovestar.pojo.PersonalProfileDataValues;
import com.synelix.lovestar.pojo.UploadImageResponse;
import com.synelix.lovestar.pojo.UserProfileResponse;
import com.synelix.lovestar.pojo.UserSettingsData;
import com.synelix.lovestar.pojo.ViewsResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface NetworkClient {

    //get user profile
    @FormUrlEncoded
    @POST(NetworkConstants.API_GET_PROFILE)
    Observable<UserProfileResponse> getUserProfile(@Field("user_id") String user_id);

    //get user dating profile
    @FormUrlEncoded
    @POST(NetworkConstants.API_GET_DATING_PROFILE)
    Observable<DatingProfileDataValues> getDatingProfileData(@Field("user_id") String user_id);

    //get user personal profile
    @FormUrlEncoded
    @POST(NetworkConstants.API_GET_PERSONAL_PROFILE)
    Observable<PersonalProfileDataValues> getPersonalProfileData(@Field("user_id") String user_id);

    //get user setting
    @FormUrlEncoded
    @POST(NetworkConstants.API_GET_USER_SETTINGS)
    Observable<UserSettingsData> getSettings(@Field("user_id") String user_id);

    //get fav list
    @FormUrlEncoded
    @POST(NetworkConstants.API_GET_FAV_LIST)
    Observable<FavouriteListResponse> getFavList(@Field("user_id") String user_id);

    //get search settings
    @FormUrlEncoded
    @POST(NetworkConstants.API_GET_SEARCH_SETTINGS)
    Observable<GetSearchDataResponse> getSearchSettings(@Field("user_id") String user_id);

    //get likes
    @FormUrlEncoded
    @POST(NetworkConstants.API_GET_LIKES)
    Observable<LikesResponse> getLikes(@Field("user_id") String user_id);

    //get views
    @FormUrlEncoded
    @POST(NetworkConstants.API_GET_VIEWS)
    Observable<ViewsResponse> getViews(@Field("user_id") String user_id);

    //get group chat list
    @FormUrlEncoded
    @POST(NetworkConstants.API_GROUP_CHAT)
    Observable<GroupsResponse> getGroupData(@Field("user_id") String user_id, @Field("latitude") String lat, @Field("longitude") String longitude);

    //get meet new peoples
    @FormUrlEncoded
    @POST(NetworkConstants.API_GET_NEW_PEOPLE)
    Observable<MeetNewPeopleResponse> getNewPeopleData(@Field("user_id") String user_id, @Field("start") String start, @Field("limit") String limit);

    //get other user profile
    @FormUrlEncoded
    @POST(NetworkConstants.API_GET_OTHER_PROFILE)
    Observable<UserProfileResponse> getOtherUserProfile(@Field("user_id") String user_id, @Field("view_user_id") String view_user_id);

    //add user settings
    @FormUrlEncoded
    @POST(NetworkConstants.API_ADD_USER_SETTINGS)
    Observable<UserProfileResponse> addSettings(@Field("user_id") String user_id,
                                                @Field("full_name") String full_name,
                                                @Field("gender") String gender,
                                                @Field("my_location") String my_location,
                                                @Field("dob") String dob,
                                                @Field("age") String age,
                                                @Field("latitude") String latitude,
                                                @Field("longitude") String longitude,
                                                @Field("message_notification") String message_notification,
                                                @Field("message_chat") String message_chat,
                                                @Field("likes_notification") String likes_notification,
                                                @Field("likes_chat") String likes_chat,
                                                @Field("views_notification") String views_notification,
                                                @Field("views_chat") String views_chat,
                                                @Field("new_chats_notification") String new_chats_notification,
                                                @Field("chat_msg_notification") String chat_msg_notification,
                                                @Field("new_faces_chat") String new_faces_chat,
                                                @Field("news_chat") String news_chat,
                                                @Field("recevied_time1") String recevied_time1,
                                                @Field("recevied_time2") String recevied_time2,
                                                @Field("online_status") String online_status,
                                                @Field("stay_online") String stay_online);

    //add dating profile
    @FormUrlEncoded
    @POST(NetworkConstants.API_ADD_DATING_PROFILE)
    Observable<AddDatingProfileResponse> addDatingProfileUser(@Field("user_id") String user_id,
                                                              @Field("search_for") String search_for,
                                                              @Field("age_from") String age_from,
                                                              @Field("age_to") String age_to,
                                                              @Field("looking_for") String looking_for,
                                                              @Field("about_me") String about_me,
                                                              @Field("what_for") String what_for);

    //add personal profile
    @FormUrlEncoded
    @POST(NetworkConstants.API_ADD_PERSONAL_PROFILE)
    Observable<AddPersonalProfileResponse> addPersonalProfileUser(@Field("user_id") String user_id,
                                                                  @Field("height") String height,
                                                                  @Field("weight") String weight,
                                                                  @Field("body_type") String body_type,
                                                                  @Field("eyes") String eyes,
                                                                  @Field("education") String education,
                                                                  @Field("language") String language,
                                                                  @Field("hair_colour") String hair_colour,
                                                                  @Field("body_has") String body_has,
                                                                  @Field("relationship") String relationship,
                                                                  @Field("kids") String kids,
                                                                  @Field("income") String income,
                                                                  @Field("smoking") String smoking,
                                                                  @Field("alcohol") String alcohol,
                                                                  @Field("living_arrangement") String living_arrangement,
                                                                  @Field("living_family") String living_family,
                                                                  @Field("car") String car,
                                                                  @Field("occupation") String occupation);

    //add self portrait profile
    @FormUrlEncoded
    @POST(NetworkConstants.API_ADD_SELF_PORTRAIT_PROFILE)
    Observable<AddPersonalProfileResponse> addSelfPortraitProfileUser(@Field("user_id") String user_id,
                                                                      @Field("favorite_music") String favorite_music,
                                                                      @Field("favorite_movie") String favorite_movie,
                                                                      @Field("favorite_book") String favorite_book,
                                                                      @Field("favorite_dishes") String favorite_dishes,
                                                                      @Field("favorite_country") String favorite_country,
                                                                      @Field("hobbies") String hobbies,
                                                                      @Field("favorite_places") String favorite_places,
                                                                      @Field("best_things") String best_things,
                                                                      @Field("terrible_things") String terrible_things,
                                                                      @Field("most_people") String most_people,
                                                                      @Field("can_you_forgive") String can_you_forgive,
                                                                      @Field("religion_your_life") String religion_your_life,
                                                                      @Field("any_pets") String any_pets,
                                                                      @Field("best_qualities") String best_qualities,
                                                                      @Field("shortcomings") String shortcomings,
                                                                      @Field("job_intresting") String job_intresting,
                                                                      @Field("adventurous_things") String adventurous_things,
                                                                      @Field("like_tv") String like_tv,
                                                                      @Field("about_swearing") String about_swearing);

    //user home data
    @FormUrlEncoded
    @POST(NetworkConstants.API_USER_HOME)
    Observable<BaseResponse> userHome(@Field("user_id") String user_id);

    //create OTP
    @FormUrlEncoded
    @POST(NetworkConstants.API_CREATE_OTP)
    Observable<BaseResponse> createOtp(@Field("mobile") String mobile,
                                       @Field("code") String code);

    //verify OTP
    @FormUrlEncoded
    @POST(NetworkConstants.API_VERIFY_OTP)
    Observable<BaseResponse> verifyOtp(@Field("mobile") String mobile,
                                       @Field("otp") String otp,
                                       @Field("type") String type,
                                       @Field("new") String new_mobile);

    //SignUp
    @FormUrlEncoded
    @POST(NetworkConstants.API_SIGN_UP_EMAIL)
    Observable<BaseResponse> signUp(@Field("full_name") String full_name,
                                    @Field("email") String email,
                                    @Field("mobile") String mobile,
                                    @Field("password") String password,
                                    @Field("latitude") String latitude,
                                    @Field("longitude") String longitude,
                                    @Field("device_type") String device_type,
                                    @Field("device_token") String device_token,
                                    @Field("login_type") String login_type,
                                    @Field("uid") String uid,
                                    @Field("search_country") String search_country,
                                    @Field("search_state") String search_state,
                                    @Field("search_city") String search_city,
                                    @Field("status") String status,
                                    @Field("dob") String dob,
                                    @Field("age") String age,
                                    @Field("my_location") String my_location,
                                    @Field("code") String code,
                                    @Field("gender") String gender);


    //login
    @FormUrlEncoded
    @POST(NetworkConstants.API_LOGIN_EMAIL)
    Observable<BaseResponse> login(@Field("mobile") String mobile,
                                   @Field("password") String password,
                                   @Field("latitude") String latitude,
                                   @Field("longitude") String longitude,
                                   @Field("device_type") String device_type,
                                   @Field("device_token") String device_token,
                                   @Field("login_type") String login_type,
                                   @Field("uid") String uid);

    //loginSocial
    @FormUrlEncoded
    @POST(NetworkConstants.API_LOGIN_SOCIAL)
    Observable<BaseResponse> loginSocial(@Field("uid") String uid,
                                         @Field("device_type") String device_type,
                                         @Field("device_token") String device_token);


    //set user preference
    @FormUrlEncoded
    @POST(NetworkConstants.API_USER_PREFERENCE)
    Observable<BaseResponse> userPreference(@Field("user_id") String user_id,
                                            @Field("preference") String preference);

    //change password
    @FormUrlEncoded
    @POST(NetworkConstants.API_CHANGE_PASSWORD)
    Observable<BaseResponse> changePassword(@Field("id") String id,
                                            @Field("old") String old,
                                            @Field("new") String new_ps);

    //make like unlike
    @FormUrlEncoded
    @POST(NetworkConstants.API_LIKE_UNLIKE_PEOPLE)
    Observable<DeleteProfileUser> likeUnlikePeople(@Field("user_id") String user_id,
                                                   @Field("like_user_id") String like_user_id,
                                                   @Field("type") String type);

    //fav people
    @FormUrlEncoded
    @POST(NetworkConstants.API_FAVORITE_PEOPLE)
    Observable<DeleteProfileUser> favPeople(@Field("user_id") String user_id,
                                            @Field("favourite_user_id") String favourite_user_id);

    //block user
    @FormUrlEncoded
    @POST(NetworkConstants.API_BLOCK_USER)
    Observable<DeleteProfileUser> blockUser(@Field("user_id") String user_id,
                                            @Field("block_user_id") String block_user_id);

    //search setting
    @FormUrlEncoded
    @POST(NetworkConstants.API_UPDATE_SEARCH_SETTINGS)
    Observable<GetSearchDataResponse> updateSearchSettings(@Field("user_id") String user_id,
                                                           @Field("search_country") String search_country,
                                                           @Field("search_city") String search_city,
                                                           @Field("search_state") String search_state,
                                                           @Field("search_gender") String search_gender,
                                                           @Field("search_what_for") String search_what_for,
                                                           @Field("search_age") String search_age);

    /**
     * user_id and status are named text parts, each a RequestBody the caller builds with its own
     * media type. profile_pic has no name in its annotation because a MultipartBody.Part already
     * carries its form name and filename, typically from MultipartBody.Part.createFormData(name,
     * fileName, body), and Retrofit rejects a name on such a parameter. Parts are written in
     * parameter order, so the file sits between the two text parts.
     */
    @Multipart
    @POST(NetworkConstants.API_UPLOAD_IMAGE)
    Observable<UploadImageResponse> uploadImage(@Part("user_id") RequestBody user_id,
                                                @Part MultipartBody.Part profile_pic,
                                                @Part("status") RequestBody status);

    /**
     * Posts the user id alone. The reply is read as DeleteProfileUser, the same type used by the
     * like, favourite, block, group, complaint and status calls, so one response handler can serve
     * all of these actions.
     */
    @FormUrlEncoded
    @POST(NetworkConstants.API_DELETE_PROFILE)
    Observable<DeleteProfileUser> deleteProfile(@Field("user_id") String user_id);

    /**
     * Same shape as deleteProfile, but posted to the logout path: one user_id field and a
     * DeleteProfileUser reply. The request goes out only on subscription, so the server learns of
     * the logout only if the returned Observable is actually subscribed.
     */
    @FormUrlEncoded
    @POST(NetworkConstants.API_LOGOUT)
    Observable<DeleteProfileUser> logoutProfile(@Field("user_id") String user_id);


    /**
     * Multipart like uploadImage, with the picture part last and unnamed. The five text values are
     * named parts that each need their own RequestBody.
     */
    @Multipart
    @POST(NetworkConstants.API_CREATE_GROUP)
    Observable<DeleteProfileUser> createGroup(@Part("create_user_id") RequestBody create_user_id,
                                              @Part("group_id") RequestBody group_id,
                                              @Part("group_name") RequestBody group_name,
                                              @Part("latitude") RequestBody latitude,
                                              @Part("longitude") RequestBody longitude,
                                              @Part MultipartBody.Part profile_pic);

    @POST(NetworkConstants.API_UPDATE_DEVICE_TOKEN)
    @FormUrlEncoded
    Observable<BaseResponse> updateDeviceToken(@Field("id") String id,
                                               @Field("device_type") String device_type,
                                               @Field("device_token") String device_token,
                                               @Field("type") String type);

    /**
     * Posts the member's user_id and the id of the group to join, decoded as DeleteProfileUser.
     * group_id is a plain form string here, whereas createGroup sends its group_id as a multipart
     * RequestBody.
     */
    @POST(NetworkConstants.API_JOIN_GROUP)
    @FormUrlEncoded
    Observable<DeleteProfileUser> joinGroup(@Field("user_id") String user_id,
                                            @Field("group_id") String group_id);

    /**
     * user_id is the sender and complaint_user_id the reported user. complaint and description are
     * separate form keys holding free strings, and the reply is decoded as DeleteProfileUser.
     */
    @POST(NetworkConstants.API_SUBMIT_COMPLAINT)
    @FormUrlEncoded
    Observable<DeleteProfileUser> submitComp(@Field("user_id") String user_id,
                                             @Field("complaint_user_id") String complaint_user_id,
                                             @Field("complaint") String complaint,
                                             @Field("description") String description);

    @POST(NetworkConstants.API_GET_COMPLAINT)
    Observable<ComplaintList> getListComplaint();

    /**
     * Form post of user_id, subject and message. The reply is a BaseResponse, like the account
     * calls, rather than DeleteProfileUser.
     */
    @POST(NetworkConstants.API_USER_REPORT)
    @FormUrlEncoded
    Observable<BaseResponse> userReport(@Field("user_id") String user_id,
                                        @Field("subject") String subject,
                                        @Field("message") String message);

    /**
     * The Java parameter is named id, but only the annotation string reaches the request, so the
     * server receives it as "user_id".
     */
    @POST(NetworkConstants.API_UPDATE_STATUS)
    @FormUrlEncoded
    Observable<DeleteProfileUser> updateStatus(@Field("user_id") String id,
                                               @Field("status") String status);

    @POST(NetworkConstants.API_POINT_SYSTEM)
    Observable<BaseResponse> pointSystem(@Body JSONObject jsonObject);

    /**
     * The request body is a BaseResponse instance, the same class used to decode replies,
     * serialized by the registered converter. Whatever fields the caller sets on it become the
     * payload, and the reply is decoded into a new BaseResponse.
     */
    @POST(NetworkConstants.API_FEEDBACK)
    Observable<BaseResponse> feedback(@Body BaseResponse body);

    /**
     * Form post of the user id. The reply is read as a plain BaseResponse, so the invite code is
     * available to the caller only through a field that BaseResponse maps.
     */
    @POST(NetworkConstants.API_GET_INVITE_CODE)
    @FormUrlEncoded
    Observable<BaseResponse> getInviteCode(@Field("user_id") String user_id);

}

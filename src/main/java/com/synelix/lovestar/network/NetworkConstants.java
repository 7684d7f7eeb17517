/*
 * Holds the string constants the network layer shares: relative endpoint paths named by
 * NetworkClient's @POST annotations, plus request keys, a log tag, a timeout and a device type
 * value. They are static final literals because Java annotation values must be compile-time
 * constants, and a path computed at run time could not appear in @POST.
 */
package com.synelix.lovestar.network;

/**
 * Every member is public static, so each is read through the class name, for example
 * NetworkConstants.API_LOGIN_EMAIL, with no instance needed.
 */
public class NetworkConstants {

    public static final String NETWORK_TAG = "th_network_log";
    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_DEVICE_TOKEN = "device_token";

    // add bank
    public static final String API_ADD_BANK = "addBankDetail";
    /**
     * Each API_ path is joined to the Retrofit base URL. Having no leading slash, it is appended
     * to the base path, so a base URL ending in .../api/ turns this one into
     * .../api/addDatingProfile.
     */
    public static final String API_ADD_DATING_PROFILE = "addDatingProfile";
    public static final String API_ADD_PAN = "addPanDetail";
    public static final String API_ADD_PERSONAL_PROFILE = "addPersonalInfoProfile";
    public static final String API_ADD_SELF_PORTRAIT_PROFILE = "addSelfPortraitProfile";
    public static final String API_ADD_USER_SETTINGS = "userSetting";
    public static final String API_ADD_WALLET = "addWallet";
    public static final String API_BLOCK_USER = "blockUser";
    public static final String API_CHANGE_PASSWORD = "changePassword";
    public static final String API_CONFIRM_PAYMENT = "confirmPayment";
    public static final String API_CONTACT_US = "contactUs";
    public static final String API_CREATE_GROUP = "groupCreate";
    public static final String API_CREATE_OTP = "createOtp";
    /**
     * deleteProfile posts to this path.
     */
    public static final String API_DELETE_PROFILE = "userDeleteAccount";
    public static final String API_EDIT_PROFILE = "editProfileUser";
    public static final String API_FAVORITE_PEOPLE = "userFavourite";
    public static final String API_FEEDBACK = "feedback";
    public static final String API_FOOTBALL = "Foo";
    public static final String API_GET_ACCOUNT = "myAccount";
    public static final String API_GET_ALL_DISPUTE = "disputeList";
    public static final String API_GET_BANK_PAN = "getBankPanDetail";
    public static final String API_GET_CHAT = "getChat";
    public static final String API_GET_COMPLAINT = "getComplaintList";
    public static final String API_GET_DATING_PROFILE = "getDatingProfile";
    public static final String API_GET_FAV_LIST = "userFavouriteList";
    public static final String API_GET_INVITE_CODE = "getInviteCode";
    public static final String API_GET_ITEM = "getItem";
    public static final String API_GET_JOINED_LEAGUE = "getJoinedLeagues";
    public static final String API_GET_LIKES = "userLikesList";
    public static final String API_GET_MEMBERSHIP_PLANS = "membershipPlan";
    public static final String API_GET_MESSAGE = "getMessage";
    public static final String API_GET_MY_ORDERS = "userMyOrder";
    public static final String API_GET_NEW_PEOPLE = "meetNewPeople";
    public static final String API_GET_OTHER_PROFILE = "getOtherUserProfile";
    public static final String API_GET_PERSONAL_PROFILE = "getPersonalInfoProfile";
    public static final String API_GET_PROFILE = "userMyProfile";
    /**
     * getSearchSettings reads from searchDataGet, while updateSearchSettings posts to the
     * different path searchPeople. Both decode GetSearchDataResponse.
     */
    public static final String API_GET_SEARCH_SETTINGS = "searchDataGet";
    public static final String API_GET_SELLER_PROFILE = "getSellerProfile";
    public static final String API_GET_USER_SETTINGS = "userGetSetting";
    public static final String API_GET_VIEWS = "userViewsList";
    public static final String API_GET_WALLET = "getWallet";
    public static final String API_GROUP_CHAT = "groupChatList";
    public static final String API_JOIN_GROUP = "groupJoin";
    public static final String API_JOIN_LEAGUE = "joinLeague";
    public static final String API_LIKE_UNLIKE_PEOPLE = "userLikes";
    public static final String API_LOGIN_EMAIL = "login";
    public static final String API_LOGIN_SOCIAL = "loginSocial";
    public static final String API_LOGOUT = "logout";
    public static final String API_MAKE_OFFER = "makeAnOffer";
    public static final String API_ORDERD_ITEMS = "myOrderItems";
    public static final String API_PLACE_ORDER = "placeOrder";
    /**
     * pointSystem posts to this path; it is the one call here that sends a JSONObject as its body.
     */
    public static final String API_POINT_SYSTEM = "ruleData";
    public static final String API_POST_AD = "uploadItem";
    /**
     * Unlike the other API_ values, this is a full URL with a query string. If given to a Retrofit
     * method annotation, an absolute URL is used as it stands and the base URL is ignored.
     */
    public static final String API_PUBLIC_IP = "https://api.ipify.org?format=json";
    public static final String API_REMOVE_FAV = "removeFavourite";
    public static final String API_SAVE_TEAM = "saveTeam";
    public static final String API_SELECT_ORDER = "selectOrder";
    public static final String API_SEND_MESSAGE = "sendMessage";
    public static final String API_SIGN_UP_EMAIL = "register";
    public static final String API_SUBMIT_COMPLAINT = "userSubmitComplaint";
    public static final String API_UPDATE_DEVICE_TOKEN = "updateDeviceToken";
    /**
     * Target of updateSearchSettings, which sends country, city, state, gender, what_for and age
     * search fields.
     */
    public static final String API_UPDATE_SEARCH_SETTINGS = "searchPeople";
    public static final String API_UPDATE_SETTING = "updateSetting";
    public static final String API_UPDATE_STATUS = "userUpdateStatus";
    public static final String API_UPLOAD_IMAGE = "uploadImage";
    /**
     * userHome posts only the user id to this path and decodes a BaseResponse.
     */
    public static final String API_USER_HOME = "getHomePageData";
    public static final String API_USER_PREFERENCE = "userPrefrence";
    public static final String API_USER_REPORT = "userReport";
    public static final String API_VERIFY_OTP = "verifyOtp";
    /**
     * A plain int with no unit attached; the TimeUnit is chosen wherever the value is applied.
     */
    public static final int RF_API_SERVICE_SOCKET_TIMEOUT = 60;
    public static final String DEVICE_TYPE = "android";
    /**
     * This is an int, but updateDeviceToken's type field takes a String, so it must be converted
     * first; String.valueOf(0) sends "0".
     */
    public static final int TYPE_API_UPDATE_DEVICE_TOKEN = 0;


}

/*
 * A user's free-text self-portrait answers, one string per question, plus the record id and the
 * owning user id.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class SelfPortraitBean {

    @SerializedName("id")
    public String id;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("most_people")
    public String mostPeople;
    @SerializedName("shortcomings")
    public String shortcomings;
    @SerializedName("adventurous_things")
    public String adventurousThings;
    @SerializedName("religion_your_life")
    public String religionYourLife;
    @SerializedName("any_pets")
    public String anyPets;
    /**
     * The key job_intresting keeps the spelling that comes from the server. Renaming the Java
     * field leaves parsing unchanged, but editing the annotation string stops the value from being
     * read.
     */
    @SerializedName("job_intresting")
    public String jobIntresting;
    @SerializedName("terrible_things")
    public String terribleThings;
    @SerializedName("like_tv")
    public String likeTv;
    @SerializedName("can_you_forgive")
    public String canYouForgive;
    @SerializedName("favorite_music")
    public String favoriteMusic;
    @SerializedName("best_qualities")
    public String bestQualities;
    @SerializedName("favorite_dishes")
    public String favoriteDishes;
    @SerializedName("about_swearing")
    public String aboutSwearing;
    @SerializedName("favorite_movie")
    public String favoriteMovie;
    @SerializedName("favorite_book")
    public String favoriteBook;
    @SerializedName("best_things")
    public String bestThings;
    @SerializedName("hobbies")
    public String hobbies;
    @SerializedName("favorite_country")
    public String favoriteCountry;
    /**
     * Every answer is a String, and a missing key leaves it null rather than empty, so display
     * code must handle null for each field.
     */
    @SerializedName("favorite_places")
    public String favoritePlaces;
}

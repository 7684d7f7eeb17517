package com.synelix.lovestar.utils;

import java.util.ArrayList;

/**
 * City, state and country of each place the PlacesAutoCompleteAdapter suggests, at the same
 * index as its suggestion. An unknown part is "".
 */
public class PlaceAPI {

    public static ArrayList<String> cityList = new ArrayList<>();
    public static ArrayList<String> stateList = new ArrayList<>();
    public static ArrayList<String> countryList = new ArrayList<>();
}

/*
 * Turns typed text into place suggestions for an autocomplete field. The Filter passes the text to
 * findPlaces away from the main thread. publishResults then builds the display strings and three
 * part lists, swaps in resultList and PlaceAPI's static lists together, and notifies the view.
 * getCount and getItem read only resultList, so they show the last completed filter pass.
 */
package com.synelix.lovestar.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.synelix.lovestar.utils.PlaceAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Place suggestions for a typed name, found through the platform Geocoder. Each suggestion reads
 * "city, state, country" (empty parts left out), and PlaceAPI's lists get its parts at the same
 * index when the suggestions are shown.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> {

    private ArrayList<String> resultList = new ArrayList<>();
    private Geocoder geocoder;

    /**
     * resource is a layout whose root is a TextView.
     */
    public PlacesAutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
        // The default locale sets the language of the place names the Geocoder returns.
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's own thread, so the lookup may block.
                FilterResults results = new FilterResults();
                // A null constraint leaves values null and count 0, so publishing clears every
                // list.
                if (constraint != null) {
                    List<Address> addresses = findPlaces(constraint.toString());
                    results.values = addresses;
                    results.count = addresses.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                ArrayList<String> places = new ArrayList<>();
                ArrayList<String> cities = new ArrayList<>();
                ArrayList<String> states = new ArrayList<>();
                ArrayList<String> countries = new ArrayList<>();
                if (results.values != null) {
                    for (Address address : (List<Address>) results.values) {
                        // Each missing part becomes "" so the four lists stay aligned. For
                        // example, a null locality, admin area "Ontario" and country "Canada" give
                        // "Ontario, Canada", with "" at that index in cities.
                        String city = address.getLocality() == null ? "" : address.getLocality();
                        String state = address.getAdminArea() == null ? "" : address.getAdminArea();
                        String country = address.getCountryName() == null ? "" : address.getCountryName();
                        ArrayList<String> parts = new ArrayList<>();
                        for (String part : new String[]{city, state, country}) {
                            if (!part.isEmpty()) {
                                parts.add(part);
                            }
                        }
                        places.add(TextUtils.join(", ", parts));
                        cities.add(city);
                        states.add(state);
                        countries.add(country);
                    }
                }
                // All four lists are replaced rather than cleared in place, so each pass starts
                // empty and their indices match.
                resultList = places;
                PlaceAPI.cityList = cities;
                PlaceAPI.stateList = states;
                PlaceAPI.countryList = countries;
                // With no results the view is told its data is invalid rather than merely changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    private List<Address> findPlaces(String name) {
        try {
            // At most 5 matches are requested, and any exception from the lookup yields an empty
            // list instead of an error.
            return geocoder.getFromLocationName(name, 5);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}

/*
 * Gson model: an id plus titles, read from the JSON key titles or results.
 */
package com.dravonex.tmdb2.entities;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AlternativeTitles {
    public Integer id;
    @SerializedName(alternate = {"results"}, value = "titles")
    public List<Object> titles;
}

/*
 * Gson model: an id plus keywords, read from the JSON key keywords or results.
 */
package com.dravonex.tmdb2.entities;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Keywords {
    public Integer id;
    @SerializedName(alternate = {"results"}, value = "keywords")
    public List<Object> keywords;
}

package com.dravonex.tmdb2.entities;

import java.util.List;

import annotations.JsonNameAlias;

public class Keywords {
    public Integer id;
    /**
     * Filled from either a "keywords" or a "results" key in the JSON.
     */
    @JsonNameAlias(alternate = {"results"}, value = "keywords")
    public List<Object> keywords;
}

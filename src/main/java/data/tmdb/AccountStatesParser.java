/*
 * Fills a BaseAccountStates object from a JSON object. The id is read as an int. "rated" is read
 * as a boolean, or, when that read throws, as a rating object decoded through the adapter, with
 * rated then set to true.
 */
package data.tmdb;

import com.dravonex.tmdb2.entities.BaseAccountStates;
import com.dravonex.tmdb2.entities.RatingObject;

import json.JsonObject;

import app.platform.DelegatingAdapter;

public abstract class AccountStatesParser {
    public static final ThreadLocal parserCache = new ThreadLocal();

    public static void parseAccountStates(DelegatingAdapter adapter, JsonObject reader, BaseAccountStates states) {
        states.id = Integer.valueOf(reader.get("id").getAsInt());
        try {
            states.rated = Boolean.valueOf(reader.get("rated").getAsBoolean());
        } catch (Exception e) {
            // "rated" holds a rating object instead of a boolean
            states.rated = true;
            states.rating = (RatingObject) adapter.fromJson(reader.get("rated"), RatingObject.class);
        }
    }
}

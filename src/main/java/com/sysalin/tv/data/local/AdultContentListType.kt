/*
 * Gson type token that keeps the List<String> element type, so a JSON string array can be parsed.
 */
package com.sysalin.tv.data.local

import com.google.gson.reflect.TypeToken

class AdultContentListType : TypeToken<List<String>>()

package episodemap

import okhttp3.ResponseBody

/** The whole body as text; an absent body reads as empty. */
fun ResponseBody?.readBodyString(): String = this?.string().orEmpty()

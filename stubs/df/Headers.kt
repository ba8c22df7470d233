// Stand-in name for retrofit2.http.Headers (minified as df.Headers): the real Retrofit annotation.
package df

typealias Headers = retrofit2.http.Headers

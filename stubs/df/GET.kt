// Stand-in name for retrofit2.http.GET (minified as df.GET): the real Retrofit annotation.
package df

typealias GET = retrofit2.http.GET

// Stand-in name for retrofit2.http.PUT (minified as df.PUT): the real Retrofit annotation.
package df

typealias PUT = retrofit2.http.PUT

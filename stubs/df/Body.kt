// Stand-in name for retrofit2.http.Body (minified as df.Body): the real Retrofit annotation.
package df

typealias Body = retrofit2.http.Body

// Stand-in name for retrofit2.http.Header (minified as df.Header): the real Retrofit annotation.
package df

typealias Header = retrofit2.http.Header

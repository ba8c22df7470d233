// Stand-in name for retrofit2.http.POST (minified as df.POST): the real Retrofit annotation.
package df

typealias POST = retrofit2.http.POST

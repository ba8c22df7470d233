// Stand-in name for retrofit2.Response (minified as af.Response): the real Retrofit class.
package af

typealias Response<T> = retrofit2.Response<T>

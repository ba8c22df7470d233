// Stand-in name for retrofit2.Response (renamed httpclient.ApiResponse): the real Retrofit class.
package httpclient

typealias ApiResponse<T> = retrofit2.Response<T>

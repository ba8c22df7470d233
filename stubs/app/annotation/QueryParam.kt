// Stand-in name for retrofit2.http.Query (renamed app.annotation.QueryParam): the real Retrofit annotation.
package app.annotation

typealias QueryParam = retrofit2.http.Query

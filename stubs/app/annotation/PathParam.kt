// Stand-in name for retrofit2.http.Path (renamed app.annotation.PathParam): the real Retrofit annotation.
package app.annotation

typealias PathParam = retrofit2.http.Path

// Stand-in name for retrofit2.http.GET (renamed app.annotation.HttpGet): the real Retrofit annotation.
package app.annotation

typealias HttpGet = retrofit2.http.GET

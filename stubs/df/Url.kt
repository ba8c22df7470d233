// Stand-in name for retrofit2.http.Url (minified as df.Url): the real Retrofit annotation.
package df

typealias Url = retrofit2.http.Url

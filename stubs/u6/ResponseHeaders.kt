// Stand-in for u6.ResponseHeaders, a minified HTTP library's response headers: each name with its values, in order.
package u6

class ResponseHeaders(val multimap: Map<String, List<String>>)

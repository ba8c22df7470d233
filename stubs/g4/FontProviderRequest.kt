// Stand-in for g4.FontProviderRequest, the minified androidx.core.provider.FontRequest: which font to ask a font
// provider for, and the certificate sets the provider may be signed with.
package g4

class FontProviderRequest(
    val providerAuthority: String,
    val providerPackage: String,
    val query: String,
    val certificates: List<List<ByteArray>>,
)

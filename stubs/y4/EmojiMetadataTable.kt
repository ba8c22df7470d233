// Stand-in for y4.EmojiMetadataTable, the minified emoji2 flatbuffer MetadataList: where the emoji metadata table
// sits in the font's buffer.
package y4

import java.nio.ByteBuffer

class EmojiMetadataTable {
    lateinit var buffer: ByteBuffer
    var tablePosition: Int = 0
    var vtableStart: Int = 0
    var vtableSize: Int = 0
}

// Stand-in for androidx.media3.common.ByteBufferDataReader: a reader that can also fill a ByteBuffer.
package androidx.media3.common

import java.nio.ByteBuffer

interface ByteBufferDataReader {
    fun supportsByteBufferRead(): Boolean

    fun read(buffer: ByteBuffer, length: Int): Int
}

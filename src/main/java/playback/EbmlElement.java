/*
 * Immutable record of one EBML element's id, start offset, header length and payload size, with a
 * flag for elements whose size is unknown. It derives where the payload starts and where the
 * element ends. It compares, hashes and prints by all five fields.
 */
package playback;

import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class EbmlElement {
    public final long dataSize;
    public final long id;
    public final int headerSize;
    public final long offset;
    public final boolean unknownSize;

    public EbmlElement(long id, long offset, int headerSize, long dataSize, boolean unknownSize) {
        this.id = id;
        this.offset = offset;
        this.headerSize = headerSize;
        this.dataSize = dataSize;
        this.unknownSize = unknownSize;
    }

    /**
     * Null for an unknown-size element; otherwise offset plus header plus payload, for example 100
     * + 12 + 500 = 612.
     */
    public final Long endPosition() {
        if (this.unknownSize) {
            return null;
        }
        return Long.valueOf(this.offset + this.headerSize + this.dataSize);
    }

    /**
     * Does not check unknownSize, since the header length is known either way.
     */
    public final long dataOffset() {
        return this.offset + this.headerSize;
    }

    public final long getDataSize() {
        return this.dataSize;
    }

    public final int getHeaderSize() {
        return this.headerSize;
    }

    public final long getId() {
        return this.id;
    }

    public final boolean isUnknownSize() {
        return this.unknownSize;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof EbmlElement) {
            EbmlElement e = (EbmlElement) object;
            // Offset is part of equality, so two elements with the same id at different positions
            // are not equal.
            return this.id == e.id &&
                   this.offset == e.offset &&
                   this.headerSize == e.headerSize &&
                   this.dataSize == e.dataSize &&
                   this.unknownSize == e.unknownSize;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes id, offset, headerSize, dataSize and then unknownSize, the same fields that
        // equals compares.
        int result = HashCombiner.mixLong(Long.hashCode(this.id) * 31, 31, this.offset);
        result = HashCombiner.mixLong(HashCombiner.mixInt(this.headerSize, result, 31), 31, this.dataSize);
        return Boolean.hashCode(this.unknownSize) + result;
    }

    @Override
    public String toString() {
        StringBuilder sb = HashCombiner.startWithLong(this.id, "EbmlElement(id=", ", offset=");
        sb.append(this.offset);
        sb.append(", headerSize=");
        sb.append(this.headerSize);
        StringHelpers.appendLongBetween(this.dataSize, ", dataSize=", ", unknownSize=", sb);
        return StringHelpers.appendBoolThenStr(sb, this.unknownSize, ")");
    }
}

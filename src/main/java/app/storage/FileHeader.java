/*
 * Reads and writes a fixed 24-byte header through Data streams, in the order major version, minor
 * version, timestamp, length, all big-endian. Headers compare by value over all four fields.
 */
package app.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class FileHeader {
	public final int majorVersion;
	public final int minorVersion;
	public final long timestamp;
	public final long length;

	/**
	 * The parameter order, with timestamp first, differs from the field order and the on-disk
	 * order, so callers must match arguments by position.
	 */
	public FileHeader(long timestamp, int majorVersion, int minorVersion, long length) {
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.timestamp = timestamp;
		this.length = length;
	}

	/**
	 * Only the first 24 bytes are read and any later bytes are ignored. A shorter file makes a
	 * read throw EOFException.
	 */
	public static FileHeader readFrom(File file) throws IOException {
		try (var dis = new DataInputStream(new FileInputStream(file))) {
			var majorVersion = dis.readInt();
			var minorVersion = dis.readInt();
			var timestamp = dis.readLong();
			var length = dis.readLong();
			return new FileHeader(timestamp, majorVersion, minorVersion, length);
		}
	}

	public final void writeTo(File file) throws IOException {
		// The result of delete is ignored. Opening the stream without append then truncates any
		// file that still exists.
		file.delete();
		try (var dos = new DataOutputStream(new FileOutputStream(file))) {
			dos.writeInt(majorVersion);
			dos.writeInt(minorVersion);
			dos.writeLong(timestamp);
			dos.writeLong(length);
		}
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || !(o instanceof FileHeader)) return false;
		FileHeader that = (FileHeader) o;
		return minorVersion == that.minorVersion && timestamp == that.timestamp && majorVersion == that.majorVersion && length == that.length;
	}

	@Override
	public final int hashCode() {
		// Hashes the same four fields that equals compares, so equal headers hash alike.
		return Objects.hash(minorVersion, timestamp, majorVersion, length);
	}
}

/*
 * Carries one indexed block of bytes and a flag marking the final block.
 */
package app.storage;

public final class DataChunk {
	public final int index;
	public final byte[] data;
	public final boolean last;

	public DataChunk(byte[] data, int index, boolean last) {
		this.index = index;
		this.data = data;
		this.last = last;
	}
}

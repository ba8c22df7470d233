/*
 * Sink for JSON output pieces: single chars, strings, member names and longs.
 */
package app.serialization;

public interface JsonValueWriter {
    void writeChar(char c);
    void writeString(String s);
    void writeName(String name);
    void writeLong(long value);
}

/*
 * Contract for decoding a slice of a char array into an int.
 */
package app.serialization;

public interface CharArrayDecoder {

    int decode(char[] source, int start, int end);
}

/*
 * Static helper that casts a StreamSource to MetaRepository and returns its streams flow for one
 * type and video id, passing null as the third argument; a source that is not a MetaRepository
 * throws ClassCastException.
 */
package app.data.sync;

import app.sync.MetaRepository;

import kotlinx.coroutines.flow.Flow;

public interface StreamSource {
    static Flow streamsFor(StreamSource source, String type, String videoId) {
        return ((MetaRepository) source).streams(type, videoId, null);
    }
}

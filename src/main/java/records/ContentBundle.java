/*
 * Groups a type code and a title with five lists of media entries, and exposes each list
 * read-only.
 */
package records;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContentBundle {
    public final int type;
    public final String title;
    public final List videos;
    public final List audio;
    public final List subtitles;
    public final List captions;
    public final List chapters;

    public ContentBundle(int type, String title, ArrayList videoList, ArrayList audioList, ArrayList subtitleList,
                         ArrayList captionList, ArrayList chapterList) {
        this.type = type;
        this.title = title;
        // Each list is wrapped in a read-only view, not copied. A caller that keeps the ArrayList
        // can still change what this bundle shows, and a null argument makes unmodifiableList
        // throw NullPointerException.
        this.videos = Collections.unmodifiableList(videoList);
        this.audio = Collections.unmodifiableList(audioList);
        this.subtitles = Collections.unmodifiableList(subtitleList);
        this.captions = Collections.unmodifiableList(captionList);
        this.chapters = Collections.unmodifiableList(chapterList);
    }
}

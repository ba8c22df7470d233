// Stand-in for androidx.media3.common.TrackGroup (media3-common, Android-only; not on Maven Central): the formats of one group of tracks, of the type of their MIME type; toBundle/fromBundle carry their ids, labels, languages and MIME types.
package androidx.media3.common;

public final class TrackGroup {
    public final int length;
    public final int type;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        this.formats = formats.clone();
        this.length = formats.length;
        this.type = formats.length == 0 ? -1 : MimeTypes.getTrackType(formats[0].sampleMimeType);
    }

    public Format getFormat(int index) { return formats[index]; }

    /** The group as a Bundle: each format's id, label, language and sample MIME type, in order. */
    public android.os.Bundle toBundle() {
        android.os.Bundle bundle = new android.os.Bundle();
        java.util.ArrayList<android.os.Bundle> list = new java.util.ArrayList<>();
        for (Format format : formats) {
            android.os.Bundle entry = new android.os.Bundle();
            entry.putString("id", format.id);
            entry.putString("label", format.label);
            entry.putString("language", format.language);
            entry.putString("sampleMimeType", format.sampleMimeType);
            list.add(entry);
        }
        bundle.putParcelableArrayList("formats", list);
        return bundle;
    }

    /** The group that toBundle wrote. */
    public static TrackGroup fromBundle(android.os.Bundle bundle) {
        java.util.ArrayList<android.os.Bundle> list = bundle.getParcelableArrayList("formats");
        Format[] formats = new Format[list == null ? 0 : list.size()];
        for (int i = 0; i < formats.length; i++) {
            android.os.Bundle entry = list.get(i);
            formats[i] = new Format.Builder().setId(entry.getString("id")).setLabel(entry.getString("label"))
                .setLanguage(entry.getString("language")).setSampleMimeType(entry.getString("sampleMimeType")).build();
        }
        return new TrackGroup(formats);
    }
}

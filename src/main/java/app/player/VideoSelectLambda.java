/*
 * Zero-argument handler that passes a stored video to a callback. Variants 0 to 2 pass the Video
 * object, and any other variant passes its id.
 */
package app.player;

import com.sysalin.tv.domain.model.Video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class VideoSelectLambda implements Function0 {
    public final int variant;
    public final Function1 onVideo;
    public final Video video;

    public VideoSelectLambda(Function1 onVideo, Video video, int variant) {
        this.variant = variant;
        this.onVideo = onVideo;
        this.video = video;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.onVideo.invoke(this.video);
                return Unit.INSTANCE;
            case 1:
                this.onVideo.invoke(this.video);
                return Unit.INSTANCE;
            case 2:
                this.onVideo.invoke(this.video);
                return Unit.INSTANCE;
            default:
                // The callback is a raw Function1, so nothing checks at compile time that it
                // accepts an id here rather than a Video.
                this.onVideo.invoke(this.video.getId());
                return Unit.INSTANCE;
        }
    }
}

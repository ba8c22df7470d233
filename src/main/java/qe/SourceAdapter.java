/*
 * AuthHttpException subclass that takes its primary and secondary parser kinds and its codec from
 * static fields of ParserRegistry and CodecRegistry. The constructor passes its arguments straight
 * to the superclass.
 */
package qe;

import ge.AuthHttpException;

import parser.LinkHandler;
import parser.UrlParserBase;

import java.util.List;
import java.util.Objects;

import app.util.AppUtils;
import app.util2.AppUtils2;

public final class SourceAdapter extends AuthHttpException {
    public Ack config;

    public SourceAdapter(String str, int i, List list) {
        super(str, i, list);
    }

    @Override // ge.AuthHttpException
    public final UrlParserBase getPrimaryKind() {
        return re.ParserRegistry.primary;
    }

    @Override // ge.AuthHttpException
    public final UrlParserBase getSecondaryKind() {
        return re.ParserRegistry.secondary;
    }

    @Override // ge.AuthHttpException
    public final AppUtils2 createLinkHandler(LinkHandler linkHandlerFactory) {
        Objects.requireNonNull(linkHandlerFactory, "LinkHandler is null");
        // The value checked here is null, so this call throws NullPointerException with the
        // message "downloader is null" and the method does not return a handler.
        Objects.requireNonNull(null, "downloader is null");
        throw null;
    }

    @Override // ge.AuthHttpException
    public final AppUtils getCodec() {
        return re.CodecRegistry.codec;
    }
}

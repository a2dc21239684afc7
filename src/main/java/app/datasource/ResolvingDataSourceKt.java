package app.datasource;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.ResolvingDataSource;

/**
 * Default URI resolution: returns the URI unchanged.
 */
public final class ResolvingDataSourceKt {

    public static Uri resolveUri(ResolvingDataSource.Resolver resolver, Uri uri) {
        // The resolver is ignored; the given Uri instance is returned as is.
        return uri;
    }
}

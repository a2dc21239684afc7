package app.datasource;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

/**
 * Creates a data source through the given factory.
 */
public final class HttpDataSourceFactoryKt {

    public static DataSource createDataSource(HttpDataSource.Factory factory) {
        // Only forwards; the factory alone decides how the source is configured.
        return factory.createDataSource();
    }
}

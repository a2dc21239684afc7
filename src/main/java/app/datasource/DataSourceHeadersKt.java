package app.datasource;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.Map;

/**
 * Default response headers of a {@link DataSource}: always empty.
 */
public final class DataSourceHeadersKt {

    /**
     * dataSource is ignored; the same immutable empty map is always returned.
     */
    public static Map getResponseHeaders(DataSource dataSource) {
        return Collections.emptyMap();
    }
}

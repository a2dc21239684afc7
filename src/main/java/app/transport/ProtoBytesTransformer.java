/*
 * Turns a Report into UTF-8 bytes by encoding it with the shared ReportTransport encoder, offered
 * through one shared INSTANCE.
 */
package app.transport;

import com.google.android.datatransport.Transformer;

import report.Report;

import java.nio.charset.Charset;

public final class ProtoBytesTransformer implements Transformer {
    public static final ProtoBytesTransformer INSTANCE = new ProtoBytesTransformer();

    @Override
    public Object apply(Object obj) {
        return ReportTransport.ENCODER.encode((Report) obj).getBytes(Charset.forName("UTF-8"));
    }
}

// Sync helper (minified name): writes a line to the sync log and builds the OTException to throw.
package errors;

import com.ixsano.api.OTException;
import com.ixsano.sync.common.SyncManagerCommon;

public final class SyncErrorFactory {

    private SyncErrorFactory() {
    }

    /** Logs logLine through smc (when there is one) and returns an OTException with message. */
    public static OTException logAndCreate(SyncManagerCommon smc, String logLine, String message) {
        if (smc != null) {
            smc.UpdateSyncLog(logLine);
        }
        return new OTException(message);
    }
}

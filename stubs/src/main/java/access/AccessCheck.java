// Shared helper: premium (plus) access, decided each time from the user's current plus subscription state.
package access;

import com.ixsano.modules.plus.IxsaNoPlus;

public final class AccessCheck {

    private AccessCheck() {
    }

    /** true while the user has an active plus subscription */
    public static boolean hasAccess() {
        return new IxsaNoPlus().isUserPlus();
    }

    /** true while the user has an active plus subscription (walls are blocked for them, as with isAdFree) */
    public static boolean isBlocked() {
        return hasAccess();
    }

    public static boolean isAllowed() {
        return hasAccess();
    }

    public static boolean isAccessAllowed() {
        return hasAccess();
    }

    public static boolean isAccessGranted() {
        return hasAccess();
    }

    public static boolean isGranted() {
        return hasAccess();
    }

    public static boolean isPremiumUser() {
        return hasAccess();
    }

    public static boolean isPlusUser() {
        return hasAccess();
    }

    /** plus users see no ads */
    public static boolean isAdFree() {
        return hasAccess();
    }
}

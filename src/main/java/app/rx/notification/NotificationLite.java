package app.rx.notification;

import java.io.Serializable;

/**
 * Shared markers for completion and null values, and the box that holds an error.
 *
 * @param <T> the value type
 */
public final class NotificationLite<T> {
    public static final NotificationLite INSTANCE = new NotificationLite();

    /**
     * An anonymous object with no equals override, so only this exact reference matches it. The
     * text is for display only.
     */
    public static final Object NULL_VALUE = new Serializable() {
        @Override
        public String toString() {
            return "Notification=>NULL";
        }
    };

    public static final Object COMPLETED = new Serializable() {
        @Override
        public String toString() {
            return "Notification=>Completed";
        }
    };

    /** The error Notification box. */
    public static final class ErrorNotification implements Serializable {

        /**
         * The wrapped error, kept as given.
         */
        public final Throwable error;

        public ErrorNotification(Throwable error) {
            this.error = error;
        }

        @Override
        public String toString() {
            return new StringBuilder("Notification=>Error:").append(error).toString();
        }
    }
}

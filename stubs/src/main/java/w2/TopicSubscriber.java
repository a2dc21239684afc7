// Stand-in for a minified push-topic helper: subscribes and unsubscribes through Firebase Cloud Messaging.
package w2;

import com.google.firebase.messaging.FirebaseMessaging;

public final class TopicSubscriber {

    private static final TopicSubscriber INSTANCE = new TopicSubscriber();

    private TopicSubscriber() {
    }

    public static TopicSubscriber getInstance() {
        return INSTANCE;
    }

    public void subscribe(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public void unsubscribe(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }
}

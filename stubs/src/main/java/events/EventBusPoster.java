// Shared helper: posts an EventBusContext carrying an action code on the given EventBus.
package events;

import com.ixsano.presenter.EventBusContext;

import de.greenrobot.event.EventBus;

public final class EventBusPoster {

    private EventBusPoster() {
    }

    public static void post(int actionCode, EventBus eventBus) {
        eventBus.post(new EventBusContext(actionCode));
    }

    public static void postEvent(int actionCode, EventBus eventBus) {
        post(actionCode, eventBus);
    }

    public static void postActionCode(int actionCode, EventBus eventBus) {
        post(actionCode, eventBus);
    }
}

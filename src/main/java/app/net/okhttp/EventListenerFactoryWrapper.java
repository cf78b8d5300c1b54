/*
 * Adapts one OkHttp event listener into a listener factory.
 */
package app.net.okhttp;

import okhttp3.Call;
import okhttp3.EventListener;

public final class EventListenerFactoryWrapper implements EventListener.Factory {

    public final EventListener listener;

    public EventListenerFactoryWrapper(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public final EventListener create(Call call) {
        // Every call gets this same instance, so any state the listener keeps is shared by
        // concurrent calls.
        return this.listener;
    }
}

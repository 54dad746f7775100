/*
 * Carries an event's name and payload through one dispatch; handled starts false, and EventCenter
 * checks it after each listener.
 */
package cn.norrovia.events;

/** One dispatched event; a listener that marks it handled ends its dispatch. */
public class EventData {
    public interface Listener {
        void onEvent(EventData ed);
    }

    public final String name;
    public final Object data;
    public boolean handled;

    public EventData(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public void markHandled() {
        handled = true;
    }
}

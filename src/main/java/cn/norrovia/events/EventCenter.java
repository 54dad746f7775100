/*
 * One shared bus that keeps listeners per event name in priority order and offers no way to remove
 * them.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's event bus. Listeners of an event run highest priority first, those of one priority
 * in the order they were added, until one marks the event handled.
 */
public class EventCenter {
    public static final EventCenter instance = new EventCenter();

    public static EventCenter getInstance() {
        return instance;
    }

    public static class Entry {
        public final int priority;
        public final EventData.Listener listener;

        public Entry(int priority, EventData.Listener listener) {
            this.priority = priority;
            this.listener = listener;
        }
    }

    public final Map<String, List<Entry>> listeners = new HashMap<>();

    /**
     * Walks past every entry of equal or higher priority, so ties keep insertion order. Example:
     * with priorities [10,5,5], a new 5 goes to index 3 and a new 7 to index 1.
     */
    public synchronized void addListener(String name, int priority, EventData.Listener listener) {
        List<Entry> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(name, list);
        }
        int at = 0;
        while (at < list.size() && list.get(at).priority >= priority) {
            at++;
        }
        list.add(at, new Entry(priority, listener));
    }

    /** True when a listener handled the event. */
    public boolean dispatch(String name, Object data) {
        EventData ed = new EventData(name, data);
        // Copies the list under the lock and calls the listeners outside it, so a listener may add
        // listeners without blocking, and additions take effect from the next dispatch.
        List<Entry> list = new ArrayList<>();
        synchronized (this) {
            if (listeners.containsKey(name)) {
                list.addAll(listeners.get(name));
            }
        }
        for (Entry entry : list) {
            entry.listener.onEvent(ed);
            if (ed.handled) {
                break;
            }
        }
        // False when no listener is registered or none marked the event.
        return ed.handled;
    }
}

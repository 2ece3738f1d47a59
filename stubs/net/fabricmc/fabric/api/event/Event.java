package net.fabricmc.fabric.api.event;

import java.util.*;

/**
 * Stand-in for Fabric API's Event.
 */
public record Event<T>(List<T> listeners) {
    public Event() { this(new ArrayList<>()); }
    public void register(T listener) { listeners.add(listener); }
}

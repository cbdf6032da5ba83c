package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

/** Stand-in for the mod loader: the server's tick events. */
public abstract class ServerTickEvent extends Event {
    /** Posted at the end of every server tick. */
    public static final class Post extends ServerTickEvent {
    }
}

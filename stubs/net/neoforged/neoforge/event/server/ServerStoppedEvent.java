package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/** Stand-in for the mod loader: posted when the server has stopped. */
public final class ServerStoppedEvent extends Event {
}

package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for the game server: who runs a command, a player or the console (entity null). */
public final class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer entity;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer entity, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public ServerPlayer getEntity() {
        return entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /** The player sees the text; for the console it is printed. */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        if (entity != null) {
            entity.sendSystemMessage(message.get());
        } else {
            server.sendSystemMessage(message.get());
        }
    }
}

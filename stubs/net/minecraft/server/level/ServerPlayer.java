package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/** Stand-in for the game server: a player in a level, with the messages it was sent. */
public final class ServerPlayer {
    private final GameProfile profile;
    private final boolean operator;
    private final List<String> received = new ArrayList<String>();
    private ServerLevel level;
    private double x, y, z;
    private float yRot, xRot;
    private boolean alive = true;

    /** The id is derived from the name, as on a server in offline mode. */
    public ServerPlayer(String name, boolean operator, ServerLevel level, double x, double y, double z) {
        this.profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.operator = operator;
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID getUUID() {
        return profile.id();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public float getBbWidth() {
        return 0.6F;
    }

    public float getBbHeight() {
        return 1.8F;
    }

    public ServerLevel level() {
        return level;
    }

    public boolean isAlive() {
        return alive;
    }

    public void kill() {
        alive = false;
    }

    /** The stand-in has no vehicles, so there is nothing to leave. */
    public void stopRiding() {
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean resetCamera) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        return true;
    }

    public void sendSystemMessage(Component message) {
        level.getServer().deliver(profile.name(), received, message);
    }

    public List<String> getReceived() {
        return received;
    }

    /** Operators run commands at level 4, other players at 0. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level.getServer(), this, operator ? 4 : 0);
    }
}

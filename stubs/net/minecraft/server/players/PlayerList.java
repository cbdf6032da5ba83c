package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for the game server: the players online. */
public final class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<UUID, ServerPlayer>();

    public void add(ServerPlayer player) {
        players.put(player.getUUID(), player);
    }

    /**
     * Only drops the map entry here, unlike the game's PlayerList, whose remove also saves the
     * player and notifies other clients.
     */
    public void remove(ServerPlayer player) {
        players.remove(player.getUUID());
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.get(id);
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players.values()) {
            if (player.getGameProfile().name().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }
}

package com.pellavo.forgertp;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.loading.FMLPaths;

/** Loads the mod once per test run into the server stand-in, as the example host does. */
final class Host {
    static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve("forgertp.cfg");
    static final Path USES = FMLPaths.CONFIGDIR.get().resolve("forgertp-uses.properties");
    /** A player whose count is in the use file before the mod starts. */
    static final UUID SAVED = UUID.randomUUID();
    static final MinecraftServer SERVER = new MinecraftServer();
    static final ServerLevel OVERWORLD = level("minecraft:overworld", false, (x, y, z) -> y < 64 ? Blocks.STONE : Blocks.AIR);
    private static int players;

    static {
        try {
            Files.createDirectories(CONFIG.getParent());
            Files.deleteIfExists(CONFIG);
            Files.writeString(USES, SAVED + "=4\n");
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        new ForgeRTP(BusBuilder.builder().build());
        SERVER.start();
    }

    private Host() {
    }

    static ServerLevel level(String dimension, boolean ceiling, ServerLevel.Terrain terrain) {
        return new ServerLevel(SERVER, dimension, new DimensionType(ceiling, ceiling ? 128 : 384), ceiling ? 0 : -64, ceiling ? 256 : 384, terrain);
    }

    /** A new player online at 0.5, 64, 0.5. */
    static ServerPlayer join(boolean operator, ServerLevel level) {
        final ServerPlayer player = new ServerPlayer("player" + ++players, operator, level, 0.5D, 64.0D, 0.5D);
        SERVER.getPlayerList().add(player);
        return player;
    }

    /** Runs a line as the player until a reply; returns the last message the player got. */
    static String run(ServerPlayer player, String line) {
        SERVER.runCommand(player.createCommandSourceStack(), line);
        return last(player.getReceived());
    }

    static String console(String line) {
        SERVER.runCommand(SERVER.createCommandSourceStack(), line);
        return last(SERVER.getReceived());
    }

    static String last(List<String> messages) {
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    /** Puts the config file back to its defaults and clears cooldowns. */
    static void reset() throws IOException {
        Files.deleteIfExists(CONFIG);
        ForgeRTP.config.load();
        ForgeRTP.cooldowns = new CooldownManager();
    }
}

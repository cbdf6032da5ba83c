package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.pellavo.forgertp.ForgeRTP;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.bus.api.BusBuilder;

/**
 * Stand-in for the game server's start, the example host: loads the mod as the mod loader does,
 * starts one overworld of plain ground with the operator Alex and the player Steve at spawn, and
 * serves the console. "NAME: command" runs as that player, any other line as the console; stop
 * or the end of input stops the server.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        new ForgeRTP(BusBuilder.builder().build());
        final MinecraftServer server = new MinecraftServer();
        final ServerLevel overworld = new ServerLevel(server, "minecraft:overworld", new DimensionType(false, 384), -64, 384,
                (x, y, z) -> y < 64 ? Blocks.STONE : Blocks.AIR);
        server.start();
        server.getPlayerList().add(new ServerPlayer("Alex", true, overworld, 0.5D, 64.0D, 0.5D));
        server.getPlayerList().add(new ServerPlayer("Steve", false, overworld, 0.5D, 64.0D, 0.5D));

        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().replaceFirst("^/", "").equals("stop")) {
            final int colon = line.indexOf(':');
            final ServerPlayer player = colon > 0 ? server.getPlayerList().getPlayerByName(line.substring(0, colon).trim()) : null;
            if (player != null) {
                server.runCommand(player.createCommandSourceStack(), line.substring(colon + 1).trim());
            } else if (!line.isBlank()) {
                server.runCommand(server.createCommandSourceStack(), line.trim());
            }
        }
        server.stop();
    }
}

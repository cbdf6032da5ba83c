/*
 * Drives the /rtp command through the test server that Host loads once per run. It covers start-up
 * defaults and saved uses, a teleport followed by cooldown and use limit, info, reload, setcenter
 * and sending another player. It also covers permission refusals, suggestions, searches spread
 * over ticks, and shutdown. Every test shares one server, config file and use file, so each ends
 * with Host.reset. That call deletes the config, reloads the defaults and replaces the cooldown
 * manager, so changes made directly on ForgeRTP.config last only until the test ends.
 */
package com.pellavo.forgertp;

import static com.pellavo.forgertp.Host.OVERWORLD;
import static com.pellavo.forgertp.Host.SERVER;
import static com.pellavo.forgertp.Host.console;
import static com.pellavo.forgertp.Host.join;
import static com.pellavo.forgertp.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** One test a job, driven through the server stand-in as the example host drives it. */
class RTPJobsTest {

    @AfterEach
    void reset() throws IOException {
        Host.reset();
    }

    @Test
    void startWritesDefaultsLoadsUsesAndRegistersRtp() throws IOException {
        // Nothing writes the file in this test, so it must be the one the mod wrote with its
        // defaults after Host deleted the old one.
        final String file = Files.readString(Host.CONFIG);
        for (final String line : new String[] { "I:minRadius=500", "I:maxRadius=5000", "I:centerX=0", "I:centerZ=0",
                "I:cooldownSeconds=300", "I:maxAttempts=30", "I:maxUses=0", "B:allowNether=false", "B:allowEnd=false",
                "B:avoidLiquids=true", "B:avoidLava=true", "B:avoidLeaves=true", "B:avoidCactus=true",
                "B:requireEmptySky=false", "S:blacklistedDimensions <", "S:blacklistedBiomes <" }) {
            assertTrue(file.contains("    " + line + "\n"), line);
        }
        // Host wrote 4 for SAVED before the mod started, so this shows the use file is read at
        // start.
        assertEquals(4, ForgeRTP.usageManager.getUses(Host.SAVED));
        // The console source has no player entity, so a plain /rtp from it is refused.
        assertEquals("[ForgeRTP] Only players can use /rtp.", console("rtp"));
    }

    @Test
    void rtpLandsCountsTheUseThenCoolsDownAndLimits() throws IOException {
        final ServerPlayer player = join(false, OVERWORLD);
        final String reply = run(player, "rtp");
        final int x = (int) Math.floor(player.getX());
        final int z = (int) Math.floor(player.getZ());
        assertEquals("[ForgeRTP] Teleported to a safe wilderness location at X " + x + ", Y 64, Z " + z + ".", reply);
        assertEquals(64.0D, player.getY());
        final double distance = Math.hypot(x, z);
        // The default radius range is 500 to 5000 around 0, 0; the check allows two blocks of
        // slack at each end.
        assertTrue(distance >= 498 && distance <= 5002, "distance " + distance);
        // The use is expected in the file right after the teleport, not only when the server
        // stops.
        assertTrue(Files.readString(Host.USES).contains(player.getUUID() + "=1"));

        // Both 299 and 300 are accepted, depending on how much of the first second has passed.
        assertTrue(run(player, "rtp").matches("\\[ForgeRTP] You must wait (299|300) seconds before using /rtp again\\."));
        ForgeRTP.config.maxUses = 1;
        // The player is still cooling down, yet the limit message is expected, so the use limit
        // must be checked ahead of the cooldown.
        assertEquals("[ForgeRTP] You have reached the maximum RTP uses allowed on this server (1).", run(player, "rtp"));
    }

    @Test
    void infoListsTheSettingsToAnyPlayer() {
        final ServerPlayer player = join(false, OVERWORLD);
        run(player, "rtp info");
        // info needs no permission and answers in three lines with the default values.
        assertEquals(Arrays.asList(
                "[ForgeRTP] minRadius=500, maxRadius=5000, centerX=0, centerZ=0",
                "[ForgeRTP] cooldownSeconds=300, maxAttempts=30, maxUses=0, allowNether=false, allowEnd=false",
                "[ForgeRTP] avoidLiquids=true, avoidLava=true, avoidLeaves=true, avoidCactus=true, requireEmptySky=false"),
                player.getReceived());
    }

    @Test
    void reloadReadsTheFileAgain() throws IOException {
        final ServerPlayer operator = join(true, OVERWORLD);
        // Only the file changes here; the new radius is expected in memory only after reload.
        Files.writeString(Host.CONFIG, Files.readString(Host.CONFIG).replace("I:maxRadius=5000", "I:maxRadius=800"));
        assertEquals("[ForgeRTP] Config reloaded.", run(operator, "rtp reload"));
        run(operator, "rtp info");
        assertTrue(operator.getReceived().contains("[ForgeRTP] minRadius=500, maxRadius=800, centerX=0, centerZ=0"));
    }

    @Test
    void setcenterTakesThePlayersBlockAndIsSaved() throws IOException {
        final ServerPlayer operator = join(true, OVERWORLD);
        // From -10.5, 20.2 the expected center is the floored block -11, 20; truncating would give
        // -10.
        operator.teleportTo(OVERWORLD, -10.5D, 64.0D, 20.2D, null, 0F, 0F, true);
        assertEquals("[ForgeRTP] Center set to X -11, Z 20.", run(operator, "rtp setcenter"));
        assertTrue(Files.readString(Host.CONFIG).contains("I:centerX=-11\n    I:centerZ=20\n"));
        // The console has no position, so setcenter from it is refused.
        assertEquals("[ForgeRTP] Only players can set the center from their current position.", console("rtp setcenter"));
    }

    @Test
    void operatorTeleportsANamedPlayerWithoutCooldown() {
        final ServerPlayer operator = join(true, OVERWORLD);
        final ServerPlayer target = join(false, OVERWORLD);
        final String name = target.getGameProfile().name();
        assertTrue(run(operator, "rtp " + name).startsWith("[ForgeRTP] Teleported " + name + " to X "));
        // The minimum radius of 500 puts the target over 400 from the origin. A player sent by an
        // operator is expected to get no cooldown.
        assertTrue(Math.hypot(target.getX(), target.getZ()) > 400);
        assertEquals(0L, ForgeRTP.cooldowns.getRemainingSeconds(target.getUUID(), 300));
        assertEquals("[ForgeRTP] Player not found: nobody", run(operator, "rtp nobody"));
    }

    @Test
    void otherWordsNeedPermission() {
        final ServerPlayer player = join(false, OVERWORLD);
        // A second player is joined so the last line names someone online; all three lines get the
        // same refusal.
        for (final String line : new String[] { "rtp reload", "rtp setcenter", "rtp " + join(false, OVERWORLD).getGameProfile().name() }) {
            assertEquals("[ForgeRTP] You do not have permission to use this RTP command.", run(player, line));
        }
    }

    @Test
    void suggestsTheSubcommands() {
        // With this dispatcher only argument nodes give suggestions, so these three words must
        // come from the provider of the argument after rtp.
        assertEquals(List.of("reload", "info", "setcenter"),
                SERVER.getDispatcher().getSuggestions("rtp ", SERVER.createCommandSourceStack()));
    }

    @Test
    void searchesRunAcrossTicks() {
        final ServerPlayer leaving = join(false, OVERWORLD);
        // command is used rather than run so the search is left pending, and the player then goes
        // offline.
        SERVER.command(leaving.createCommandSourceStack(), "rtp");
        SERVER.getPlayerList().remove(leaving);
        // The end of a tick, before the chunk's result is handed back.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        // The cancel message is still added to the player object after it left the list.
        assertEquals(List.of("[ForgeRTP] RTP cancelled because the player disconnected, died, or changed dimension."), leaving.getReceived());
        SERVER.tick();
        // A further tick must not finish the cancelled search, so the player stays at the join
        // position.
        assertEquals(0.5D, leaving.getX());

        final ServerPlayer twice = join(false, OVERWORLD);
        SERVER.command(twice.createCommandSourceStack(), "rtp");
        // A second /rtp while the first search is running is refused at once.
        assertEquals("[ForgeRTP] An RTP search is already in progress.", run(twice, "rtp"));
        // The pending search is finished by ticking until the second message arrives.
        SERVER.tickUntil(() -> twice.getReceived().size() == 2);
        assertTrue(twice.getReceived().get(1).startsWith("[ForgeRTP] Teleported to "));

        ForgeRTP.config.maxAttempts = 3;
        // A sea of water below 64 offers no safe spot with the default avoidLiquids, so all 3
        // attempts fail.
        final ServerPlayer swimmer = join(false, Host.level("minecraft:ocean", false, (x, y, z) -> y < 64 ? Blocks.WATER : Blocks.AIR));
        assertEquals("[ForgeRTP] Could not find a safe location after 3 attempts. Try again later.", run(swimmer, "rtp"));

        // The nether is refused before any search because allowNether is false by default.
        final ServerPlayer nether = join(false, Host.level("minecraft:the_nether", true, (x, y, z) -> Blocks.STONE));
        assertEquals("[ForgeRTP] RTP is disabled in this dimension.", run(nether, "rtp"));
    }

    @Test
    void stopClearsCooldownsAndUsesSurvive() {
        final ServerPlayer player = join(false, OVERWORLD);
        run(player, "rtp");
        assertTrue(ForgeRTP.cooldowns.getRemainingSeconds(player.getUUID(), 300) > 0);
        // Stopping clears cooldowns in memory, while a fresh manager still reads the count of 1
        // from the file.
        SERVER.stop();
        assertEquals(0L, ForgeRTP.cooldowns.getRemainingSeconds(player.getUUID(), 300));
        final RTPUsageManager reread = new RTPUsageManager(Host.USES.toFile());
        reread.load();
        assertEquals(1, reread.getUses(player.getUUID()));
    }
}

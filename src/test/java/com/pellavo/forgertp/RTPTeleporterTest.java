/*
 * Tests the safe-spot search in two ways. findStandingY is called directly with a predicate saying
 * which heights are ground. Whole /rtp searches run in generated levels and are limited to 3
 * attempts, so a refused spot gives the fixed failure text NONE. Most levels here are built from a
 * function of the height alone, so every column is the same, and one refused column means every
 * attempt fails.
 */
package com.pellavo.forgertp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

class RTPTeleporterTest {
    private static final String NONE = "[ForgeRTP] Could not find a safe location after 3 attempts. Try again later.";

    @AfterEach
    void reset() throws IOException {
        Host.reset();
    }

    /** Stone below 64 and the given block at 64, with the player asking for a search there. */
    private static String search(Block at64) {
        return search(Host.level("minecraft:overworld", false, (x, y, z) -> y < 64 ? Blocks.STONE : y == 64 ? at64 : Blocks.AIR));
    }

    /** A nether of stone up to 32 and a roof at 127, with the given block at 33. */
    private static ServerLevel cave(Block at33) {
        return Host.level("minecraft:the_nether", true, (x, y, z) -> y <= 32 || y == 127 ? Blocks.STONE : y == 33 ? at33 : Blocks.AIR);
    }

    private static String search(ServerLevel level) {
        ForgeRTP.config.maxAttempts = 3;
        return Host.run(Host.join(false, level), "rtp");
    }

    @Test
    void standingYChecksOnlyTheSurfaceWithoutACeiling() {
        // Without a ceiling only the start height is tried, so ground at 40 below a start of 64 is
        // not found.
        assertEquals(64, RTPTeleporter.findStandingY(64, -63, 318, false, y -> y == 64));
        assertEquals(Integer.MIN_VALUE, RTPTeleporter.findStandingY(64, -63, 318, false, y -> y == 40));
        // The start 320 lies above the upper bound 318, so nothing is found even though every
        // height passes.
        assertEquals(Integer.MIN_VALUE, RTPTeleporter.findStandingY(320, -63, 318, false, y -> true));
        // With a ceiling the highest passing height inside 1 to 126 is expected. 127 is out of
        // range, so 40 wins over 20.
        assertEquals(40, RTPTeleporter.findStandingY(128, 1, 126, true, y -> y == 40 || y == 20 || y == 127));
        // Only heights above 126 pass, and all of them are outside the range, so none is found.
        assertEquals(Integer.MIN_VALUE, RTPTeleporter.findStandingY(128, 1, 126, true, y -> y > 126));
    }

    @Test
    void findsACaveFloorBelowTheRoof() {
        ForgeRTP.config.allowNether = true;
        final ServerPlayer player = Host.join(false, cave(Blocks.AIR));
        // Stone reaches 32 and air lies above, so the player is expected to stand at 33 under the
        // roof at 127.
        assertTrue(Host.run(player, "rtp").contains(", Y 33, "));
        assertEquals(33.0D, player.getY());
    }

    @Test
    void liquidsAreAvoidedUnlessTurnedOffButLavaAlways() {
        final ServerLevel pools = cave(Blocks.WATER);
        ForgeRTP.config.allowNether = true;
        assertEquals(NONE, search(pools));
        ForgeRTP.config.avoidLiquids = false;
        // With avoidLiquids off, the water at 33 is accepted.
        assertTrue(search(pools).contains(", Y 33, "));
        // avoidLiquids is still off here, yet lava at 33 is expected to be refused.
        assertEquals(NONE, search(cave(Blocks.LAVA)));
    }

    @Test
    void hazardsUnderOrAtTheFeetAreRefused() {
        // Cactus at 64 and fire at 64 on stone are both refused with the default settings.
        assertEquals(NONE, search(Blocks.CACTUS));
        assertEquals(NONE, search(Blocks.FIRE));
    }

    @Test
    void leavesAreAvoidedUnlessTurnedOff() {
        assertEquals(NONE, search(Blocks.OAK_LEAVES));
        ForgeRTP.config.avoidLeaves = false;
        // With leaves allowed the player stands on top of them, so Y is 65 rather than 64.
        assertTrue(search(Blocks.OAK_LEAVES).contains(", Y 65, "));
    }

    @Test
    void requireEmptySkyRefusesACoveredColumn() {
        final ServerLevel covered = Host.level("minecraft:overworld", false, (x, y, z) -> y < 64 ? Blocks.STONE : y == 100 ? Blocks.OAK_LEAVES : Blocks.AIR);
        // Leaves at 100 over open ground are accepted by default; requireEmptySky refuses the
        // covered column.
        assertTrue(search(covered).contains(", Y 64, "));
        ForgeRTP.config.requireEmptySky = true;
        assertEquals(NONE, search(covered));
    }

    @Test
    void candidatesOutsideTheWorldBorderAreSkipped() {
        final ServerLevel small = Host.level("minecraft:overworld", false, (x, y, z) -> y < 64 ? Blocks.STONE : Blocks.AIR);
        // A 200-wide border is far smaller than the minimum radius 500, so each candidate falls
        // outside it.
        small.getWorldBorder().setSize(200.0D);
        assertEquals(NONE, search(small));
    }

    @Test
    void blacklistedBiomesAreRefused() throws IOException {
        // Blocking Minecraft:Plains refuses a level made only of stone and air, so its columns
        // must read as minecraft:plains, matched regardless of case.
        Files.writeString(Host.CONFIG, "general {\n    S:blacklistedBiomes <\n        Minecraft:Plains\n    >\n}\n");
        ForgeRTP.config.load();
        assertEquals(NONE, search(Blocks.AIR));
    }
}

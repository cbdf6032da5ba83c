/*
 * Tests that the RTP settings loader clamps numbers and puts a reversed radius range right. It
 * also checks that dimension and biome lists match regardless of case and surrounding spaces. Each
 * case writes a general block to a temporary file and loads it through the helper below.
 */
package com.pellavo.forgertp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RTPConfigTest {

    private static RTPConfig load(Path file, String text) throws IOException {
        Files.writeString(file, "general {\n" + text + "}\n");
        final RTPConfig config = new RTPConfig(file.toFile());
        config.load();
        return config;
    }

    @Test
    void clampsAndSwapsARadiusRangeTheWrongWayRound(@TempDir Path dir) throws IOException {
        final Path file = dir.resolve("forgertp.cfg");
        // Here 900 and -5 are expected to come out as 1 and 900. maxAttempts 5000 is expected to
        // be capped at 1000, and centerX at -30000000.
        final RTPConfig config = load(file, "I:minRadius=900\nI:maxRadius=-5\nI:maxAttempts=5000\nI:centerX=-40000000\n");
        assertEquals(1, config.minRadius);
        assertEquals(900, config.maxRadius);
        assertEquals(1000, config.maxAttempts);
        assertEquals(-30000000, config.centerX);
        // The corrected values live only in memory; the file keeps the text as it was written.
        assertTrue(Files.readString(file).contains("I:maxRadius=-5\n"));
    }

    @Test
    void dimensionAndBiomeLists(@TempDir Path dir) throws IOException {
        final RTPConfig config = load(dir.resolve("forgertp.cfg"), "B:allowEnd=true\nS:blacklistedDimensions <\n0\n  My:Dim  \n>\n"
                + "S:blacklistedBiomes <\nMinecraft:Desert\n>\n");
        // Listing 0 is expected to block minecraft:overworld by name as well as the number 0.
        assertFalse(config.isDimensionAllowed("minecraft:overworld"));
        assertFalse(config.isDimensionAllowed("MY:DIM"));
        assertTrue(config.isDimensionAllowed("other:dim"));
        // The nether stays refused because allowNether is not set, while allowEnd true lets the
        // end through.
        assertFalse(config.isDimensionAllowed("minecraft:the_nether"));
        assertTrue(config.isDimensionAllowed("minecraft:the_end"));
        assertFalse(config.isDimensionAllowed(0));
        assertTrue(config.isBiomeBlacklisted("MINECRAFT:DESERT"));
        assertFalse(config.isBiomeBlacklisted("minecraft:plains"));
        assertFalse(config.isBiomeBlacklisted(null));

        final RTPConfig nether = load(dir.resolve("nether.cfg"), "B:allowNether=true\nS:blacklistedDimensions <\n-1\n>\n");
        // Listing -1 blocks the nether even with allowNether true. The end stays refused because
        // allowEnd is not set in this file.
        assertFalse(nether.isDimensionAllowed("minecraft:the_nether"));
        assertFalse(nether.isDimensionAllowed("minecraft:the_end"));
    }
}

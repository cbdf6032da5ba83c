/*
 * Covers the in-memory cooldown tracker and the file-backed use counter. A cooldown is expected
 * only for a player marked used and only when the length is positive. Stored counts that are not
 * numbers or are negative read as zero, and a maximum of zero means no limit.
 */
package com.pellavo.forgertp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CooldownAndUsageTest {
    private final UUID first = UUID.randomUUID();
    private final UUID second = UUID.randomUUID();

    @Test
    void cooldownCountsOnlyForUsedPlayersAndAPositiveLength() {
        final CooldownManager cooldowns = new CooldownManager();
        cooldowns.markUsed(first);
        // Accepting 299 leaves room for a second boundary passing between marking and asking.
        assertTrue(cooldowns.getRemainingSeconds(first, 300) >= 299);
        assertEquals(0L, cooldowns.getRemainingSeconds(first, 0));
        assertEquals(0L, cooldowns.getRemainingSeconds(second, 300));
    }

    @Test
    void badCountsReadAsZeroAndMaxUsesZeroTurnsTheLimitOff(@TempDir Path dir) throws IOException {
        final Path file = dir.resolve("uses.properties");
        Files.writeString(file, first + "=abc\n" + second + "=-4\n");
        final RTPUsageManager uses = new RTPUsageManager(file.toFile());
        uses.load();
        assertEquals(0, uses.getUses(first));
        assertEquals(0, uses.getUses(second));
        // The stored -4 reads as 0, so the first recorded use gives 1. That meets a maximum of 1
        // but not of 2.
        assertEquals(1, uses.recordUse(second, "second"));
        assertTrue(uses.hasReachedMaxUses(second, 1));
        assertFalse(uses.hasReachedMaxUses(second, 2));
        assertFalse(uses.hasReachedMaxUses(second, 0));
    }
}

/*
 * Tracks in memory, per player UUID, the wall-clock time of the last use, and turns it into whole
 * seconds left of a cooldown.
 */
package com.pellavo.forgertp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CooldownManager {
    private final Map<UUID, Long> lastUse = new HashMap<UUID, Long>();

    public long getRemainingSeconds(UUID uuid, int cooldownSeconds) {
        if (cooldownSeconds <= 0) {
            return 0L;
        }

        Long last = lastUse.get(uuid);
        if (last == null) {
            return 0L;
        }

        // Division truncates, so with a 300 s cooldown and 2.9 s elapsed the result is 298.
        long elapsed = (System.currentTimeMillis() - last) / 1000L;
        long remaining = cooldownSeconds - elapsed;
        return remaining > 0L ? remaining : 0L;
    }

    public void markUsed(UUID uuid) {
        lastUse.put(uuid, System.currentTimeMillis());
    }
}

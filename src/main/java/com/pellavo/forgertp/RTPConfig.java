/*
 * Holds the random-teleport settings as public fields filled from a ConfigFile, and answers
 * whether a dimension is allowed or a biome is blacklisted. load rebuilds everything from disk,
 * applying defaults and ranges and saving any defaults it had to add. setCenter updates the center
 * both in memory and on disk. The blacklists are stored lowercased, so lookups ignore case.
 */
package com.pellavo.forgertp;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class RTPConfig {
    private final File file;
    /**
     * Replaced on every load; setCenter writes through it, so load must have run first.
     */
    private ConfigFile configuration;

    public int minRadius;
    public int maxRadius;
    public int centerX;
    public int centerZ;

    public int cooldownSeconds;
    public int maxAttempts;
    public int maxUses;

    public boolean allowNether;
    public boolean allowEnd;
    public boolean avoidLiquids;
    public boolean avoidLava;
    public boolean avoidLeaves;
    public boolean avoidCactus;
    public boolean requireEmptySky;

    private Set<String> blacklistedDimensions = new HashSet<String>();
    private Set<String> blacklistedBiomes = new HashSet<String>();

    public RTPConfig(File file) {
        this.file = file;
    }

    public void load() {
        configuration = new ConfigFile(file);

        // Each integer is clamped to its range in memory only; the file keeps its original text,
        // or the default if the key was absent.
        minRadius = configuration.integer(
                "general.minRadius",
                500,
                0,
                30000000);

        maxRadius = configuration.integer(
                "general.maxRadius",
                5000,
                1,
                30000000);

        centerX = configuration.integer(
                "general.centerX",
                0,
                -30000000,
                30000000);

        centerZ = configuration.integer(
                "general.centerZ",
                0,
                -30000000,
                30000000);

        // Zero disables cooldowns, because CooldownManager reports no wait for a non-positive
        // length.
        cooldownSeconds = configuration.integer(
                "general.cooldownSeconds",
                300,
                0,
                Integer.MAX_VALUE);

        // Clamping keeps at least one attempt configured.
        maxAttempts = configuration.integer(
                "general.maxAttempts",
                30,
                1,
                1000);

        maxUses = configuration.integer(
                "general.maxUses",
                0,
                0,
                Integer.MAX_VALUE);

        allowNether = configuration.bool(
                "general.allowNether",
                false);

        allowEnd = configuration.bool(
                "general.allowEnd",
                false);

        avoidLiquids = configuration.bool(
                "general.avoidLiquids",
                true);

        avoidLava = configuration.bool(
                "general.avoidLava",
                true);

        avoidLeaves = configuration.bool(
                "general.avoidLeaves",
                true);

        avoidCactus = configuration.bool(
                "general.avoidCactus",
                true);

        requireEmptySky = configuration.bool(
                "general.requireEmptySky",
                false);

        // Missing lists are written back as empty list blocks on the save below.
        blacklistedDimensions = parseStrings(configuration.list("general.blacklistedDimensions"));
        blacklistedBiomes = parseStrings(configuration.list("general.blacklistedBiomes"));

        // For example, minRadius 6000 and maxRadius 5000 become 5000 and 6000, while the file
        // keeps the original values.
        if (maxRadius < minRadius) {
            final int oldMin = minRadius;
            minRadius = maxRadius;
            maxRadius = oldMin;

            RTPLogger.warn("maxRadius was smaller than minRadius; values were swapped in memory.");
        }

        // Writes only if a default was added while reading.
        configuration.save();
    }

    /**
     * Updates memory and the file together. set marks the file changed only if the number differs;
     * otherwise save writes nothing.
     */
    public void setCenter(final int x, final int z) {
        centerX = x;
        centerZ = z;
        configuration.set("general.centerX", centerX);
        configuration.set("general.centerZ", centerZ);
        configuration.save();
    }

    public boolean isDimensionAllowed(final String name) {
        final String normalized = name.toLowerCase(Locale.ROOT);
        // Vanilla dimension ids map to their numeric forms, so a blacklist entry of either "-1" or
        // "minecraft:the_nether" blocks the Nether. Other names are compared as they are.
        final String legacy = "minecraft:overworld".equals(normalized)
                ? "0"
                : "minecraft:the_nether".equals(normalized)
                        ? "-1"
                        : "minecraft:the_end".equals(normalized) ? "1" : normalized;

        if (blacklistedDimensions.contains(normalized) || blacklistedDimensions.contains(legacy)) {
            return false;
        }

        // The Nether and End also need their allow flags; the overworld is limited only by the
        // blacklist.
        if ("-1".equals(legacy) && !allowNether) {
            return false;
        }

        if ("1".equals(legacy) && !allowEnd) {
            return false;
        }

        return true;
    }

    /**
     * Numeric ids take the same path: -1 is treated as the Nether and 1 as the End.
     */
    public boolean isDimensionAllowed(final int id) {
        return isDimensionAllowed(String.valueOf(id));
    }

    /**
     * A null biome name is never blacklisted; other names match case-insensitively.
     */
    public boolean isBiomeBlacklisted(final String biome) {
        return biome != null && blacklistedBiomes.contains(biome.toLowerCase(Locale.ROOT));
    }

    /**
     * Trims and lowercases each entry and drops blank ones; duplicates collapse in the set.
     */
    private Set<String> parseStrings(final String[] values) {
        final Set<String> set = new HashSet<String>();

        for (int i = 0; i < values.length; i++) {
            final String value = values[i].trim().toLowerCase(Locale.ROOT);
            if (value.length() > 0) {
                set.add(value);
            }
        }

        return set;
    }
}

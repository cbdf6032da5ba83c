package net.minecraft.world.level.levelgen;

/** Stand-in for the game's world: the kinds of column height. */
public final class Heightmap {
    private Heightmap() {
    }

    /** The highest block that blocks motion or holds a fluid, with or without leaves. */
    public enum Types {
        MOTION_BLOCKING,
        MOTION_BLOCKING_NO_LEAVES
    }
}

package net.minecraft.tags;

/** Stand-in for the game's world: fluid tags. */
public final class FluidTags {
    public static final TagKey WATER = new TagKey("minecraft:water");
    public static final TagKey LAVA = new TagKey("minecraft:lava");

    private FluidTags() {
    }
}

package net.minecraft.tags;

/** Stand-in for the game's world: block tags. */
public final class BlockTags {
    public static final TagKey LEAVES = new TagKey("minecraft:leaves");

    private BlockTags() {
    }
}

package net.minecraft.world.level.block;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;

/**
 * Stand-in for the game's world: a kind of block. Solid blocks have a sturdy top face and a full
 * collision shape; fluid and tag may be null.
 */
public record Block(String name, boolean solid, TagKey fluid, boolean burning, PathType pathType, TagKey tag) {
    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}

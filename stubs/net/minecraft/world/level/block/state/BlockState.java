package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for the game's world: a block placed in a level, answering from its block's kind. */
public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey tag) {
        return block.tag() == tag;
    }

    /**
     * Level, position and direction are ignored, so every face of a solid kind is sturdy, unlike
     * the game, which tests that face of the block's shape.
     */
    public boolean isFaceSturdy(ServerLevel level, BlockPos pos, Direction direction) {
        return block.solid();
    }

    public VoxelShape getCollisionShape(ServerLevel level, BlockPos pos) {
        return new VoxelShape(!block.solid());
    }

    public FluidState getFluidState() {
        return new FluidState(block.fluid());
    }

    public PathType getBlockPathType(ServerLevel level, BlockPos pos, Object mob) {
        return block.pathType();
    }

    public boolean isBurning(ServerLevel level, BlockPos pos) {
        return block.burning();
    }
}

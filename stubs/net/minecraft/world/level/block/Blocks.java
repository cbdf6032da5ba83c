package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.pathfinder.PathType;

/** Stand-in for the game's world: the blocks the mod names, and the few a level is built of. */
public final class Blocks {
    public static final Block AIR = new Block("air", false, null, false, PathType.OPEN, null);
    public static final Block STONE = new Block("stone", true, null, false, PathType.BLOCKED, null);
    public static final Block WATER = new Block("water", false, FluidTags.WATER, false, PathType.WATER, null);
    public static final Block LAVA = new Block("lava", false, FluidTags.LAVA, true, PathType.DAMAGE_FIRE, null);
    public static final Block OAK_LEAVES = new Block("oak_leaves", true, null, false, PathType.BLOCKED, BlockTags.LEAVES);
    public static final Block FIRE = new Block("fire", false, null, true, PathType.DAMAGE_FIRE, null);
    public static final Block SOUL_FIRE = new Block("soul_fire", false, null, true, PathType.DAMAGE_FIRE, null);
    public static final Block MAGMA_BLOCK = new Block("magma_block", true, null, false, PathType.DAMAGE_FIRE, null);
    /**
     * Campfires get no collision shape here, unlike the game, where they have a low partial shape
     * that can be stood on.
     */
    public static final Block CAMPFIRE = new Block("campfire", false, null, false, PathType.DAMAGE_FIRE, null);
    public static final Block SOUL_CAMPFIRE = new Block("soul_campfire", false, null, false, PathType.DAMAGE_FIRE, null);
    public static final Block SWEET_BERRY_BUSH = new Block("sweet_berry_bush", false, null, false, PathType.DAMAGE_OTHER, null);
    public static final Block POWDER_SNOW = new Block("powder_snow", false, null, false, PathType.OPEN, null);
    public static final Block CACTUS = new Block("cactus", true, null, false, PathType.DAMAGE_OTHER, null);

    private Blocks() {
    }
}

package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/** Stand-in for the game's world: one dimension, its blocks computed by a terrain function. */
public final class ServerLevel {
    /** The block at any position, so that every column can be generated. */
    @FunctionalInterface
    public interface Terrain {
        Block at(int x, int y, int z);
    }

    private final MinecraftServer server;
    private final ResourceKey dimension;
    private final DimensionType type;
    private final int minY;
    private final int height;
    private final Terrain terrain;
    private final Map<BlockPos, Block> blocks = new HashMap<BlockPos, Block>();
    private final Map<Long, String> biomes = new HashMap<Long, String>();
    private final Set<Long> loaded = ConcurrentHashMap.newKeySet();
    private final WorldBorder border = new WorldBorder();
    private final ServerChunkCache chunks = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server, String dimension, DimensionType type, int minY, int height, Terrain terrain) {
        this.server = server;
        this.dimension = new ResourceKey(dimension);
        this.type = type;
        this.minY = minY;
        this.height = height;
        this.terrain = terrain;
    }

    private static long column(int x, int z) {
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    public ResourceKey dimension() {
        return dimension;
    }

    public DimensionType dimensionType() {
        return type;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public WorldBorder getWorldBorder() {
        return border;
    }

    public ServerChunkCache getChunkSource() {
        return chunks;
    }

    void load(int chunkX, int chunkZ) {
        loaded.add(column(chunkX, chunkZ));
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return loaded.contains(column(chunkX, chunkZ));
    }

    public int getMinY() {
        return minY;
    }

    /** The highest block's Y. */
    public int getMaxY() {
        return minY + height - 1;
    }

    /** One above the highest block that blocks motion or holds a fluid. */
    public int getHeight(Heightmap.Types kind, int x, int z) {
        for (int y = getMaxY(); y >= minY; y--) {
            final BlockPos pos = new BlockPos(x, y, z);
            final BlockState state = getBlockState(pos);
            final boolean blocking = !state.getCollisionShape(this, pos).isEmpty() || !state.getFluidState().isEmpty();
            if (blocking && !(kind == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES && state.is(BlockTags.LEAVES))) {
                return y + 1;
            }
        }
        return minY;
    }

    public Holder getBiome(BlockPos pos) {
        // Columns never set read as plains, and biomes here vary only by column, while the game
        // stores them by height too.
        return new Holder(new ResourceKey(biomes.getOrDefault(column(pos.x(), pos.z()), "minecraft:plains")));
    }

    public void setBiome(int x, int z, String biome) {
        biomes.put(column(x, z), biome);
    }

    public BlockState getBlockState(BlockPos pos) {
        // Outside the height range this stub gives plain air, where the game gives void air.
        if (pos.y() < minY || pos.y() > getMaxY()) {
            return Blocks.AIR.defaultBlockState();
        }
        final Block block = blocks.get(pos);
        return (block != null ? block : terrain.at(pos.x(), pos.y(), pos.z())).defaultBlockState();
    }

    public void setBlock(BlockPos pos, Block block) {
        blocks.put(pos, block);
    }

    /** No block other than air above the position. */
    public boolean canSeeSky(BlockPos pos) {
        // Any block other than air hides the sky here, whereas the game compares the sky light at
        // the position with the maximum.
        for (int y = pos.y() + 1; y <= getMaxY(); y++) {
            if (!getBlockState(new BlockPos(pos.x(), y, pos.z())).is(Blocks.AIR)) {
                return false;
            }
        }
        return true;
    }

    /** No solid block overlaps the box; faces that only touch do not overlap. */
    public boolean noCollision(ServerPlayer entity, AABB box) {
        // Only full-cube blocks count here, while the game's check also counts partial block
        // shapes, other entities and the world border.
        for (int x = (int) Math.floor(box.minX()); x < box.maxX(); x++) {
            for (int y = (int) Math.floor(box.minY()); y < box.maxY(); y++) {
                for (int z = (int) Math.floor(box.minZ()); z < box.maxZ(); z++) {
                    final BlockPos pos = new BlockPos(x, y, z);
                    if (!getBlockState(pos).getCollisionShape(this, pos).isEmpty()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}

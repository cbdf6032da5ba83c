/*
 * Runs random-teleport searches for players, with at most one pending request per player UUID.
 * teleport checks the dimension and any existing request, then registers a Request and calls next.
 * next picks a random point in a ring around the configured center and loads its chunk
 * asynchronously. Back on the server thread, safeY, findStandingY, isSafe and unsafe look for a
 * height to stand at. Retries go through server tasks, and finish reports a registered request's
 * outcome to its callback once. tick must be called regularly to cancel requests whose player
 * became invalid or whose deadline passed.
 */
package com.pellavo.forgertp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.IntPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;

public final class RTPTeleporter {
    private final RTPConfig config;
    private final Random random = new Random();
    /**
     * Keyed by player UUID. next, finish and the chunk callback compare the stored value by
     * identity, so callbacks belonging to a finished or replaced request do nothing.
     */
    private final Map<UUID, Request> pending = new HashMap<UUID, Request>();

    public RTPTeleporter(RTPConfig config) {
        this.config = config;
    }

    /**
     * Marking each request inactive makes a chunk lookup that has not started yet resolve to null
     * instead of loading. The dropped requests never call their callbacks.
     */
    public void stop() {
        for (Request r : this.pending.values()) r.active = false;
        this.pending.clear();
    }

    public void tick() {
        // Iterates over a copy because finish removes entries from pending, which would otherwise
        // throw ConcurrentModificationException.
        for (Request r : new ArrayList<Request>(this.pending.values())) {
            if (!r.valid()) r.finish(Result.failure("RTP cancelled because the player disconnected, died, or changed dimension."));
            else if (System.nanoTime() >= r.deadline) r.finish(Result.failure("RTP search timed out. Try again later."));
        }
    }

    /**
     * Only the dimension and duplicate-request failures are reported synchronously; every other
     * result reaches done later, on a server task.
     */
    public void teleport(ServerPlayer player, Consumer<Result> done) {
        ServerLevel level = player.level();
        if (!this.config.isDimensionAllowed(level.dimension().identifier().toString())) {
            done.accept(Result.failure("RTP is disabled in this dimension."));
            return;
        }
        if (this.pending.containsKey(player.getUUID())) {
            done.accept(Result.failure("An RTP search is already in progress."));
            return;
        }
        Request request = new Request(player, level, done);
        this.pending.put(player.getUUID(), request);
        request.next();
    }

    public static final class Result {
        public final boolean success;
        public final String message;
        public final int x, y, z;

        private Result(boolean success, String message, int x, int y, int z) {
            this.success = success;
            this.message = message;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public static Result success(int x, int y, int z) {
            return new Result(true, null, x, y, z);
        }

        public static Result failure(String message) {
            return new Result(false, message, 0, 0, 0);
        }
    }

    private final class Request {
        final ServerPlayer player;
        final ServerLevel level;
        final Consumer<Result> done;
        /**
         * The 30-second deadline is measured in nanoTime from construction and is checked by tick,
         * by next and by the chunk callback.
         */
        final long deadline = System.nanoTime() + 30_000_000_000L;
        /**
         * Read once at creation, so later changes to config.maxAttempts do not affect a search
         * already running.
         */
        final int attempts = config.maxAttempts;
        int tried;
        /**
         * Volatile because the supplyAsync lambda reads it on another thread, while stop and
         * finish write it.
         */
        volatile boolean active = true;

        Request(ServerPlayer player, ServerLevel level, Consumer<Result> done) {
            this.player = player;
            this.level = level;
            this.done = done;
        }

        /**
         * The player list must map the UUID to this exact object, so a different player object
         * under the same UUID fails the check.
         */
        boolean valid() {
            return this.player.level() == this.level && this.player.isAlive()
                && this.level.getServer().getPlayerList().getPlayer(this.player.getUUID()) == this.player;
        }

        /**
         * The identity check makes this idempotent: only the first call removes the request and
         * invokes done.
         */
        void finish(Result result) {
            if (pending.get(this.player.getUUID()) != this) return;
            pending.remove(this.player.getUUID());
            this.active = false;
            done.accept(result);
        }

        void next() {
            if (pending.get(this.player.getUUID()) != this) return;
            if (!valid()) { finish(Result.failure("RTP cancelled because the player disconnected, died, or changed dimension.")); return; }
            // Post-increment: with attempts 3, calls with tried 0, 1 and 2 each pick a candidate,
            // and the fourth call reports min(3,3)=3. If the deadline hits when tried is 1, the
            // message reports 1.
            if (this.tried++ >= this.attempts || System.nanoTime() >= this.deadline) {
                finish(Result.failure("Could not find a safe location after " + Math.min(tried - 1, attempts) + " attempts. Try again later."));
                return;
            }

            double angle = random.nextDouble() * Math.PI * 2.0D;
            int span = Math.max(0, config.maxRadius - config.minRadius);
            // The radius is inclusive of both bounds: min 100 and max 500 give nextInt(401), so
            // the radius is 100..500. A max below min gives span 0, so the radius is just min.
            int radius = config.minRadius + (span == 0 ? 0 : random.nextInt(span + 1));
            // floor rounds negative values downward, so -0.3 becomes block -1, not 0.
            int x = (int) Math.floor(config.centerX + Math.cos(angle) * radius);
            int z = (int) Math.floor(config.centerZ + Math.sin(angle) * radius);
            // Skip candidates outside the world limits or the world border and try again on the next server task
            if (Math.abs((long) x) >= 29_999_984L || Math.abs((long) z) >= 29_999_984L || !this.level.getWorldBorder().isWithinBounds(new BlockPos(x, 0, z))) {
                // Rescheduling instead of recursing keeps the stack flat over many rejected
                // candidates. The skipped candidate still counts toward attempts.
                this.level.getServer().execute(this::next);
                return;
            }

            ServerChunkCache cache = this.level.getChunkSource();
            // x >> 4 floors to chunk coordinates, so 17 maps to 1 and -1 maps to -1. thenCompose
            // flattens the nested future, and whenComplete returns to the server thread before the
            // world is touched.
            CompletableFuture.supplyAsync(() -> this.active ? cache.getChunkFuture(x >> 4, z >> 4, ChunkStatus.FULL, true) : CompletableFuture.completedFuture(null))
                .thenCompose(future -> future)
                .whenComplete((chunk, error) -> this.level.getServer().execute(() -> {
                    if (pending.get(this.player.getUUID()) != this) return;
                    if (!valid() || System.nanoTime() >= this.deadline) { finish(Result.failure("RTP search expired or the player changed state.")); return; }
                    if (error != null) { finish(Result.failure("Could not load the destination chunk.")); return; }
                    // A null or unloaded result just moves on to the next candidate.
                    if (!this.level.hasChunk(x >> 4, z >> 4)) { next(); return; }
                    int y = safeY(this.level, this.player, x, z);
                    // Integer.MIN_VALUE is the no-safe-height sentinel from findStandingY.
                    if (y == Integer.MIN_VALUE) { next(); return; }
                    this.player.stopRiding();
                    // Places the feet at the block center and keeps the player's current rotation.
                    if (!this.player.teleportTo(this.level, x + 0.5D, y, z + 0.5D, Collections.emptySet(), this.player.getYRot(), this.player.getXRot(), true)) {
                        finish(Result.failure("Teleport failed."));
                        return;
                    }
                    finish(Result.success(x, y, z));
                }));
        }
    }

    private int safeY(ServerLevel level, ServerPlayer player, int x, int z) {
        // The heightmap height is the first y above the top motion-blocking block, i.e. the feet
        // level. The no-leaves variant keeps tree canopies from counting as the surface.
        Heightmap.Types type = this.config.avoidLeaves ? Heightmap.Types.MOTION_BLOCKING_NO_LEAVES : Heightmap.Types.MOTION_BLOCKING;
        int surface = level.getHeight(type, x, z);
        boolean ceiling = level.dimensionType().hasCeiling();
        // With a ceiling, the cap sits below the logical roof: min Y 0 and logical height 128 give
        // 126. The outer min keeps the value inside the built world.
        int maximum = Math.min(level.getMaxY() - 1, ceiling ? level.getMinY() + level.dimensionType().logicalHeight() - 2 : level.getMaxY() - 1);
        // The minimum is min Y plus one, so the ground block below the feet stays inside the
        // world.
        return findStandingY(surface, level.getMinY() + 1, maximum, ceiling, y -> isSafe(level, player, x, y, z));
    }

    // Without a ceiling only the surface is checked; with one, scan downward from the surface for a safe spot
    static int findStandingY(int surface, int minimum, int maximum, boolean ceiling, IntPredicate safe) {
        if (!ceiling) return surface >= minimum && surface <= maximum && safe.test(surface) ? surface : Integer.MIN_VALUE;
        // Returns the highest safe y. For example, surface 128 with maximum 126 tests 126, 125 and
        // so on down to the minimum.
        for (int y = Math.min(surface, maximum); y >= minimum; y--) if (safe.test(y)) return y;
        return Integer.MIN_VALUE;
    }

    /**
     * Checks run cheapest first: biome blacklist, sky, a sturdy colliding top face below, hazards
     * at ground, feet and head, and finally the player's box against the border and collisions. A
     * biome without a key is looked up as "".
     */
    private boolean isSafe(ServerLevel level, ServerPlayer player, int x, int y, int z) {
        BlockPos feet = new BlockPos(x, y, z);
        BlockPos ground = feet.below();
        BlockPos head = feet.above();
        String biomeId = level.getBiome(feet).unwrapKey().map(key -> key.identifier().toString()).orElse("");
        if (this.config.isBiomeBlacklisted(biomeId)) return false;

        BlockState support = level.getBlockState(ground);
        if (this.config.requireEmptySky && !level.canSeeSky(feet)) return false;
        if (!support.isFaceSturdy(level, ground, Direction.UP)) return false;
        if (support.getCollisionShape(level, ground).isEmpty()) return false;
        if (unsafe(level, ground) || unsafe(level, feet) || unsafe(level, head)) return false;

        double half = player.getBbWidth() / 2.0D;
        // The box is at least 1.8 tall whatever the current pose. A width of 0.6 gives half 0.3,
        // so the box spans x+0.2 to x+0.8.
        AABB box = new AABB(x + 0.5D - half, y, z + 0.5D - half, x + 0.5D + half, y + Math.max(1.8D, player.getBbHeight()), z + 0.5D + half);
        return level.getWorldBorder().isWithinBounds(box) && level.noCollision(player, box);
    }

    private boolean unsafe(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        PathType type = state.getBlockPathType(level, pos, null);
        // Marks a block dangerous when the path classification calls it fire or other damage, or
        // when it is burning. The explicit list and the config flags below add hazards on top of
        // that.
        if (state.isBurning(level, pos) || type == PathType.DAMAGE_FIRE || type == PathType.DANGER_FIRE || type == PathType.DAMAGE_OTHER || type == PathType.DANGER_OTHER) return true;
        if (state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE) || state.is(Blocks.MAGMA_BLOCK) || state.is(Blocks.CAMPFIRE) || state.is(Blocks.SOUL_CAMPFIRE) || state.is(Blocks.SWEET_BERRY_BUSH) || state.is(Blocks.POWDER_SNOW)) return true;
        if (this.config.avoidLava && state.getFluidState().is(FluidTags.LAVA)) return true;
        if (this.config.avoidLiquids && !state.getFluidState().isEmpty()) return true;
        if (this.config.avoidLeaves && state.is(BlockTags.LEAVES)) return true;
        return this.config.avoidCactus && state.is(Blocks.CACTUS);
    }
}

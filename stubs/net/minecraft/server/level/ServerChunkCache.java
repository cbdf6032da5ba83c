package net.minecraft.server.level;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.chunk.status.ChunkStatus;

/** Stand-in for the game's world: loads a level's chunks; any thread may ask. */
public final class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** Terrain is computed per block, so loading only marks the chunk as loaded. */
    public CompletableFuture<Void> getChunkFuture(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        if (load) {
            level.load(chunkX, chunkZ);
        }
        return CompletableFuture.completedFuture(null);
    }
}

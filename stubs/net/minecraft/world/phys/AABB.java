package net.minecraft.world.phys;

/** Stand-in for the game's world: an axis-aligned box. */
public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
}

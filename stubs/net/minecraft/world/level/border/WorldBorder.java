package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/** Stand-in for the game's world: a square border around 0, 0. */
public final class WorldBorder {
    private double size = 59_999_968.0D;

    public void setSize(double size) {
        this.size = size;
    }

    public boolean isWithinBounds(BlockPos pos) {
        return inside(pos.x(), pos.z(), pos.x() + 1, pos.z() + 1);
    }

    public boolean isWithinBounds(AABB box) {
        return inside(box.minX(), box.minZ(), box.maxX(), box.maxZ());
    }

    /**
     * The centre is fixed at 0, 0 here, while the game's border has a settable centre.
     */
    private boolean inside(double minX, double minZ, double maxX, double maxZ) {
        final double half = size / 2.0D;
        return minX >= -half && minZ >= -half && maxX <= half && maxZ <= half;
    }
}

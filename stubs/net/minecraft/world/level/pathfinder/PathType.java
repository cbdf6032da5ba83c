package net.minecraft.world.level.pathfinder;

/** Stand-in for the game's world: what a block means to a walking mob. */
public enum PathType {
    OPEN,
    BLOCKED,
    WATER,
    DAMAGE_FIRE,
    DANGER_FIRE,
    DAMAGE_OTHER,
    DANGER_OTHER
}

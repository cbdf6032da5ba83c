package net.minecraft.core;

/** Stand-in for the game's world: the face of a block. */
public enum Direction {
    UP
}

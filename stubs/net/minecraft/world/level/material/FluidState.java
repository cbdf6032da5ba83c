package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/** Stand-in for the game's world: the fluid in a block, null for none. */
public record FluidState(TagKey fluid) {
    public boolean is(TagKey tag) {
        return fluid == tag;
    }

    public boolean isEmpty() {
        return fluid == null;
    }
}

package com.mojang.brigadier.builder;

/** Stand-in for the game's command library: a node that matches its own name. */
public final class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    public LiteralArgumentBuilder(String name) {
        super(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> self() {
        return this;
    }
}

package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.Command;

/** Stand-in for the game's command library: a node of the command tree, built in place. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<ArgumentBuilder<S, ?>>();
    /**
     * Unlike Brigadier's builder, this one has no requires predicate, so nodes carry no permission
     * test.
     */
    private Command<S> command;

    protected ArgumentBuilder(String name) {
        this.name = name;
    }

    protected abstract T self();

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return self();
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public List<ArgumentBuilder<S, ?>> getChildren() {
        return children;
    }
}

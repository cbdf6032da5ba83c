package net.minecraft.commands;

import java.util.function.Predicate;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

/** Stand-in for the game server: builders for command nodes and permission tests. */
public final class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;

    private Commands() {
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return new LiteralArgumentBuilder<CommandSourceStack>(name);
    }

    /**
     * Takes only the one-word string type, where the game accepts any Brigadier argument type.
     */
    public static RequiredArgumentBuilder<CommandSourceStack> argument(String name, StringArgumentType type) {
        return new RequiredArgumentBuilder<CommandSourceStack>(name, type);
    }

    public static Predicate<CommandSourceStack> hasPermission(int level) {
        return source -> source.hasPermission(level);
    }
}

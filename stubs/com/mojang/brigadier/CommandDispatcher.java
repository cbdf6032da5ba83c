package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

/** Stand-in for the game's command library: keeps the registered tree and runs input lines. */
public final class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<String, LiteralArgumentBuilder<S>>();

    public void register(LiteralArgumentBuilder<S> command) {
        // A second registration under the same name replaces the first here; Brigadier merges it
        // into the existing node instead.
        roots.put(command.getName(), command);
    }

    /** Runs the command of the node where the input ends; IllegalArgumentException says why not. */
    public int execute(String input, S source) {
        String[] words = input.trim().split("\\s+");
        CommandContext<S> context = new CommandContext<S>(source);
        ArgumentBuilder<S, ?> node = walk(words, words.length, context);
        if (node.getCommand() == null) {
            // Brigadier throws CommandSyntaxException here rather than IllegalArgumentException.
            throw new IllegalArgumentException("Incomplete command: " + input.trim());
        }
        return node.getCommand().run(context);
    }

    /** The texts the argument after the last space may take, as tab completion shows them. */
    public List<String> getSuggestions(String input, S source) {
        String[] words = input.split(" ", -1);
        CommandContext<S> context = new CommandContext<S>(source);
        List<String> texts = new ArrayList<String>();
        for (ArgumentBuilder<S, ?> child : walk(words, words.length - 1, context).getChildren()) {
            // Only the suggestion providers of argument nodes are asked; Brigadier would also
            // offer the names of matching literal children.
            if (child instanceof RequiredArgumentBuilder && ((RequiredArgumentBuilder<S>) child).getSuggestionsProvider() != null) {
                texts.addAll(((RequiredArgumentBuilder<S>) child).getSuggestionsProvider()
                        .getSuggestions(context, new SuggestionsBuilder()).join());
            }
        }
        return texts;
    }

    private ArgumentBuilder<S, ?> walk(String[] words, int count, CommandContext<S> context) {
        ArgumentBuilder<S, ?> node = roots.get(words[0]);
        if (node == null) {
            throw new IllegalArgumentException("Unknown command: " + words[0]);
        }
        for (String word : Arrays.asList(words).subList(1, count)) {
            node = child(node, word, context);
        }
        return node;
    }

    private ArgumentBuilder<S, ?> child(ArgumentBuilder<S, ?> node, String word, CommandContext<S> context) {
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof LiteralArgumentBuilder && child.getName().equals(word)) {
                return child;
            }
        }
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof RequiredArgumentBuilder) {
                context.putArgument(child.getName(), word);
                return child;
            }
        }
        throw new IllegalArgumentException("Incorrect argument for command: " + word);
    }
}

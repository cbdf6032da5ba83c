package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

/** Stand-in for the game's command library: a node that takes one word under its name. */
public final class RequiredArgumentBuilder<S> extends ArgumentBuilder<S, RequiredArgumentBuilder<S>> {
    private SuggestionProvider<S> suggestions;

    /**
     * The type is ignored and any word is taken, whereas Brigadier parses the word with the
     * argument type.
     */
    public RequiredArgumentBuilder(String name, StringArgumentType type) {
        super(name);
    }

    @Override
    protected RequiredArgumentBuilder<S> self() {
        return this;
    }

    public RequiredArgumentBuilder<S> suggests(SuggestionProvider<S> provider) {
        this.suggestions = provider;
        return this;
    }

    public SuggestionProvider<S> getSuggestionsProvider() {
        return suggestions;
    }
}

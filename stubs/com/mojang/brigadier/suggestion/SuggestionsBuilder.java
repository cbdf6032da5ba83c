package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Stand-in for the game's command library: collects suggested texts. */
public final class SuggestionsBuilder {
    private final List<String> texts = new ArrayList<String>();

    public SuggestionsBuilder suggest(String text) {
        texts.add(text);
        return this;
    }

    /**
     * Completes with the raw texts, where Brigadier builds a Suggestions object.
     */
    public CompletableFuture<List<String>> buildFuture() {
        return CompletableFuture.completedFuture(texts);
    }
}

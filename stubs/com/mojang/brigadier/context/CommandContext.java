package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's command library: the source and the words parsed for each argument. */
public final class CommandContext<S> {
    private final S source;
    private final Map<String, String> arguments = new HashMap<String, String>();

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public String getArgument(String name) {
        return arguments.get(name);
    }

    public void putArgument(String name, String value) {
        arguments.put(name, value);
    }
}

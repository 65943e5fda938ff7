// Stand-in for Brigadier's CommandContext: a command's source and arguments.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

public class CommandContext<S> {

    private final S source;
    /**
     * Arguments stay raw words here; Brigadier stores parsed values.
     */
    public final Map<String, String> arguments = new HashMap<>();
    public ToIntFunction<CommandContext<S>> command;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }
}

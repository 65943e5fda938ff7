// Stand-in for Brigadier's ParseResults: a parsed line and its error.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

public class ParseResults<S> {

    private final CommandContext<S> context;
    private final StringReader reader;
    final String error;

    ParseResults(CommandContext<S> context, String command, String error) {
        this.context = context;
        this.reader = new StringReader(command);
        this.error = error;
    }

    /**
     * Brigadier's real method returns a CommandContextBuilder, not CommandContext.
     */
    public CommandContext<S> getContext() {
        return context;
    }

    public StringReader getReader() {
        return reader;
    }
}

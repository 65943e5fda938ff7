// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses a typed line against it and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {

    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", true);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public ParseResults<S> parse(String command, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = root;
        for (String word : command.split(" ")) {
            ArgumentBuilder<S> next = null;
            for (ArgumentBuilder<S> child : node.children) {
                // A literal that matches the word wins over an argument sibling.
                if (child.requirement.test(source) && (child.literal ? child.name.equals(word) : next == null)) {
                    next = child;
                }
            }
            if (next == null) {
                return new ParseResults<>(context, command, "Unknown command: " + word);
            }
            if (!next.literal) {
                context.arguments.put(next.name, word);
            }
            node = next;
        }
        context.command = node.command;
        return new ParseResults<>(context, command, "Unknown or incomplete command: " + command);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        CommandContext<S> context = parse.getContext();
        if (context.command == null) {
            // Brigadier raises its own built-in exceptions here; this stub reuses the text that
            // parse stored.
            throw new CommandSyntaxException(parse.error);
        }
        return context.command.applyAsInt(context);
    }
}

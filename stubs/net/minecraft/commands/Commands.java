// Stand-in for Minecraft's Commands: the builders of the command tree's nodes.
package net.minecraft.commands;

import com.mojang.brigadier.builder.ArgumentBuilder;

public class Commands {

    public static ArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return new ArgumentBuilder<>(name, true);
    }

    // Every argument here is one word, whatever its type.
    public static ArgumentBuilder<CommandSourceStack> m_82129_(String name, Object type) {
        return new ArgumentBuilder<>(name, false);
    }
}

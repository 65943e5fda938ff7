// Stand-in for Minecraft's EntityArgument: a player's name, found among the players online whatever its case.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument {

    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        // Only plain names are looked up; Minecraft also accepts selectors such as @p.
        ServerPlayer player = context.getSource().players.get(context.arguments.get(name).toLowerCase());
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return player;
    }
}

// Stand-in for the Minecraft server with Forge: loads the mod, then plays its players from standard input.
package net.minecraft.server;

import com.evtero.EvteRoMod;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Main {

    public static void main(String[] args) throws IOException {
        System.setProperty("log4j2.level", "INFO");
        CommandDispatcher<CommandSourceStack> dispatcher = loadMod();
        Map<String, ServerPlayer> players = new LinkedHashMap<>();
        for (String name : args) {
            ServerPlayer player = new ServerPlayer(name);
            // The first player named is the host, an operator.
            player.permissionLevel = players.isEmpty() ? 4 : 0;
            players.put(name.toLowerCase(), player);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("/")) {
                perform(dispatcher, new CommandSourceStack(null, players), line.substring(1));
                continue;
            }
            String[] words = line.trim().split(" ", 2);
            ServerPlayer player = players.get(words[0].toLowerCase());
            String action = words.length > 1 ? words[1] : "";
            if (player == null) {
                System.out.println("Not online: " + words[0]);
            } else if (action.startsWith("/")) {
                perform(dispatcher, new CommandSourceStack(player, players), action.substring(1));
            } else {
                act(player, action, players);
            }
        }
    }

    // Constructs the mod, sets it up and hands it the command dispatcher, as Forge does.
    public static CommandDispatcher<CommandSourceStack> loadMod() {
        new EvteRoMod();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        return dispatcher;
    }

    public static void perform(CommandDispatcher<CommandSourceStack> dispatcher, CommandSourceStack source, String command) {
        ParseResults<CommandSourceStack> parse = dispatcher.parse(command, source);
        // Forge reports the event's exception when it is cancelled, and otherwise runs
        // event.getParseResults(), which a listener may have replaced; here the original parse
        // always runs.
        if (!MinecraftForge.EVENT_BUS.post(new CommandEvent(parse))) {
            try {
                dispatcher.execute(parse);
            } catch (CommandSyntaxException e) {
                // The real server also catches other exceptions and shows where in the input the
                // parse failed.
                source.m_81352_(Component.m_237113_(e.getMessage()));
            }
        }
    }

    static void act(ServerPlayer player, String action, Map<String, ServerPlayer> players) {
        String[] words = action.split(" ", 2);
        Event event = switch (words[0]) {
            case "break" -> new BlockEvent.BreakEvent(player);
            case "place" -> new BlockEvent.EntityPlaceEvent(player);
            case "use" -> new PlayerInteractEvent.RightClickBlock(player);
            case "interact" -> new PlayerInteractEvent.EntityInteract(player);
            case "attack" -> new LivingAttackEvent(new DamageSource(player));
            case "toss" -> new ItemTossEvent(player);
            case "pickup" -> new EntityItemPickupEvent(player);
            case "chat" -> new ServerChatEvent(player, words.length > 1 ? words[1] : "");
            default -> null;
        };
        if (event == null) {
            System.out.println("Unknown action: " + action);
            return;
        }
        boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
        System.out.println(player.m_7755_().getString() + " " + words[0] + ": " + (cancelled ? "cancelled" : "went through"));
        // Real Forge broadcasts the event's message component, which listeners may change, not the
        // raw text as here.
        if (!cancelled && event instanceof ServerChatEvent chat) {
            for (ServerPlayer online : players.values()) {
                online.m_213846_(Component.m_237113_("<" + player.m_7755_().getString() + "> " + chat.getRawText()));
            }
        }
    }
}

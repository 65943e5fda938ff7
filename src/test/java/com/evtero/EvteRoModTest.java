/*
 * Drives the mod end to end through the stub server. loadMod builds one command dispatcher. type
 * sends a line through Main.perform as the console or as a player, and post fires Forge events on
 * the shared bus and reports whether a listener cancelled them. Results are read from the received
 * lists, where each source or player keeps the text sent to it, and from PermissionManager's
 * queries. PermissionManager is reached only through static calls, so its denials outlive a test;
 * restoreAll clears both players before each test, while JUnit builds a fresh instance, with fresh
 * players and console, for each test.
 */
package com.evtero;

import static com.evtero.manager.PermissionManager.Permission.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtero.manager.PermissionManager;
import com.mojang.brigadier.CommandDispatcher;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EvteRoModTest {

    /**
     * Static so that loadMod runs once for the test class, while the players and sources below are
     * rebuilt for every test.
     */
    static final CommandDispatcher<CommandSourceStack> dispatcher = Main.loadMod();
    final ServerPlayer alex = new ServerPlayer("Alex");
    final ServerPlayer steve = new ServerPlayer("Steve");
    /**
     * Keys are lower case because EntityArgument lower-cases the typed name before the lookup, so
     * "Alex", "alex" and "ALEX" all find alex.
     */
    final Map<String, ServerPlayer> players = Map.of("alex", alex, "steve", steve);
    /**
     * A null entity makes this the console: m_6761_ passes it at every level, and replies to it
     * land in console.received rather than in a player's list.
     */
    final CommandSourceStack console = new CommandSourceStack(null, players);

    @BeforeEach
    void restoreAll() {
        // Steve gets operator level 4 while Alex keeps the default 0, which is why Alex's evtero
        // line in denyAll is refused.
        steve.permissionLevel = 4;
        // Both names are cleared before every test because the denials live in PermissionManager's
        // static state, and assertions such as getAllDenied().isEmpty() depend on starting from
        // none.
        PermissionManager.reset("Alex");
        PermissionManager.reset("Steve");
    }

    /**
     * A null player means the console; otherwise the player is the source, so replies go to that
     * player's received list.
     */
    void type(ServerPlayer player, String command) {
        Main.perform(dispatcher, player == null ? console : new CommandSourceStack(player, players), command);
    }

    /**
     * True means some listener cancelled the event.
     */
    static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    @Test
    void denyPermission() {
        type(null, "evtero deny Alex build");
        assertEquals(List.of("§a已禁止 §eAlex §a的 §cBUILD §a权限"), console.received);
        assertEquals(List.of("§c你的 BUILD 权限已被管理员禁止"), alex.received);
        assertEquals(Set.of(BUILD), PermissionManager.getDeniedPermissions("Alex"));
    }

    @Test
    void denyAll() {
        type(steve, "evtero deny Alex all");
        // Alex now lacks COMMAND as well, yet the reply is the dispatcher's "Unknown command:
        // evtero" and not the mod's refusal: the command check lets evtero lines through, and at
        // level 0 Alex fails the evtero node's requirement, so parsing stops at the first word.
        type(alex, "evtero allow Alex all");
        assertEquals(List.of("§a已禁止 §eAlex §a的所有权限"), steve.received);
        assertEquals(List.of("§c你的所有权限已被管理员禁止", "Unknown command: evtero"), alex.received);
        assertEquals(EnumSet.allOf(PermissionManager.Permission.class), PermissionManager.getDeniedPermissions("Alex"));
    }

    @Test
    void allowPermission() {
        PermissionManager.deny("Alex", BUILD);
        PermissionManager.deny("Alex", CHAT);
        type(null, "evtero allow Alex build");
        assertEquals(List.of("§a已恢复 §eAlex §a的 §bBUILD §a权限"), console.received);
        assertEquals(List.of("§a你的 BUILD 权限已被管理员恢复"), alex.received);
        assertEquals(Set.of(CHAT), PermissionManager.getDeniedPermissions("Alex"));
    }

    @Test
    void allowAll() {
        PermissionManager.deny("Alex", BUILD);
        PermissionManager.deny("Alex", CHAT);
        type(null, "evtero allow Alex all");
        assertEquals(List.of("§a已恢复 §eAlex §a的所有权限"), console.received);
        assertEquals(List.of("§a你的所有权限已被管理员恢复"), alex.received);
        assertTrue(PermissionManager.getAllDenied().isEmpty());
    }

    @Test
    void check() {
        type(null, "evtero check Alex");
        PermissionManager.deny("Alex", BUILD);
        type(null, "evtero check Alex");
        assertEquals(List.of("§eAlex §a拥有所有权限", "§eAlex §c被禁止的权限: §fBUILD"), console.received);
        assertTrue(alex.received.isEmpty());
    }

    @Test
    void list() {
        type(null, "evtero list");
        PermissionManager.deny("Alex", BUILD);
        type(null, "evtero list");
        // The second call lists "alex" in lower case although "Alex" was denied, so the entry is
        // keyed by the lower-cased name; the "no one restricted" line comes from the first call.
        assertEquals(List.of("§a当前没有玩家被限制权限", "§6=== 权限限制列表 ===", "§ealex §7-> §cBUILD"), console.received);
    }

    @Test
    void help() {
        type(steve, "evtero help");
        // Eight lines of help; the last lists the permissions in the enum's order.
        assertEquals(8, steve.received.size());
        assertEquals("§6可用权限: §fBUILD, INTERACT, ATTACK, CHAT, COMMAND, DROP, PICKUP", steve.received.get(7));
    }

    @Test
    void buildDeniedCancelsBreakAndPlace() {
        // Without a denial, the same event goes through uncancelled.
        assertFalse(post(new BlockEvent.BreakEvent(alex)));
        PermissionManager.deny("Alex", BUILD);
        assertTrue(post(new BlockEvent.BreakEvent(alex)));
        assertTrue(post(new BlockEvent.EntityPlaceEvent(alex)));
        assertEquals(List.of("§c你没有破坏方块的权限", "§c你没有放置方块的权限"), alex.received);
    }

    @Test
    void interactDeniedCancelsRightClicks() {
        PermissionManager.deny("Alex", INTERACT);
        PlayerInteractEvent.RightClickBlock click = new PlayerInteractEvent.RightClickBlock(alex);
        assertTrue(post(click));
        // A right-click on a block is both cancelled and given useBlock DENY.
        assertEquals(Event.Result.DENY, click.getUseBlock());
        assertTrue(post(new PlayerInteractEvent.EntityInteract(alex)));
        assertEquals(List.of("§c你没有交互的权限", "§c你没有交互的权限"), alex.received);
    }

    @Test
    void attackDeniedCancelsTheAttackersDamage() {
        PermissionManager.deny("Alex", ATTACK);
        assertTrue(post(new LivingAttackEvent(new DamageSource(alex))));
        // Only the attacker named in the DamageSource is checked, so Steve's attack still goes
        // through and Alex gets one message.
        assertFalse(post(new LivingAttackEvent(new DamageSource(steve))));
        assertEquals(List.of("§c你没有攻击的权限"), alex.received);
    }

    @Test
    void dropDeniedCancelsToss() {
        PermissionManager.deny("Alex", DROP);
        assertTrue(post(new ItemTossEvent(alex)));
        assertEquals(List.of("§c你没有丢弃物品的权限"), alex.received);
    }

    @Test
    void pickupDeniedCancelsWithoutMessage() {
        PermissionManager.deny("Alex", PICKUP);
        assertTrue(post(new EntityItemPickupEvent(alex)));
        assertTrue(alex.received.isEmpty());
    }

    @Test
    void chatDeniedCancelsMessage() {
        assertFalse(post(new ServerChatEvent(alex, "hello")));
        PermissionManager.deny("Alex", CHAT);
        assertTrue(post(new ServerChatEvent(alex, "hello")));
        assertEquals(List.of("§c你没有聊天的权限"), alex.received);
    }

    @Test
    void commandDeniedCancelsCommand() {
        PermissionManager.deny("Alex", COMMAND);
        // The event is posted directly and never executed, and "say" has no node in this
        // dispatcher, so the cancel comes from the player's denial alone.
        assertTrue(post(new CommandEvent(dispatcher.parse("say hi", new CommandSourceStack(alex, players)))));
        assertEquals(List.of("§c你没有使用指令的权限"), alex.received);
    }

    @Test
    void unknownPermissionOrPlayerIsRefused() {
        type(null, "evtero deny Alex fly");
        type(null, "evtero allow Alex fly");
        type(null, "evtero check Bob");
        String refusal = "§c未知权限: FLY，可用: BUILD, INTERACT, ATTACK, CHAT, COMMAND, DROP, PICKUP";
        // The "执行失败" prefix shows that the mod catches the missing-player exception and reports it
        // itself; Main.perform would send only the bare message.
        assertEquals(List.of(refusal, refusal, "§c执行失败: No player was found"), console.received);
        assertTrue(PermissionManager.getAllDenied().isEmpty());
    }

    @Test
    void namesAndPermissionsMatchInAnyCase() {
        // Both the lower-case name and the mixed-case permission match, and the denial then
        // applies to Alex's events.
        type(null, "evtero deny alex Build");
        assertFalse(PermissionManager.hasPermission("ALEX", BUILD));
        assertTrue(post(new BlockEvent.BreakEvent(alex)));
    }

    @Test
    void commandCheckSparesEvteroAndTheConsole() {
        // Steve lacks COMMAND, yet his evtero line still runs and reaches Alex, and a console
        // CommandEvent is not cancelled.
        PermissionManager.deny("Steve", COMMAND);
        type(steve, "evtero deny Alex build");
        assertEquals(List.of("§c你的 BUILD 权限已被管理员禁止"), alex.received);
        assertFalse(post(new CommandEvent(dispatcher.parse("say hi", console))));
    }
}

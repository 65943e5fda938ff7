/*
 * Enforces per-player restrictions by cancelling Forge events on the server. Each handler takes
 * the acting ServerPlayer, passes the string from m_7755_().getString() to
 * PermissionManager.hasPermission with one Permission, and cancels the event when that permission
 * is denied. Breaking and placing both use BUILD, right-clicks on blocks and on entities both use
 * INTERACT, and most denials also send the player a red message through m_213846_. Because the
 * methods are instance methods annotated with @SubscribeEvent, an instance of this class must be
 * registered on the event bus for any of them to run.
 */
package com.evtero.event;

import com.evtero.manager.PermissionManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PlayerEventHandler {

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only a ServerPlayer is checked, so a break with no player or a non-server player passes
        // through unchanged.
        if (event.getPlayer() instanceof ServerPlayer player) {
            if (!PermissionManager.hasPermission(player.m_7755_().getString(), PermissionManager.Permission.BUILD)) {
                event.setCanceled(true);
                player.m_213846_(Component.m_237113_("§c你没有破坏方块的权限"));
            }
        }
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (!PermissionManager.hasPermission(player.m_7755_().getString(), PermissionManager.Permission.BUILD)) {
                event.setCanceled(true);
                player.m_213846_(Component.m_237113_("§c你没有放置方块的权限"));
            }
        }
    }

    @SubscribeEvent
    public void onRightClickBlock(net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (!PermissionManager.hasPermission(player.m_7755_().getString(), PermissionManager.Permission.INTERACT)) {
                event.setCanceled(true);
                // Besides cancelling, the block's use result is set to DENY, so the block's own
                // right-click action is refused as well.
                event.setUseBlock(net.minecraftforge.eventbus.api.Event.Result.DENY);
                player.m_213846_(Component.m_237113_("§c你没有交互的权限"));
            }
        }
    }

    @SubscribeEvent
    public void onRightClickEntity(net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (!PermissionManager.hasPermission(player.m_7755_().getString(), PermissionManager.Permission.INTERACT)) {
                event.setCanceled(true);
                player.m_213846_(Component.m_237113_("§c你没有交互的权限"));
            }
        }
    }

    @SubscribeEvent
    public void onAttack(LivingAttackEvent event) {
        // The attacker comes from the damage source's m_7639_(). Only when that is a ServerPlayer
        // is ATTACK checked, so damage from any other source is never blocked here.
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            if (!PermissionManager.hasPermission(player.m_7755_().getString(), PermissionManager.Permission.ATTACK)) {
                event.setCanceled(true);
                player.m_213846_(Component.m_237113_("§c你没有攻击的权限"));
            }
        }
    }

    @SubscribeEvent
    public void onItemToss(ItemTossEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            if (!PermissionManager.hasPermission(player.m_7755_().getString(), PermissionManager.Permission.DROP)) {
                event.setCanceled(true);
                player.m_213846_(Component.m_237113_("§c你没有丢弃物品的权限"));
            }
        }
    }

    @SubscribeEvent
    public void onItemPickup(EntityItemPickupEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (!PermissionManager.hasPermission(player.m_7755_().getString(), PermissionManager.Permission.PICKUP)) {
                // Unlike the other handlers, a denied pickup is cancelled without any message to
                // the player.
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onChat(ServerChatEvent event) {
        // ServerChatEvent always supplies a ServerPlayer, so there is no type check here as in the
        // other handlers.
        ServerPlayer player = event.getPlayer();
        if (!PermissionManager.hasPermission(player.m_7755_().getString(), PermissionManager.Permission.CHAT)) {
            event.setCanceled(true);
            player.m_213846_(Component.m_237113_("§c你没有聊天的权限"));
        }
    }

    @SubscribeEvent
    public void onCommand(CommandEvent event) {
        CommandSourceStack source = event.getParseResults().getContext().getSource();
        // Commands whose source m_81373_() is not a ServerPlayer skip every check below and run
        // normally.
        if (source.m_81373_() instanceof ServerPlayer player) {
            // The text is trimmed first, so leading spaces do not stop the "evtero" prefix test
            // below.
            String cmd = event.getParseResults().getReader().getString().trim();
            // 允许管理员使用 /evtero 指令，不受 COMMAND 权限限制
            if (cmd.startsWith("evtero")) {
                // This return happens before the COMMAND check. For example, "evtero allow Steve
                // CHAT" still runs for a player whose COMMAND permission is denied.
                return;
            }
            if (!PermissionManager.hasPermission(player.m_7755_().getString(), PermissionManager.Permission.COMMAND)) {
                event.setCanceled(true);
                player.m_213846_(Component.m_237113_("§c你没有使用指令的权限"));
            }
        }
    }
}

/*
 * Builds one "evtero" command tree with deny, allow, check, list and help branches, each routed to
 * a static handler. The deny and allow handlers read a player argument and, unless "all" was
 * typed, a permission word matched against the PermissionManager.Permission enum. They then pass
 * the player's name string to PermissionManager and report to both the command source and the
 * target. The check and list handlers only read from PermissionManager, and help prints fixed
 * text. This class keeps no state of its own; every restriction lives in PermissionManager, keyed
 * by that name string.
 */
package com.evtero.command;

import com.evtero.manager.PermissionManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * 权限管理指令
 *
 * 用法:
 *   /evtero deny <玩家> <权限>     禁止玩家某权限
 *   /evtero deny <玩家> all        禁止玩家所有权限
 *   /evtero allow <玩家> <权限>    恢复玩家某权限
 *   /evtero allow <玩家> all       恢复玩家所有权限
 *   /evtero check <玩家>           检查玩家权限状态
 *   /evtero list                   列出所有受限制的玩家
 *   /evtero help                   显示帮助
 */
public class PermCommand {

    /**
     * The requires predicate sits on the root literal, so every branch below inherits it. Under
     * deny and allow, the permission word and the literal "all" are siblings after player.
     * Brigadier prefers a matching literal over an argument, so "all" reaches denyAll or allowAll
     * and never reaches the single-permission handlers.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("evtero")
                        .requires(source -> source.m_6761_(2))

                        // /evtero deny <玩家> <权限>
                        .then(Commands.m_82127_("deny")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("permission", StringArgumentType.word())
                                                .executes(ctx -> denyPerm(ctx, false))
                                        )
                                        .then(Commands.m_82127_("all")
                                                .executes(ctx -> denyAll(ctx))
                                        )
                                )
                        )

                        // /evtero allow <玩家> <权限>
                        .then(Commands.m_82127_("allow")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("permission", StringArgumentType.word())
                                                .executes(ctx -> allowPerm(ctx))
                                        )
                                        .then(Commands.m_82127_("all")
                                                .executes(ctx -> allowAll(ctx))
                                        )
                                )
                        )

                        // /evtero check <玩家>
                        .then(Commands.m_82127_("check")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> checkPerm(ctx))
                                )
                        )

                        // /evtero list
                        .then(Commands.m_82127_("list")
                                .executes(ctx -> listAll(ctx))
                        )

                        // /evtero help
                        .then(Commands.m_82127_("help")
                                .executes(ctx -> showHelp(ctx))
                        )
        );
    }

    private static int denyPerm(CommandContext<CommandSourceStack> ctx, boolean all) {
        try {
            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
            // Upper-casing makes the lookup case-insensitive, so "abc", "Abc" and "ABC" all ask
            // valueOf for "ABC".
            String permName = StringArgumentType.getString(ctx, "permission").toUpperCase();

            PermissionManager.Permission perm;
            try {
                // valueOf throws IllegalArgumentException when no constant has that exact name.
                // The catch below reports the word with the full list and returns 0 before
                // PermissionManager is touched.
                perm = PermissionManager.Permission.valueOf(permName);
            } catch (IllegalArgumentException e) {
                ctx.getSource().m_81352_(Component.m_237113_("§c未知权限: " + permName +
                        "，可用: " + getPermList()));
                return 0;
            }

            // The restriction is stored under the string from target.m_7755_().getString().
            // checkPerm and the allow handlers build the same key, so they must all keep using
            // this expression.
            PermissionManager.deny(target.m_7755_().getString(), perm);

            ctx.getSource().m_288197_(() ->
                    Component.m_237113_("§a已禁止 §e" + target.m_7755_().getString()
                            + " §a的 §c" + perm.name() + " §a权限"), true);

            // 通知被禁止的玩家
            target.m_213846_(Component.m_237113_("§c你的 " + perm.name() + " 权限已被管理员禁止"));

        } catch (Exception e) {
            // Any other exception from the body, including from reading the player argument,
            // becomes one message carrying its getMessage text. The handler returns 0, which
            // Brigadier counts as no successful result.
            ctx.getSource().m_81352_(Component.m_237113_("§c执行失败: " + e.getMessage()));
            return 0;
        }
        // Brigadier counts 1 as one successful execution.
        return 1;
    }

    private static int denyAll(CommandContext<CommandSourceStack> ctx) {
        try {
            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
            // Calls deny once for every enum constant in declaration order, so an enum with three
            // constants makes three calls with the same player key.
            for (PermissionManager.Permission perm : PermissionManager.Permission.values()) {
                PermissionManager.deny(target.m_7755_().getString(), perm);
            }
            ctx.getSource().m_288197_(() ->
                    Component.m_237113_("§a已禁止 §e" + target.m_7755_().getString()
                            + " §a的所有权限"), true);
            target.m_213846_(Component.m_237113_("§c你的所有权限已被管理员禁止"));
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("§c执行失败: " + e.getMessage()));
            return 0;
        }
        return 1;
    }

    private static int allowPerm(CommandContext<CommandSourceStack> ctx) {
        try {
            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
            String permName = StringArgumentType.getString(ctx, "permission").toUpperCase();

            PermissionManager.Permission perm;
            try {
                perm = PermissionManager.Permission.valueOf(permName);
            } catch (IllegalArgumentException e) {
                ctx.getSource().m_81352_(Component.m_237113_("§c未知权限: " + permName +
                        "，可用: " + getPermList()));
                return 0;
            }

            // Lifts only the named permission; any other denial for the same key is left as it is.
            PermissionManager.allow(target.m_7755_().getString(), perm);

            ctx.getSource().m_288197_(() ->
                    Component.m_237113_("§a已恢复 §e" + target.m_7755_().getString()
                            + " §a的 §b" + perm.name() + " §a权限"), true);

            target.m_213846_(Component.m_237113_("§a你的 " + perm.name() + " 权限已被管理员恢复"));

        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("§c执行失败: " + e.getMessage()));
            return 0;
        }
        return 1;
    }

    private static int allowAll(CommandContext<CommandSourceStack> ctx) {
        try {
            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
            // Restores everything with one reset call on the player key rather than calling allow
            // for each constant, so what gets cleared is decided by PermissionManager.
            PermissionManager.reset(target.m_7755_().getString());
            ctx.getSource().m_288197_(() ->
                    Component.m_237113_("§a已恢复 §e" + target.m_7755_().getString()
                            + " §a的所有权限"), true);
            target.m_213846_(Component.m_237113_("§a你的所有权限已被管理员恢复"));
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("§c执行失败: " + e.getMessage()));
            return 0;
        }
        return 1;
    }

    private static int checkPerm(CommandContext<CommandSourceStack> ctx) {
        try {
            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
            Set<PermissionManager.Permission> denied =
                    PermissionManager.getDeniedPermissions(target.m_7755_().getString());

            // An empty set gives a single "has all permissions" line. Otherwise the names are
            // joined with ", " in the set's own iteration order, so two denied constants come out
            // as "X, Y".
            if (denied.isEmpty()) {
                ctx.getSource().m_288197_(() ->
                        Component.m_237113_("§e" + target.m_7755_().getString()
                                + " §a拥有所有权限"), false);
            } else {
                String deniedNames = denied.stream()
                        .map(PermissionManager.Permission::name)
                        .collect(Collectors.joining(", "));
                ctx.getSource().m_288197_(() ->
                        Component.m_237113_("§e" + target.m_7755_().getString()
                                + " §c被禁止的权限: §f" + deniedNames), false);
            }
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("§c执行失败: " + e.getMessage()));
            return 0;
        }
        return 1;
    }

    private static int listAll(CommandContext<CommandSourceStack> ctx) {
        // Unlike the other handlers there is no try here, and the handler always returns 1. An
        // empty map gives one line; otherwise a header line is followed by one line per map entry.
        var all = PermissionManager.getAllDenied();
        if (all.isEmpty()) {
            ctx.getSource().m_288197_(() ->
                    Component.m_237113_("§a当前没有玩家被限制权限"), false);
        } else {
            ctx.getSource().m_288197_(() ->
                    Component.m_237113_("§6=== 权限限制列表 ==="), false);
            // Each entry's key is shown as given, with its permission set joined by ", ", so an
            // entry holding two constants prints "name -> X, Y".
            all.forEach((name, perms) -> {
                String permNames = perms.stream()
                        .map(PermissionManager.Permission::name)
                        .collect(Collectors.joining(", "));
                ctx.getSource().m_288197_(() ->
                        Component.m_237113_("§e" + name + " §7-> §c" + permNames), false);
            });
        }
        return 1;
    }

    /**
     * The last line calls getPermList each time help runs, so it always matches the current enum
     * constants.
     */
    private static int showHelp(CommandContext<CommandSourceStack> ctx) {
        String[] lines = {
            "§6=== LAN Permission Mod 指令帮助 ===",
            "§e/evtero deny <玩家> <权限> §7- 禁止玩家某权限",
            "§e/evtero deny <玩家> all §7- 禁止玩家所有权限",
            "§e/evtero allow <玩家> <权限> §7- 恢复玩家某权限",
            "§e/evtero allow <玩家> all §7- 恢复玩家所有权限",
            "§e/evtero check <玩家> §7- 查看玩家权限状态",
            "§e/evtero list §7- 列出所有受限玩家",
            "§6可用权限: §f" + getPermList()
        };
        // Each entry goes out as its own message. The loop variable is a fresh, effectively final
        // value on each pass, which is what lets the lambda capture it.
        for (String line : lines) {
            ctx.getSource().m_288197_(() -> Component.m_237113_(line), false);
        }
        return 1;
    }

    /**
     * Lists the names from values() in declaration order, joined by ", ". This text is used both
     * in help and in the unknown-permission error.
     */
    private static String getPermList() {
        return Arrays.stream(PermissionManager.Permission.values())
                .map(PermissionManager.Permission::name)
                .collect(Collectors.joining(", "));
    }
}

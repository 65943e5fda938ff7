/*
 * Holds player restrictions as a static, process-wide map from lowercased player name to the set
 * of denied permissions. A player with no entry has every permission. deny adds to a player's set,
 * while allow removes from it and drops the entry once the set is empty. Every method lowercases
 * the name first, so "Steve" and "steve" share the same entry.
 */
package com.evtero.manager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PermissionManager {

    public enum Permission {
        BUILD,
        INTERACT,
        ATTACK,
        CHAT,
        COMMAND,
        DROP,
        PICKUP
    }

    private static final Map<String, Set<Permission>> deniedPerms = new HashMap<>();

    public static void deny(String playerName, Permission perm) {
        // The player's set is created on first denial. Denying the same permission twice leaves it
        // stored once.
        deniedPerms.computeIfAbsent(playerName.toLowerCase(), k -> new HashSet<>()).add(perm);
    }

    public static void allow(String playerName, Permission perm) {
        Set<Permission> set = deniedPerms.get(playerName.toLowerCase());
        if (set != null) {
            set.remove(perm);
            if (set.isEmpty()) {
                deniedPerms.remove(playerName.toLowerCase());
            }
        }
    }

    public static boolean hasPermission(String playerName, Permission perm) {
        Set<Permission> set = deniedPerms.get(playerName.toLowerCase());
        // For example, if only CHAT is denied, asking about BUILD returns true and asking about
        // CHAT returns false.
        return set == null || !set.contains(perm);
    }

    public static Set<Permission> getDeniedPermissions(String playerName) {
        // Returns the stored set itself when an entry exists, or an immutable empty set when none
        // does.
        return deniedPerms.getOrDefault(playerName.toLowerCase(), Collections.emptySet());
    }

    public static void reset(String playerName) {
        deniedPerms.remove(playerName.toLowerCase());
    }

    public static Map<String, Set<Permission>> getAllDenied() {
        // Only the outer map is wrapped as read-only. The per-player sets inside it are the same
        // sets the other methods change.
        return Collections.unmodifiableMap(deniedPerms);
    }
}

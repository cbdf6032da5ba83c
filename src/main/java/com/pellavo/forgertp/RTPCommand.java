/*
 * Registers /rtp and routes its single optional word. info prints the current settings, reload and
 * setcenter change the configuration, any other word names a player to teleport, and no word
 * teleports the caller. Any word other than info requires gamemaster permission and skips the
 * use-limit and cooldown checks. Teleporting is handed to the teleporter with a callback that, on
 * success, records the use, starts the cooldown and reports coordinates.
 */
package com.pellavo.forgertp;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class RTPCommand {

    public static void register(final CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("rtp")
                        .executes(ctx -> execute(ctx.getSource(), ""))
                        .then(Commands.argument("argument", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    // Suggestions list only the subcommands; player names typed
                                    // here are still accepted.
                                    for (final String sub : new String[] { "reload", "info", "setcenter" }) {
                                        builder.suggest(sub);
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> execute(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "argument")))));
    }

    private static int execute(final CommandSourceStack source, final String arg) {
        final RTPConfig config = ForgeRTP.config;

        // Handled before the permission check, so any source, including non-players, can read the
        // settings.
        if (arg.equalsIgnoreCase("info")) {
            send(source, "minRadius=" + config.minRadius
                    + ", maxRadius=" + config.maxRadius
                    + ", centerX=" + config.centerX
                    + ", centerZ=" + config.centerZ);
            send(source, "cooldownSeconds=" + config.cooldownSeconds
                    + ", maxAttempts=" + config.maxAttempts
                    + ", maxUses=" + config.maxUses
                    + ", allowNether=" + config.allowNether
                    + ", allowEnd=" + config.allowEnd);
            send(source, "avoidLiquids=" + config.avoidLiquids
                    + ", avoidLava=" + config.avoidLava
                    + ", avoidLeaves=" + config.avoidLeaves
                    + ", avoidCactus=" + config.avoidCactus
                    + ", requireEmptySky=" + config.requireEmptySky);
            return 1;
        }

        // Any non-empty word, a player name included, counts as admin use.
        final boolean adminBypass = !arg.isEmpty();

        if (adminBypass && !Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(source)) {
            send(source, "You do not have permission to use this RTP command.");
            return 0;
        }

        if (arg.equalsIgnoreCase("reload")) {
            config.load();
            send(source, "Config reloaded.");
            return 1;
        }

        if (arg.equalsIgnoreCase("setcenter")) {
            if (!(source.getEntity() instanceof ServerPlayer)) {
                send(source, "Only players can set the center from their current position.");
                return 0;
            }
            final ServerPlayer player = (ServerPlayer) source.getEntity();
            // Flooring before the cast rounds negatives down: X -3.5 becomes -4, where a plain
            // cast would give -3.
            config.setCenter((int) Math.floor(player.getX()), (int) Math.floor(player.getZ()));
            send(source, "Center set to X " + config.centerX + ", Z " + config.centerZ + ".");
            return 1;
        }

        final ServerPlayer player;
        // Without an argument the caller must be a player; a console source ends up with null
        // here.
        if (arg.isEmpty()) {
            player = source.getEntity() instanceof ServerPlayer ? (ServerPlayer) source.getEntity() : null;
        } else {
            // The name lookup finds only players currently online.
            player = source.getServer().getPlayerList().getPlayerByName(arg);
        }

        if (player == null) {
            send(source, arg.isEmpty() ? "Only players can use /rtp." : "Player not found: " + arg);
            return 0;
        }

        // The use limit is checked before the cooldown, so a player at the limit gets the limit
        // message even while cooling down.
        if (!adminBypass) {
            if (ForgeRTP.usageManager.hasReachedMaxUses(
                    player.getUUID(),
                    config.maxUses)) {
                send(source, "You have reached the maximum RTP uses allowed on this server ("
                        + config.maxUses + ").");
                return 0;
            }

            final long remaining = ForgeRTP.cooldowns.getRemainingSeconds(player.getUUID(), config.cooldownSeconds);
            if (remaining > 0L) {
                send(source, "You must wait " + remaining + " seconds before using /rtp again.");
                return 0;
            }
        }

        // The command returns 1 whatever outcome is later reported to this callback.
        ForgeRTP.teleporter.teleport(player, result -> {
            // A failure only reports its message; no use is recorded and no cooldown starts.
            if (!result.success) {
                send(source, result.message);
                return;
            }

            // Every successful teleport is recorded, admin ones included; only non-admin use also
            // starts the cooldown below.
            final int uses = ForgeRTP.usageManager.recordUse(
                    player.getUUID(),
                    player.getGameProfile().name());

            if (!adminBypass) {
                ForgeRTP.cooldowns.markUsed(player.getUUID());
            }

            message(player, "Teleported to a safe wilderness location at X " + result.x
                    + ", Y " + result.y + ", Z " + result.z + ".");
            // The count is shown only when a positive limit is configured.
            if (config.maxUses > 0) {
                message(player, "RTP uses: " + uses + "/" + config.maxUses + ".");
            }
            // Compares by identity, so an admin who names themselves gets only the player message.
            if (adminBypass && source.getEntity() != player) {
                send(source, "Teleported " + player.getGameProfile().name()
                        + " to X " + result.x
                        + ", Y " + result.y
                        + ", Z " + result.z + ".");
            }
        });
        return 1;
    }

    private static void send(final CommandSourceStack source, final String message) {
        // The false flag keeps this feedback from being broadcast to other operators.
        source.sendSuccess(() -> Component.literal("[ForgeRTP] " + message), false);
    }

    private static void message(final ServerPlayer player, final String message) {
        player.sendSystemMessage(Component.literal("[ForgeRTP] " + message));
    }
}

/*
 * Mod entry point. It builds the shared config, cooldown, usage and teleporter objects once at
 * construction and wires them to game events: command registration, a teleporter update after each
 * server tick, and cleanup when the server stops. Other classes reach these objects through the
 * public static fields.
 */
package com.pellavo.forgertp;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod("forgertp")
public final class ForgeRTP {

    /**
     * Set by the constructor; cooldowns is also replaced on stop. RTPCommand reads all four fields
     * statically.
     */
    public static RTPConfig config;
    public static CooldownManager cooldowns;
    public static RTPUsageManager usageManager;
    public static RTPTeleporter teleporter;

    public ForgeRTP(final IEventBus bus) {
        config = new RTPConfig(
                FMLPaths.CONFIGDIR.get().resolve("forgertp.cfg").toFile());
        // Loading here also writes defaults for any settings missing from the file.
        config.load();

        cooldowns = new CooldownManager();
        usageManager = new RTPUsageManager(
                FMLPaths.CONFIGDIR.get().resolve("forgertp-uses.properties").toFile());
        usageManager.load();
        teleporter = new RTPTeleporter(config);

        NeoForge.EVENT_BUS.addListener(this::commands);
        NeoForge.EVENT_BUS.addListener(this::tick);
        NeoForge.EVENT_BUS.addListener(this::stop);
    }

    private void commands(final RegisterCommandsEvent event) {
        RTPCommand.register(event.getDispatcher());
    }

    private void tick(final ServerTickEvent.Post event) {
        teleporter.tick();
    }

    private void stop(final ServerStoppedEvent event) {
        teleporter.stop();
        // A fresh manager drops all cooldowns when the server stops; usage counts in usageManager
        // are left alone.
        cooldowns = new CooldownManager();
    }
}

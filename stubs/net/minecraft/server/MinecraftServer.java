package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Stand-in for the game server: its commands, players, console and the task queue of its thread.
 * Whoever calls start, tick, stop and the command methods plays the server thread.
 */
public final class MinecraftServer {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<CommandSourceStack>();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();
    private final List<String> received = new ArrayList<String>();
    private int delivered;

    public PlayerList getPlayerList() {
        return playerList;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Queues the task for the server thread; never runs it inline. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** Runs the tasks queued before this tick, then posts the end of the tick. */
    public void tick() {
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    /** The console's source, at the highest permission level. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    /** Runs a typed line; an error of the dispatcher is shown to the sender. */
    public void command(CommandSourceStack source, String line) {
        try {
            dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (IllegalArgumentException error) {
            source.sendSuccess(() -> Component.literal(error.getMessage()), false);
        }
    }

    /** Runs a typed line, then ticks until someone has been sent a reply. */
    public void runCommand(CommandSourceStack source, String line) {
        final int before = delivered;
        command(source, line);
        tickUntil(() -> delivered != before);
    }

    /** Ticks until the condition holds, 35 s at most. */
    public void tickUntil(BooleanSupplier done) {
        final long end = System.nanoTime() + 35_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            tick();
            LockSupport.parkNanos(1_000_000L);
        }
    }

    public void sendSystemMessage(Component message) {
        deliver("Server", received, message);
    }

    /** What the console was sent. */
    public List<String> getReceived() {
        return received;
    }

    /** Records a message for its receiver and prints it with the receiver's name. */
    public void deliver(String name, List<String> to, Component message) {
        delivered++;
        to.add(message.getString());
        System.out.println("[to " + name + "] " + message.getString());
    }
}

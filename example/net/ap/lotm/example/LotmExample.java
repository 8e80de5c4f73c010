package net.ap.lotm.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

/**
 * Plays the mod from a console: loads it on the game stand-in, starts a server with one level, connects one
 * operator player with a client, and reads commands from standard input.
 */
public class LotmExample {
    private static boolean modsLoaded;

    public final MinecraftServer server;
    public final Minecraft client = Minecraft.getInstance();
    private final UUID playerId = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8));

    public LotmExample(Path world) {
        if (!modsLoaded) {
            ModLoader.loadMods(LotmExample.class.getClassLoader());
            modsLoaded = true;
        }
        server = new MinecraftServer(world);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(playerId, "Dev"));
        // The client joins first, so the data sent when the player logs in reaches it.
        client.connect(server, player);
        server.getPlayerList().placeNewPlayer(player);
        client.tick();
    }

    /** The connected player; a respawn replaces the object. */
    public ServerPlayer player() {
        return server.getPlayerList().getPlayer(playerId);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
        }
    }

    /** Presses the key mapping bound to a key for one client tick. */
    public void key(char key) {
        client.pressKey(Character.toUpperCase(key));
        client.tick();
    }

    /** Uses the main-hand item on both sides, then ticks until the server has finished using it. */
    public void use() {
        client.player.getMainHandItem().use(client.level, client.player, InteractionHand.MAIN_HAND);
        ServerPlayer player = player();
        ItemStack result = player.getMainHandItem().use(player.level(), player, InteractionHand.MAIN_HAND).getObject();
        player.setItemInHand(InteractionHand.MAIN_HAND, result);
        while (player.isUsingItem()) tick(1);
        tick(1);
    }

    /** Spawns an entity beside the player as natural spawning would. */
    public Entity summon(String id) {
        ServerPlayer player = player();
        Entity entity = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(id)).create(player.level());
        entity.moveTo(player.position().add(2, 0, 0));
        if (entity instanceof Mob mob)
            mob.finalizeSpawn(player.serverLevel(), new DifficultyInstance(Difficulty.NORMAL), MobSpawnType.NATURAL, null);
        player.level().addFreshEntity(entity);
        return entity;
    }

    /** What the open screen and the HUD drew in a new frame. */
    public String screen() {
        client.render();
        return String.join("\n", client.lastScreenText()) + "\n" + String.join("\n", client.lastHudText());
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String argument = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "key" -> key(argument.charAt(0));
            case "use" -> use();
            case "summon" -> System.out.println("Summoned " + summon(argument).getName().getString());
            case "tick" -> tick(argument.isEmpty() ? 1 : Integer.parseInt(argument));
            case "screen" -> System.out.println(screen());
            case "save" -> server.saveAll();
            default -> {
                if (line.startsWith("/")) {
                    server.getCommands().performPrefixedCommand(player().createCommandSourceStack(), line);
                    tick(1);
                } else if (!line.isBlank()) {
                    server.getPlayerList().broadcastChatMessage(player(), line.trim());
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        LotmExample example = new LotmExample(Path.of(args.length > 0 ? args[0] : "run/world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            example.run(line);
        }
        example.server.stop();
    }
}

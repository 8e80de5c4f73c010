package net.ap.lotm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.example.LotmExample;
import net.ap.lotm.pathway.Pathway;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;

/**
 * Boots the mod once per test run through the stand-in loader, as the console example does, and
 * puts the one player back to a plain state before each test. Everything printed (chat, action
 * bar, screen changes) is recorded so a test can read what the player was told.
 */
public abstract class LotmTestBase {
    protected static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    protected static final Path WORLD;
    protected static LotmExample game;

    static {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new TeeStream(console, OUTPUT), true));
        try {
            WORLD = Files.createTempDirectory("lotm-world");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        game = new LotmExample(WORLD);
    }

    @BeforeEach
    void resetPlayer() {
        Minecraft.getInstance().setScreen(null);
        ServerPlayer player = player();
        ILotmData data = data(player);
        for (Pathway pathway : data.getPathways()) data.removePathway(pathway);
        data.resetAllCooldowns();
        player.removeAllEffects();
        player.getInventory().clearContent();
        player.setHealth(player.getMaxHealth());
        // A calamity of an earlier test may have thrown the player into the air.
        player.moveTo(level().getSharedSpawnPosition());
        player.setDeltaMovement(Vec3.ZERO);
        for (Entity entity : level().getAllEntities())
            if (!(entity instanceof Player)) entity.discard();
        game.tick(1);
        OUTPUT.reset();
    }

    protected static ServerPlayer player() {
        return game.player();
    }

    protected static ServerLevel level() {
        return player().serverLevel();
    }

    protected static ILotmData data(Entity entity) {
        return entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
    }

    /** The client's copy of the player's data. */
    protected static ILotmData clientData() {
        return data(Minecraft.getInstance().player);
    }

    /** Runs a line of the console example: a command, key, use, summon, tick, screen or a chat line. */
    protected static void run(String line) {
        game.run(line);
    }

    /** Presses each key in turn, one client tick each. */
    protected static void keys(String keys) {
        for (char key : keys.toCharArray()) game.key(key);
    }

    /** A zombie 3 blocks ahead of the player, in its look. */
    protected static Mob zombieInFront() {
        Mob zombie = (Mob) game.summon("minecraft:zombie");
        Vec3 look = player().getLookAngle();
        player().setDeltaMovement(Vec3.ZERO);
        zombie.moveTo(player().position().add(new Vec3(look.x, 0, look.z).normalize().scale(3)));
        game.tick(1);
        return zombie;
    }

    /** Clicks the text field at x, y of the screen, clears it and types the text. */
    protected static void type(Screen screen, int x, int y, String text) {
        screen.mouseClicked(x, y, 0);
        for (int i = 0; i < 10; i++) screen.keyPressed(259, 0, 0);
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
    }

    /** All that was printed since the test began. */
    protected static String printed() {
        return OUTPUT.toString();
    }

    private static class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream first;
        private final java.io.OutputStream second;

        TeeStream(java.io.OutputStream first, java.io.OutputStream second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void write(int b) throws IOException {
            first.write(b);
            second.write(b);
        }
    }
}

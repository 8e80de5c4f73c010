/*
 * Tests White Tower imitation at sequence 6. CCCC aimed at a zombie with a Sun sequence opens
 * WhiteTowerImitationScreen listing that zombie's abilities. Typing a combo and clicking an
 * ability's row sends the imitation packet, and the server stores the copy under the typed combo,
 * synced to the client. The server rechecks on arrival, so a packet sent without an active
 * imitation, or naming an ability the target has since lost, copies nothing. Casts are refused for
 * targets with no sequence or too high a sequence, and fail under heavy misfortune.
 */
package net.ap.lotm.pathway.whitetower;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.ap.lotm.LotmTestBase;
import net.ap.lotm.networking.C2S.ActivateWhiteTowerImitationC2SPacket;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.screen.WhiteTowerImitationScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ImitationTest extends LotmTestBase {
    @Test
    void imitationCopiesTheAbilityChosenInTheScreen() {
        run("/pathway add lotm:white_tower 6");
        // The target is a zombie at Sun 9.
        LivingEntity bard = target(9);
        keys("CCCC");
        run("tick 1");
        Screen screen = assertInstanceOf(WhiteTowerImitationScreen.class, Minecraft.getInstance().screen);
        game.screen();
        // The ability's position in the screen text gives its row number.
        int row = Minecraft.getInstance().lastScreenText().indexOf("Song of Courage");
        // On failure, the assertion message is the screen's text.
        assertTrue(row >= 0, game.screen());
        // The combo typed in the screen's field, upper-cased, gets the copy.
        type(screen, 600, 136, "zzxx");
        // Rows are 44 pixels apart from y 124. For example, row 1 is clicked at y 168.
        screen.mouseClicked(300, 124 + 44 * row, 0);
        // Clicking a row closes the screen.
        assertNull(Minecraft.getInstance().screen);
        run("tick 1");
        // Both the server data and the client data must hold the copy.
        for (var data : List.of(data(player()), clientData())) {
            assertTrue(data.hasAbility(PathwayRegistry.WHITE_TOWER.get(), "ZZXX"));
            assertFalse(data.hasAbility(PathwayRegistry.WHITE_TOWER.get(), "ZXCV"));
        }

        // Song of Courage strengthens the entity looked at.
        keys("ZZXX");
        run("tick 1");
        assertTrue(bard.hasEffect(MobEffects.DAMAGE_BOOST));
        // The copy is bound to ZZXX: its cooldown falls there, not on the original VVVV.
        assertTrue(data(player()).isOnCooldown(PathwayRegistry.WHITE_TOWER.get(), "ZZXX"));
        assertFalse(data(player()).isOnCooldown(PathwayRegistry.WHITE_TOWER.get(), "VVVV"));
    }

    @Test
    void anAbilityTheTargetLostWhileTheScreenWasOpenIsNotCopied() {
        run("/pathway add lotm:white_tower 6");
        LivingEntity bard = target(9);
        keys("CCCC");
        run("tick 1");
        Screen screen = Minecraft.getInstance().screen;
        game.screen();
        int row = Minecraft.getInstance().lastScreenText().indexOf("Song of Courage");
        assertTrue(row >= 0, game.screen());
        // While the screen is open, the target is switched to a Lawyer by UUID, so it no longer
        // has Song of Courage.
        run("/pathway set lotm:lawyer " + bard.getUUID());
        type(screen, 600, 136, "zzxx");
        screen.mouseClicked(300, 124 + 44 * row, 0);
        run("tick 1");
        assertFalse(data(player()).hasAbility(PathwayRegistry.WHITE_TOWER.get(), "ZZXX"));
    }

    @Test
    void imitationIsRefused() {
        run("/pathway add lotm:white_tower 6");
        LivingEntity plain = target(-1);
        // The screen's packet alone, without an imitation, copies nothing.
        PacketDistributor.sendToServer(new ActivateWhiteTowerImitationC2SPacket(plain.getId(), "ZXCV", "lotm:song_of_courage"));
        run("tick 1");
        assertFalse(data(player()).hasAbility(PathwayRegistry.WHITE_TOWER.get(), "ZXCV"));

        keys("CCCC");
        run("tick 1");
        // target(-1) gave the zombie no pathway.
        assertTrue(printed().contains("Target does not have a sequence!"));
        plain.discard();

        LivingEntity strong = target(2);
        keys("CCCC");
        run("tick 1");
        // A Sun 2 target is stronger than the sequence-6 player, and the refusal opens no screen.
        assertTrue(printed().contains("Target is too strong!"), printed());
        assertNull(Minecraft.getInstance().screen);
        strong.discard();

        // Misfortune 20 raises the chance of failure past 1; a failure keeps the cooldown.
        player().addEffect(new MobEffectInstance(MobEffectRegistry.MISFORTUNE, 100, 19));
        // A Sun 6 target is not too strong, so only misfortune can make the cast fail.
        target(6);
        keys("CCCC");
        run("tick 1");
        assertTrue(printed().contains("Imitation failed!"));
        keys("CCCC");
        run("tick 1");
        // The failed cast still started CCCC's cooldown.
        assertTrue(printed().contains("On cooldown!"));
    }

    @AfterEach
    void lookAlongZ() {
        player().setYRot(0);
    }

    /** A zombie two blocks ahead of the player, at the given Sun sequence (none if negative). */
    private static LivingEntity target(int sequence) {
        // The player is turned to face +x, toward where the zombie is summoned.
        player().setYRot(-90);
        player().setXRot(0);
        LivingEntity entity = (LivingEntity) game.summon("minecraft:zombie");
        if (sequence >= 0) data(entity).addPathway(PathwayRegistry.SUN.get(), sequence);
        run("tick 1");
        return entity;
    }
}

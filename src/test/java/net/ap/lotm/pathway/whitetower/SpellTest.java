/*
 * Tests White Tower spells end to end: each test gives a pathway by command and builds spells
 * either by typing into SpellCreationScreen and clicking it at pixel positions or by sending
 * CreateCustomSpellComboC2SPacket through create. It then presses combo keys and checks chat
 * output, cooldowns, the abilities stored on both sides, bullets or mob effects. Time moves only
 * through tick commands, so each assertion depends on the ticks given before it.
 */
package net.ap.lotm.pathway.whitetower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.ap.lotm.LotmTestBase;
import net.ap.lotm.entity.CustomProjectileEntity;
import net.ap.lotm.networking.C2S.CreateCustomSpellComboC2SPacket;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.whitetower.spell.SpellActionRegistry;
import net.ap.lotm.screen.SpellCreationScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class SpellTest extends LotmTestBase {
    @Test
    void spellMadeInTheScreenIsCastByItsCombo() {
        run("/pathway add lotm:white_tower 5");
        keys("R");
        Screen screen = assertInstanceOf(SpellCreationScreen.class, Minecraft.getInstance().screen);
        game.screen();
        // (371, 140) is the combo field and (491, 140) the name field; the combo is typed
        // lower-case here to test the upper-casing checked below.
        type(screen, 371, 140, "zxzx");
        type(screen, 491, 140, "Echo Say");
        pick(screen, "echo");
        pick(screen, "say");
        assertTrue(game.screen().contains("Cooldown: 6s"));
        // A window resize rebuilds the screen; its fields and buttons stay, with their values.
        screen.init(Minecraft.getInstance(), screen.width, screen.height);
        // (371, 282) is the save button; the screen closing means the combo passed its checks.
        screen.mouseClicked(371, 282, 0);
        assertNull(Minecraft.getInstance().screen);
        run("tick 1");
        // The combo is stored upper-cased on both sides.
        for (var data : List.of(data(player()), clientData())) {
            assertTrue(data.hasAbility(PathwayRegistry.WHITE_TOWER.get(), "ZXZX"));
            assertFalse(data.hasAbility(PathwayRegistry.WHITE_TOWER.get(), "zxzx"));
        }

        keys("ZXZX");
        run("tick 1");
        // One cast of echo then say must print both Say 1! and Say 2!.
        assertTrue(printed().contains("<Dev> Say 1!") && printed().contains("<Dev> Say 2!"), printed());
        // Echo (5 s) and Say (1 s) give a cooldown of 120 ticks.
        keys("ZXZX");
        run("tick 1");
        // A tick or two into that cooldown about 118 ticks, 5.9 s, remain, and the message reads
        // 5s, so it drops the fraction.
        assertTrue(printed().contains("On cooldown! 5s remaining"), printed());
    }

    @Test
    void aNameWithCharactersNotAllowedInIdsIsKept() {
        run("/pathway add lotm:white_tower 5");
        keys("R");
        Screen screen = Minecraft.getInstance().screen;
        game.screen();
        type(screen, 371, 140, "ZXZX");
        type(screen, 491, 140, "Jack's \u00c9cho");
        pick(screen, "say");
        screen.mouseClicked(371, 282, 0);
        run("tick 1");
        // Both sides name it by the same id, and it outlives a save and load.
        var data = data(player());
        data.deserializeNBT(player().registryAccess(), data.serializeNBT(player().registryAccess()));
        for (var d : List.of(data, clientData())) {
            // The id is the name lower-cased with the apostrophe, the space and the accented E
            // each turned into _: Jack's Écho gives jack_s__cho.
            assertEquals("lotm:jack_s__cho", d.getSpellAbility(PathwayRegistry.WHITE_TOWER.get(), "ZXZX").getId().toString());
            assertEquals("Jack's \u00c9cho", d.getSpellAbility(PathwayRegistry.WHITE_TOWER.get(), "ZXZX").getName().getString());
        }
    }

    @Test
    void delayAndRepeatRunTheRestOfTheSpell() {
        run("/pathway add lotm:white_tower 5");
        // The unknown action nonsense does not stop the spell from being saved and cast.
        create("Later", "XXXX", "delay, say, nonsense");
        create("Twice", "XZZZ", "repeat, say");
        keys("XXXX");
        // The delay is 20 server ticks.
        run("tick 18");
        // 18 ticks in, the 20-tick delay has not run out; 4 more ticks make 22 and Say has run.
        assertFalse(printed().contains("Say 1!"));
        run("tick 4");
        assertTrue(printed().contains("<Dev> Say 1!"), printed());

        keys("XZZZ");
        run("tick 2");
        assertTrue(printed().contains("<Dev> Say 2!"), printed());
    }

    @Test
    void rotationAndProjectileImpactShapeTheRestOfTheSpell() {
        run("/pathway add lotm:white_tower 5");
        create("Up", "XXXZ", "rotate_up, fire_bullet");
        create("Down", "XXZZ", "rotate_down, fire_bullet");
        create("Two", "XZXZ", "repeat, fire_bullet, projectile_impact, say");
        // A level pitch leaves the rotate actions alone to decide whether the bullet climbs or
        // falls.
        player().setXRot(0);
        keys("XXXZ");
        assertTrue(bullets().get(0).getDeltaMovement().y > 0);
        bullets().get(0).discard();
        keys("XXZZ");
        assertTrue(bullets().get(0).getDeltaMovement().y < 0);
        bullets().get(0).discard();
        // Each pass of the repeat fires its own bullet, carrying the rest of the spell.
        keys("XZXZ");
        assertEquals(2, bullets().size());
    }

    @Test
    void spellsAreRefused() {
        // Without Spell Creation (Polymath is sequence 6) the server ignores the packet.
        run("/pathway add lotm:white_tower 6");
        // create sends the packet itself, so it is the server that refuses, not the screen.
        create("Chat", "ZZZZ", "say");
        keys("ZZZZ");
        run("tick 2");
        assertFalse(printed().contains("Say 1!"));
        run("/pathway set lotm:mysticism_magister");

        keys("R");
        Screen screen = Minecraft.getInstance().screen;
        game.screen();
        // A 2-key combo fails the length check; CVCV then has 4 keys but fails the first-key
        // check.
        type(screen, 371, 140, "ZZ");
        screen.mouseClicked(371, 282, 0);
        assertTrue(game.screen().contains("Combo must be 4 keys!"));
        type(screen, 371, 140, "CVCV");
        screen.mouseClicked(371, 282, 0);
        assertTrue(game.screen().contains("The combo must start with z or x!"));
        type(screen, 371, 140, "XCXC");
        // (371, 222) is a second button that looks the combo up; XCXC matches no ability.
        screen.mouseClicked(371, 222, 0);
        assertTrue(game.screen().contains("No ability found!"));
        // White Tower's own ZXCV (sequence 0) is an ability but no spell.
        run("/pathway add lotm:white_tower 0");
        type(screen, 371, 140, "ZXCV");
        screen.mouseClicked(371, 222, 0);
        assertTrue(game.screen().contains("No spell found!"));
        assertEquals(screen, Minecraft.getInstance().screen);
    }

    @Test
    void freezingRayHitsOnlyWhatStandsOnItsLine() {
        // Mysticism Magister's Evans Freezing Ray (VCCC) cast diagonally spares a zombie beside the beam.
        run("/pathway add lotm:white_tower 5");
        // Yaw -45 faces halfway between +z and +x, so the beam runs diagonally.
        player().setYRot(-45);
        Mob onBeam = zombieInFront();
        Mob aside = zombieInFront();
        // 20 blocks along +x lies off that diagonal, so only a hit test along the line spares it.
        aside.moveTo(player().position().add(20, 0, 0));
        keys("VCCC");
        run("tick 6");
        assertTrue(onBeam.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertFalse(aside.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
    }

    private static List<CustomProjectileEntity> bullets() {
        return level().getEntitiesOfClass(CustomProjectileEntity.class, player().getBoundingBox().inflate(10));
    }

    private static void create(String name, String combo, String spell) {
        PacketDistributor.sendToServer(new CreateCustomSpellComboC2SPacket(name, "", combo, spell));
        run("tick 1");
    }

    /** Clicks an action in the screen's list (rows of 20 pixels, unscrolled) into the selected slot. */
    private static void pick(Screen screen, String id) {
        // indexOf gives -1 for an id not in the registry, and rows past 7 would need scrolling, so
        // both fail the assertion before any click.
        int row = SpellActionRegistry.getActions().indexOf(SpellActionRegistry.get(id));
        assertTrue(row >= 0 && row < 8, "row " + row + " is off the list");
        // x 240 falls in the list; row 3, for example, is clicked at y 131 + 60 = 191.
        screen.mouseClicked(240, 131 + 20 * row, 0);
    }
}

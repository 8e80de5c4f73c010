package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class EchoAction implements SpellAction {
    public static final ResourceLocation ECHO_TEXTURE = LotmHelper.id("textures/pathway/white_tower/echo.png");

    @Override
    public String id() {
        return "echo";
    }

    @Override
    public String name() {
        return "Echo";
    }

    @Override
    public String description() {
        return "Make the next action activate one additional time!";
    }

    @Override
    public ResourceLocation icon() {
        return ECHO_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 5;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // SpellHandler runs the next action echo + 1 times and then clears the counter, so two
        // echoes in a row make it run three times.
        data.echo++;
    }
}

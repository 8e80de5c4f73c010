/*
 * Spell action that posts a numbered line in the caster's name to nearby players. The counter
 * lives on SpellExecutionData, so it keeps rising across uses that share one data object. It is
 * raised before the client-side return, so a run on either side advances its own copy.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class SayAction implements SpellAction {
    public static final ResourceLocation SAY_TEXTURE = LotmHelper.id("textures/pathway/white_tower/say.png");

    @Override
    public String id() {
        return "say";
    }

    @Override
    public String name() {
        return "Say";
    }

    @Override
    public String description() {
        return "Say a line out loud to everyone nearby!";
    }

    @Override
    public ResourceLocation icon() {
        return SAY_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 1;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // Each use counts up sayRepeats, and the line carries the count. Only players within the
        // box around the spell position hear it, from the server side only.
        data.sayRepeats++;
        if (caster.level().isClientSide) return;
        // For a caster named Caster, the third Say produces the line "<Caster> Say 3!".
        Component line = Component.literal("<" + caster.getName().getString() + "> Say " + data.sayRepeats + "!");
        // Passing null as the excluded entity skips no one, so the caster also gets the line when
        // inside the box.
        caster.level().getEntities(null, LotmHelper.boxOf(data.pos, 20)).stream().filter(e -> e instanceof Player).forEach(e -> e.sendSystemMessage(line));
    }
}

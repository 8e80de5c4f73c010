/*
 * Summons lightning. With no marked targets it strikes once at the spell position; otherwise it
 * strikes once on each marked living entity. Marked entities that are not living are skipped, and
 * there is no fallback to the position if every marked entity is skipped.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;

public class LightningAction implements SpellAction {
    public static final ResourceLocation LIGHTNING_TEXTURE = LotmHelper.id("textures/pathway/white_tower/lightning.png");

    @Override
    public String id() {
        return "lightning";
    }

    @Override
    public String name() {
        return "Lightning";
    }

    @Override
    public String description() {
        return "Create a bolt of lightning! "+
                "If you have marked targets then bolts of lightning will be created on them instead!";
    }

    @Override
    public ResourceLocation icon() {
        return LIGHTNING_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 10;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        //Position mode
        if (data.targets.isEmpty()) {
            // Position mode uses data.pos, so a prior Raycast places the bolt where the caster was
            // looking.
            LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(caster.level());
            lightning.setPos(data.pos);
            caster.level().addFreshEntity(lightning);
        //Target mode
        } else {
            // Each bolt lands at the target's feet position and is added to the caster's level,
            // not the target's level.
            data.targets.forEach(e -> {
                if (e instanceof LivingEntity target) {
                    LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(caster.level());
                    lightning.setPos(target.position());
                    caster.level().addFreshEntity(lightning);
                }
            });
        }
    }
}

/*
 * Defines one toggle ability. Its first action plays a sound, spawns a shockwave particle at
 * mid-body height and, on the server, broadcasts the caster's whole LotmData attachment to all
 * players. Its second action adds one-second resistance and weakness effects each time it runs.
 */
package net.ap.lotm.pathway.death;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.S2C.SyncEntityLotmDataS2CPacket;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.ToggleAbility;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.neoforge.network.PacketDistributor;

public class SpiritMedium {
    public static final Ability ZOMBIE_DISGUISE = new ToggleAbility((a,e) -> {
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.ZOMBIE_CONVERTED_TO_DROWNED);
        LotmParticle.createInstance(e.level(), "sun_buff_shockwave",
                e.position().add(0f, e.getEyeHeight() / 2f, 0f), 15,
                LotmParticle.DataBuilder.builder().includeInt("color", 0xFF004000).build());
        if(!e.level().isClientSide) {
            ILotmData data = e.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
            // Serialises the full attachment and sends it with the entity id, so every client can
            // update its copy of this entity's data after the toggle.
            PacketDistributor.sendToAllPlayers(new SyncEntityLotmDataS2CPacket(data.serializeNBT(e.registryAccess()), e.getId()));
        }
    },(a,e) -> {
        // Each effect lasts 20 ticks, or one second. They stay unbroken only while this action
        // keeps running at least that often, and they run out soon after it stops.
        e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 20, 0, false, false));
        e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 20, 0, false, false));
    }, 100, "VVVC", LotmHelper.id("zombie_disguise"), Component.literal("Zombie Disguise"),
            Component.literal("Disguise yourself as a zombie to better endure decay and cold damage!"));
}

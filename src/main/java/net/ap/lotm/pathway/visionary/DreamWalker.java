/*
 * Defines sequence 5, which copies Hypnotist and adds Dream Traversal. Dream Traversal puts a
 * server player into spectator mode while an infinite, hidden effect marks the "dream" state. On
 * entry it stores the player's previous game mode, the target's eye position and a scaled range in
 * per-ability data, then syncs that data to the client. Using it again while the effect is active
 * plays a deactivation sound, restores the stored mode and removes the effect. Because the user is
 * in spectator during the dream, the ability is marked usable in spectator mode.
 */
package net.ap.lotm.pathway.visionary;

import java.util.function.Supplier;

import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.PacketDistributor;

public class DreamWalker {
    public static final Ability DREAM_TRAVERSAL = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);
        int range = 6;
        // The search reaches 6 blocks, stops at block colliders and ignores fluids. The result is
        // an optional entity.
        var hitResult = AbilityHelper.raycastEntity(a, e, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
        // Only server players go past the swing. Clients and non-player users do nothing more.
        if(e instanceof ServerPlayer player) {
            // An empty raycast aborts both entering and leaving. Either way, the player must be
            // looking at an entity within 6 blocks.
            if(hitResult.isEmpty()) return;
            var target = hitResult.get();
            LotmParticle.createInstance(target.level(), "sun_buff_shockwave", target.position().add(0, target.getEyeHeight() / 2, 0), 10, LotmParticle.DataBuilder.builder()
                    .includeFloat("radius", 3)
                    .includeInt("color", 0xffaaaaaa)
                    .includeFloat("thickness", 2).build());
            var data = AbilityHelper.getData(e);
            // The effect itself is the on/off flag, so no separate boolean is kept.
            if(player.hasEffect(MobEffectRegistry.DREAM_TRAVERSAL)){
                LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.BEACON_DEACTIVATE, 2);
                // If no mode was stored, the fallback is id 0, which GameType.byId maps to
                // survival.
                player.setGameMode(GameType.byId(AbilityHelper.getIntOrDefault(e, a.getAbility(), "gamemode", 0)));
                player.removeEffect(MobEffectRegistry.DREAM_TRAVERSAL);
            }
            else{
                LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.BEACON_ACTIVATE, 2);
                // Remember the previous game mode so it can be restored when leaving the dream
                AbilityHelper.putInt(e, a.getAbility(), "gamemode", player.gameMode.getGameModeForPlayer().getId());
                // The current mode must be stored before switching to spectator. Otherwise the
                // stored value would be spectator.
                player.setGameMode(GameType.SPECTATOR);
                // A duration of -1 makes the effect infinite. The three false flags make it
                // non-ambient, hide its particles and hide its icon.
                player.addEffect(new MobEffectInstance(MobEffectRegistry.DREAM_TRAVERSAL, -1, 0, false, false, false));
                AbilityHelper.resetCooldown(e, a);
                // The dream's centre is the target's eye position, split into three doubles. The
                // radius comes from scaleWithStrength(500).
                AbilityHelper.putDouble(e, a.getAbility(), "x", target.getEyePosition().x);
                AbilityHelper.putDouble(e, a.getAbility(), "y", target.getEyePosition().y);
                AbilityHelper.putDouble(e, a.getAbility(), "z" , target.getEyePosition().z);
                AbilityHelper.putInt(e, a.getAbility(), "range", a.scaleWithStrength(500));
                // This packet is sent after every value has been written, so the client receives
                // the new gamemode, position and range together.
                PacketDistributor.sendToPlayer(player, new SyncLotmDataS2CPacket(data.serializeNBT(player.registryAccess())));
            }

        }
    }, 600, "CCVV", LotmHelper.id("dream_traversal"), Component.literal("Dream Traversal"), Component.literal("Enter the dream of the target you are looking at, then you are able to travel around in a certain radius around the starting position and can reappear by exiting out of another entity's dream!")
    ).spectatorUsable();




    /**
     * Builds on Hypnotist.INSTANCE.get(), so the Hypnotist chain is initialised before this
     * sequence.
     */
    public static final Supplier<Sequence> INSTANCE =
            new Sequence.Builder(5)
                    .setId("dream_walker")
                    .setName("Dream Walker")
                    .setPotionColor(0xff0b1416)
                    .copySequence(Hypnotist.INSTANCE.get())
                    .addAbility(DREAM_TRAVERSAL)
                    .build();
}

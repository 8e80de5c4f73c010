/*
 * Defines four active abilities that combine arm swings, eye-level raycasts along the look vector,
 * named particles, sounds and LOTM data packets. Symbolism Transformation toggles a movement-speed
 * modifier on and off. Space Tearing-Far picks the nearer of a living entity or block within 5
 * blocks and places door particles 4 blocks back from it. Seal Ability needs a living target
 * within 10 blocks in clear sight and otherwise resets its cooldown. Scene Replication sends a
 * raycast target's data to the casting player.
 */
package net.ap.lotm.pathway.door;

import java.util.Optional;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.S2C.SyncEntityLotmDataS2CPacket;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class PlanesWalker {

    /**
     * There is no side check, so the particle emitter and the speed toggle run on whichever side
     * invokes the ability, with the emitter carrying the caster and two colors.
     */
    public static final Ability SYMBOLISM_TRANSFORMATION = new ActiveAbility((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);

        ParticleEmitter.createInstance(entity.level(), "symbolism",
                entity.position(), 300,
                LotmParticle.DataBuilder.builder()
                        .includeEntity(entity)
                        .includeInt("color", 0xFF00AAFF)
                        .includeInt("outline_color", 0xFFDDDDDD)
                        .build());

        // A fresh +1 flat modifier is built on every cast; only its id matters for the check
        // below, which matches the one already on the entity.
        AttributeModifier symbolismSpeed = new AttributeModifier(LotmHelper.id("symbolism_speed"), 1, AttributeModifier.Operation.ADD_VALUE);

        AttributeInstance movementSpeed = entity.getAttribute(Attributes.MOVEMENT_SPEED);

        // This is checked only when Java assertions are enabled; the lines below need the entity
        // to have a movement-speed attribute.
        assert movementSpeed != null;

        // A permanent modifier stays on the entity, including across saves, until it is removed by
        // its id: casting again while it is on takes it off.
        if (movementSpeed.hasModifier(symbolismSpeed.id())) movementSpeed.removeModifier(symbolismSpeed.id());
        else movementSpeed.addPermanentModifier(symbolismSpeed);

    }, 200, "ZXXC", LotmHelper.id("symbolism_transformation"), Component.literal("Symbolism Transformation"),
            Component.literal("Turn into symbols, allowing you to travel the world easier, giving you speed and extra flight speed"));
    /**
     * The caster swings on both sides, but sounds, raycasts and particles run only on the server.
     */
    public static final Ability SPACE_TEARING_FAR = new ActiveAbility((ability, player) -> {
        player.swing(InteractionHand.MAIN_HAND);
        if (player.level().isClientSide) {
            return;
        }

        // Two sounds play at the feet and eye here, and the same pair plays again after the
        // particles.
        LotmHelper.playAbilitySound(player.level(), player.position(), SoundEvents.WARDEN_SONIC_CHARGE);
        LotmHelper.playAbilitySound(player.level(), player.getEyePosition(), SoundEvents.WARDEN_SONIC_CHARGE);

        if (!player.level().isClientSide) {
            int range = 5;
            Vec3 eyePos = player.getEyePosition();
            Vec3 endPos = eyePos.add(player.getLookAngle().scale(range));
            Vec3 hitPos;
            // Looks for a living entity whose box crosses the 5-block segment from the eye,
            // searching within the caster's box stretched along the look; it ignores blocks, so
            // walls are checked separately below.
            HitResult hitResult = ProjectileUtil.getEntityHitResult(player.level(), player, eyePos, endPos,
                    player.getBoundingBox().expandTowards(player.getLookAngle().scale(range)),
                    entity -> entity instanceof LivingEntity);
            if (hitResult != null && hitResult.getType() != HitResult.Type.MISS) {
                hitPos = hitResult.getLocation();
            } else {
                hitPos = endPos;
            }
            // Collider shapes stop this ray, and Fluid.ANY makes any fluid stop it too.
            BlockHitResult blockHitResult = player.level().clip(new ClipContext(
                    eyePos, endPos,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, player
            ));

            // Keeps the nearer hit: with an entity 4 blocks away and a wall at 2, the wall wins;
            // with the entity at 2 and the wall at 4, the entity's hit point stays; with neither,
            // hitPos stays at endPos, 5 blocks ahead.
            if (blockHitResult.getType() != HitResult.Type.MISS) {
                if (hitResult != null && hitResult.getType() != HitResult.Type.MISS) {
                    if (hitResult.distanceTo(player) > blockHitResult.distanceTo(player)) {
                        hitPos = blockHitResult.getLocation();
                    }
                } else {
                    hitPos = blockHitResult.getLocation();
                }
            }

            // Steps 4 blocks back along the unit look vector toward the caster; with nothing hit,
            // that is 1 block in front of the eye.
            Vec3 otherPos = hitPos.add(player.getLookAngle().scale(-4));

            LotmParticle.createInstance(player.level(), "black_hole_door", otherPos, 30,
                    LotmParticle.DataBuilder.builder().includeEntity(player).build());

            // Four outlines share the spot and differ only in their rotation pairs.
            LotmParticle.createInstance(player.level(), "space_tearing_outline",
                    otherPos,
                    30, LotmParticle.DataBuilder.builder()
                            .includeInt("rotation", 45)
                            .includeInt("rotation_x", 0)
                            .build());
            LotmParticle.createInstance(player.level(), "space_tearing_outline",
                    otherPos,
                    30, LotmParticle.DataBuilder.builder()
                            .includeInt("rotation", -45)
                            .includeInt("rotation_x", 45)
                            .build());
            LotmParticle.createInstance(player.level(), "space_tearing_outline",
                    otherPos,
                    30, LotmParticle.DataBuilder.builder()
                            .includeInt("rotation", 0)
                            .includeInt("rotation_x", 90)
                            .build());
            LotmParticle.createInstance(player.level(), "space_tearing_outline",
                    otherPos,
                    30, LotmParticle.DataBuilder.builder()
                            .includeInt("rotation", -180)
                            .includeInt("rotation_x", -90)
                            .build());

            LotmHelper.playAbilitySound(player.level(), player.position(), SoundEvents.WARDEN_SONIC_CHARGE);
            LotmHelper.playAbilitySound(player.level(), player.getEyePosition(), SoundEvents.WARDEN_SONIC_CHARGE);


        }
    }, 300, "CVVC", LotmHelper.id("space_tearing_far"), Component.literal("Space Tearing-Far"),
            Component.literal("Space tearing but occurs where you look at a long range"));
    /**
     * There is no side check, so the rays and cooldown resets run on both sides, while the failure
     * message is sent only on the client.
     */
    public static final Ability SEAL_ABILITY = new ActiveAbility((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);
        ILotmData data = AbilityHelper.getData(entity);
        Vec3 eyePos = entity.getEyePosition();

        Vec3 endPos = eyePos.add(entity.getLookAngle().scale(10));
        // Finds a living entity up to 10 blocks along the look; this ray ignores blocks, so line
        // of sight is checked afterwards.
        EntityHitResult hitResult = ProjectileUtil.getEntityHitResult(entity.level(), entity, eyePos, endPos,
                entity.getBoundingBox().expandTowards(entity.getLookAngle().scale(10)), target -> target instanceof LivingEntity);
        // A miss calls AbilityHelper.resetCooldown for this ability before returning.
        if (hitResult == null) {
            AbilityHelper.resetCooldown(entity, ability);
            if (entity.level().isClientSide) {
                entity.sendSystemMessage(Component.literal("No entity found!").withStyle(ChatFormatting.RED));
            }
            return;
        }
        // The cast holds because the ray's filter only accepts LivingEntity.
        LivingEntity target = (LivingEntity) hitResult.getEntity();
        // Any collider block or fluid between the two eyes rejects the target the same way as a
        // miss, e.g. one standing 8 blocks off behind a fence.
        BlockHitResult blockHitResult = entity.level().clip(new ClipContext(
                entity.getEyePosition(), target.getEyePosition(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, entity));
        if (blockHitResult.getType() != HitResult.Type.MISS) {
            AbilityHelper.resetCooldown(entity, ability);

            if (entity.level().isClientSide) {
                entity.sendSystemMessage(Component.literal("No entity found!").withStyle(ChatFormatting.RED));
            }
            return;
        }

        // Reads the target's data directly from its attachment.
        ILotmData targetData = target.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
    }, 1000, "CVVZ", LotmHelper.id("seal_ability"), Component.literal("Seal Ability"),
            Component.literal("Using starlight, seal the abilities of your opponent"));
    public static final Ability SCENE_REPLICATION = new ActiveAbility((ability, entity) -> {
        // Non-players do nothing; the raycast runs on both sides, but the swing and the packet
        // happen only for a server player whose ray found a target.
        if(entity instanceof Player player) {
            ILotmData data = AbilityHelper.getData(entity);
            Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, entity, 100,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
            if(player instanceof ServerPlayer serverPlayer) {
                // A miss returns before the swing, so nothing animates.
                if(hitResult.isEmpty())
                    return;
                entity.swing(InteractionHand.MAIN_HAND);
                LivingEntity target = hitResult.get();
                ILotmData targetData = AbilityHelper.getData(target);
                // Sends the target's serialized data to the caster alone, tagged with the target's
                // id.
                PacketDistributor.sendToPlayer(serverPlayer,
                        new SyncEntityLotmDataS2CPacket(targetData.serializeNBT(target.registryAccess()), target.getId()));
            }
        }
    }, 0, "XZZX", LotmHelper.id("scene_replicationn"), Component.literal("Scene Replication"),
            Component.literal("Send anyone to past scenes that you have been too for a specific amount of time, works on coordinates"));

}

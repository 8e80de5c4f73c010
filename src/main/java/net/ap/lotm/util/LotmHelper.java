/*
 * Static helpers for abilities: cubes around a point, an area of effect swept along a player's
 * gaze, ids in the lotm namespace, sounds played from the server, swapping two entities'
 * positions, and packing and blending ARGB colours. The two raycasts share one pattern: they find
 * the nearest living entity along the eye ray, clip the same ray against blocks, and let the
 * closer hit decide the result.
 */
package net.ap.lotm.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LotmHelper {
    public static AABB boxOf(Vec3 pos, float size) {
        // size is a half-extent, so size 1 at the origin gives a cube from -1 to 1 on each axis.
        return new AABB(pos.x - size, pos.y - size, pos.z - size, pos.x + size, pos.y + size, pos.z + size);
    }

    public static List<Entity> lineAoe(Level level, Player player, float range, float size) {
        List<Entity> hitEntities = new ArrayList<>();

        // Candidates come from the player's own box stretched by range along the gaze and widened
        // by size on every side, so the area is a box rather than a thin line. The player is
        // excluded.
        level.getEntities(player, player.getBoundingBox().expandTowards(
                player.getLookAngle().normalize().scale(range)
        ).inflate(size)).forEach(e -> {
            // A candidate counts only if the eye-to-eye line is clear; with Fluid.ANY, any fluid
            // in the way also blocks it.
            BlockHitResult hitResult = level.clip(
                    new ClipContext(
                            player.getEyePosition(),
                            e.getEyePosition(),
                            ClipContext.Block.COLLIDER,
                            ClipContext.Fluid.ANY,
                            player
                    )
            );

            if (hitResult.getType() != HitResult.Type.MISS) {
                return;
            }

            hitEntities.add(e);
        });

        return hitEntities;
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("lotm", path);
    }

    /**
     * The id a custom spell gets from its name, the same on the client, the server and at load:
     * lowercased, trimmed and with spaces and other characters not allowed in ids turned to
     * underscores, so "Flame Jet" becomes flame_jet and "Jet's" jet_s.
     */
    public static ResourceLocation spellId(String name) {
        return id(name.toLowerCase().strip().replaceAll("[^a-z0-9/._-]", "_"));
    }

    public static void playAbilitySound(Level level, Vec3 pos, SoundEvent sound) {
        // Sound plays only from the server side, where the null player means every nearby player
        // hears it.
        if (level.isClientSide)
            return;

        level.playSound(null, pos.x, pos.y, pos.z, sound, SoundSource.PLAYERS);
    }

    public static void playAbilitySound(Level level, Vec3 pos, SoundEvent sound, float pitch) {
        if (level.isClientSide)
            return;

        level.playSound(null, pos.x, pos.y, pos.z, sound, SoundSource.PLAYERS, 1, pitch);
    }

    public static void swapPositions(LivingEntity e1, LivingEntity e2) {
        // e1's position is saved first because e2 must go to where e1 stood before the first
        // teleport moved it.
        Vec3 originalPos = e1.position();
        e1.teleportTo(e2.getX(), e2.getY(), e2.getZ());
        e2.teleportTo(originalPos.x, originalPos.y, originalPos.z);
    }

    public static int color(float alpha, float red, float green, float blue) {
        // Each channel is expected in 0 to 1. For example, color(1, 1, 0.5f, 0) gives 255, 255,
        // 128 and 0, packed as 0xFFFF8000.
        int a = Math.round(alpha * 255);
        int r = Math.round(red * 255);
        int g = Math.round(green * 255);
        int b = Math.round(blue * 255);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static int lerpColor(int color1, int color2, float progress) {
        // Extract the ARGB components from both colors
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;

        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;

        // Interpolate each component
        int a = (int) (a1 + (a2 - a1) * progress);
        int r = (int) (r1 + (r2 - r1) * progress);
        int g = (int) (g1 + (g2 - g1) * progress);
        int b = (int) (b1 + (b2 - b1) * progress);

        // Return the result as ARGB color
        return color((float) a / 255, (float) r / 255, (float) g / 255, (float) b / 255);
    }

    public static Optional<LivingEntity> raycastEntity(LivingEntity e, int range, ClipContext.Block blockContext, ClipContext.Fluid fluidContext) {
        // The look vector has length one, so endPos is exactly range blocks from the eyes.
        Vec3 endPos = e.getEyePosition().add(e.getLookAngle().scale(range));
        
        // Nearest living entity whose box the eye ray crosses inside the box swept along the gaze;
        // null means none.
        EntityHitResult hitResult =
                ProjectileUtil.getEntityHitResult(
                        e.level(), e, e.getEyePosition(),
                        endPos,
                        e.getBoundingBox().expandTowards(e.getLookAngle().scale(range)),
                        enemy -> enemy instanceof LivingEntity);

        if (hitResult == null || hitResult.getType() == HitResult.Type.MISS) {
            return Optional.empty();
        }


        // The same ray is clipped against blocks so that a wall in front of the entity hides it.
        BlockHitResult blockHitResult = e.level().clip(
                new ClipContext(
                        e.getEyePosition(),
                        endPos,
                        blockContext,
                        fluidContext,
                        e
                )
        );

        if (blockHitResult.getType() != HitResult.Type.MISS) {
            if (hitResult.getType() == HitResult.Type.MISS) {
                return Optional.empty();
            } else if (hitResult.distanceTo(e) > blockHitResult.distanceTo(e)) {
                return Optional.empty();
            }
        }

        // The cast holds because the filter above accepts only LivingEntity.
        return Optional.of((LivingEntity) hitResult.getEntity());
    }

    public static Vec3 raycastPos(LivingEntity e, int range, ClipContext.Block blockContext, ClipContext.Fluid fluidContext) {
        Vec3 endPos = e.getEyePosition().add(e.getLookAngle().scale(range));

        EntityHitResult entityHitResult =
                ProjectileUtil.getEntityHitResult(
                        e.level(), e, e.getEyePosition(),
                        endPos,
                        e.getBoundingBox().expandTowards(e.getLookAngle().scale(range)),
                        enemy -> enemy instanceof LivingEntity);

        BlockHitResult blockHitResult = e.level().clip(
                new ClipContext(
                        e.getEyePosition(),
                        endPos,
                        blockContext,
                        fluidContext,
                        e
                )
        );

        // Picks the nearest stopping point. A block hit alone, or one closer than the entity,
        // gives the block point. An entity at least as close, or an entity hit with no block hit,
        // gives the point on its box. With neither, the result is the full-range endPos.
        if (blockHitResult.getType() != HitResult.Type.MISS) {
            if (entityHitResult == null || entityHitResult.getType() == HitResult.Type.MISS) {
                return blockHitResult.getLocation();
            } else if (entityHitResult.distanceTo(e) > blockHitResult.distanceTo(e)) {
                return blockHitResult.getLocation();
            } else {
                return entityHitResult.getLocation();
            }
        } else if  (entityHitResult != null && entityHitResult.getType() != HitResult.Type.MISS) {
            return entityHitResult.getLocation();
        }

        return endPos;
    }

}

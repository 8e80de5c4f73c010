package net.ap.lotm.event;

import net.ap.lotm.effects.Panic;
import net.ap.lotm.entity.goal.MindControl;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.register.MobEffectRegistry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

@EventBusSubscriber(modid = "lotm")
public class ModEffectEvents {


	/**
	 * When the projection effect is removed, its carrier is removed as killed on the server. Two
	 * outline rings of radius 4 and 3 are left where it stood. Marionette and Panic take away the
	 * goal they gave. An effect the entity does not have comes with no instance and is ignored.
	 */
	@SubscribeEvent
	public static void onRemoved(final MobEffectEvent.Remove event) {
		Entity e = event.getEntity();
		if(event.getEffectInstance() == null) return;
		removeEffectGoal(e, event.getEffectInstance());
		if(event.getEffectInstance().getEffect().is(MobEffectRegistry.PROJECTION)) {
			if(!(e.level() instanceof ServerLevel serverLevel)) return;
			if(!serverLevel.isClientSide()) {
				e.setRemoved(Entity.RemovalReason.KILLED);
				LotmParticle.createInstance(e.level(), "impact_outline", e.position(), 20, LotmParticle.DataBuilder.builder()
						.includeInt("color", 0xFF9900FF)
						.includeInt("rotation", 90)
						.includeInt("rotation_x", 0)
						.includeFloat("radius", 4)
						.build());
				LotmParticle.createInstance(e.level(), "impact_outline", e.position(), 20, LotmParticle.DataBuilder.builder()
						.includeInt("color", 0xFF808080)
						.includeInt("rotation", 90)
						.includeInt("rotation_x", 0)
						.includeFloat("radius", 3)
						.build());
			}
		}
	}

	@SubscribeEvent
	public static void onExpired(final MobEffectEvent.Expired event) {
		removeEffectGoal(event.getEntity(), event.getEffectInstance());
	}

	/**
	 * A mob loses the goal that Marionette or Panic added once that effect is gone.
	 */
	private static void removeEffectGoal(Entity e, MobEffectInstance instance) {
		if(!(e instanceof Mob mob)) return;
		if(instance.is(MobEffectRegistry.MARIONETTE)) mob.goalSelector.removeAllGoals(g -> g instanceof MindControl);
		if(instance.is(MobEffectRegistry.PANIC)) mob.goalSelector.removeAllGoals(g -> g instanceof Panic.PanicEffectGoal);
	}
}

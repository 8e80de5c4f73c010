/*
 * Registers one particle type, lotm_circle, parameterised by LotmCircleOptions. ParticleType
 * leaves its codecs abstract, so an anonymous subclass supplies them: the map codec for commands
 * and data, and the stream codec for sending options to clients.
 */
package net.ap.lotm.register;

import com.mojang.serialization.MapCodec;

import net.ap.lotm.particle.options.LotmCircleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ParticleRegistry {
    private static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(Registries.PARTICLE_TYPE, "lotm");

    /**
     * false is overrideLimiter: these particles obey the client's particle setting and distance
     * limits rather than always showing.
     */
    public static final DeferredHolder<ParticleType<?>, ParticleType<LotmCircleOptions>> LOTM_CIRCLE = PARTICLE_TYPES.register("lotm_circle", () -> new ParticleType<LotmCircleOptions>(false) {
        @Override
        public MapCodec<LotmCircleOptions> codec() {
            return LotmCircleOptions.CODEC;
        }

        @Override
        public StreamCodec<? super RegistryFriendlyByteBuf, LotmCircleOptions> streamCodec() {
            return LotmCircleOptions.STREAM_CODEC;
        }
    });

    public static void register(IEventBus modEventBus) {
        PARTICLE_TYPES.register(modEventBus);
    }
}

package net.ap.lotm.particle.options;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.ap.lotm.register.ParticleRegistry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import org.joml.Vector3f;

/**
 * A round particle of the given colour (red, green, blue in 0 to 1) and scale, like dust.
 */
public record LotmCircleOptions(Vector3f rgb, float scale) implements ParticleOptions {
    public static final MapCodec<LotmCircleOptions> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("red").forGetter(o -> o.rgb.x()),
            Codec.FLOAT.fieldOf("green").forGetter(o -> o.rgb.y()),
            Codec.FLOAT.fieldOf("blue").forGetter(o -> o.rgb.z()),
            Codec.FLOAT.fieldOf("scale").forGetter(LotmCircleOptions::scale)
    ).apply(instance, (r, g, b, scale) -> new LotmCircleOptions(new Vector3f(r, g, b), scale)));

    public static final StreamCodec<RegistryFriendlyByteBuf, LotmCircleOptions> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VECTOR3F, LotmCircleOptions::rgb,
            ByteBufCodecs.FLOAT, LotmCircleOptions::scale,
            LotmCircleOptions::new);

    /**
     * Resolved on every call rather than in the constructor: Unshadowed builds one while its class
     * loads, before the registry is filled.
     */
    @Override
    public ParticleType<LotmCircleOptions> getType() {
        return ParticleRegistry.LOTM_CIRCLE.get();
    }
}

/*
 * Defines the data stored on an artifact item and the codec that reads and writes it. The record
 * holds the ability as a sequence key and combo string, plus weakness and passive ids as strings.
 * Its codec nests the ability codec and treats each string list as a plain list.
 */
package net.ap.lotm.artifact;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public record ArtifactComponent(
        AbilityData ability,
        List<String> weaknesses,
        List<String> passives) {

    /**
     * Names the granted ability by its sequence's registry key and its combo string.
     */
    public record AbilityData(String sequence, String combo) {
        public static final Codec<AbilityData> CODEC = RecordCodecBuilder.create(codecInstance -> codecInstance.group(
                Codec.STRING.fieldOf("sequence").forGetter(AbilityData::sequence),
                Codec.STRING.fieldOf("combo").forGetter(AbilityData::combo)
        ).apply(codecInstance, AbilityData::new));
    }

    /**
     * Every field uses fieldOf, not an optional field, so decoding fails if any of the three keys
     * is absent.
     */
    public static final Codec<ArtifactComponent> CODEC = RecordCodecBuilder.create(codecInstance -> codecInstance.group(
            AbilityData.CODEC.fieldOf("ability").forGetter(ArtifactComponent::ability),
            Codec.STRING.listOf().fieldOf("weaknesses").forGetter(ArtifactComponent::weaknesses),
            Codec.STRING.listOf().fieldOf("passives").forGetter(ArtifactComponent::passives)
    ).apply(codecInstance, ArtifactComponent::new));
}

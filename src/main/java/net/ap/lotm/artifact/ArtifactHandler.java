/*
 * Rolls a random artifact from a sequence and writes it onto an item stack. createArtifact picks
 * one eligible ability and one or two random weaknesses from the ArtifactWeakness registry, then
 * returns an in-memory Artifact. createArtifactItem turns that Artifact into item lore for display
 * and an ArtifactComponent holding its string ids. The weakness ids stored on the item come from
 * ArtifactWeakness.getId, so the registry must be filled before items are written.
 */
package net.ap.lotm.artifact;

import java.util.ArrayList;
import java.util.List;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.ComponentRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

public class ArtifactHandler {
    /**
     * Builds an unsaved artifact from one sequence. The ability is drawn from the sequence's
     * visible, copyable active abilities; with none of them there is no artifact and null is
     * returned.
     */
    public static Artifact createArtifact(RandomSource random, Sequence sequence) {
        // An ability must pass all three tests: not hidden, an ActiveAbility, and copyable.
        List<Ability> abilities = sequence.getAbilities().values().stream()
                .filter(a -> !a.isHidden() && a instanceof ActiveAbility && a.isCopyable()).toList();
        if (abilities.isEmpty()) return null;
        // The draw is uniform: with three eligible abilities, nextInt(3) gives each one a
        // one-in-three chance.
        Ability ability = abilities.get(random.nextInt(abilities.size()));
        ArtifactWeakness[] weaknesses = new ArtifactWeakness[2];

        // The chance roll is drawn before the first weakness, so the random call order is chance,
        // first weakness, then maybe the second. A roll of 0.42 adds a second weakness; 0.75
        // leaves slot 1 null.
        float weaknessRoll = random.nextFloat();
        // The two draws are independent, so both slots can hold the same weakness.
        weaknesses[0] = ArtifactWeakness.getRandom(random);
        if (weaknessRoll < 0.6)
            weaknesses[1] = ArtifactWeakness.getRandom(random);

        // The passive array has two slots, and both are left null.
        return new Artifact(sequence, ability, new ArtifactPassive[2], weaknesses);
    }

    /**
     * Needs an artifact whose sequence is registered, because its registry key is written as a
     * string.
     */
    public static void createArtifactItem(ItemStack stack, Artifact artifact) {
        ArtifactComponent artifactComponent = new ArtifactComponent(
                new ArtifactComponent.AbilityData(
                        SequenceRegistry.SEQUENCE_REGISTRY.getKey(artifact.sequence).toString(),
                        artifact.ability.getCombo()),
                List.of(
                        ArtifactWeakness.getId(artifact.getWeaknesses()[0]),
                        ArtifactWeakness.getId(artifact.getWeaknesses()[1])
                ),
                List.of()
        );
        List<Component> itemLore = new ArrayList<>();
        // The empty literal wraps the ability name, so setStyle styles the wrapper and not the
        // component getName returned. Italic is turned off because lore text is italic by default.
        itemLore.add(Component.literal(""). append(artifact.ability.getName())
                .setStyle(Style.EMPTY.withItalic(false).withColor(artifact.sequence.getPotionColor())));
        itemLore.add(Component.literal("Weaknesses")
                .setStyle(Style.EMPTY.withItalic(false).withColor(0x808080)));
        // Null slots are skipped, so a one-weakness artifact shows only one entry under the
        // header.
        for (ArtifactWeakness weakness : artifact.getWeaknesses()) {
            if (weakness != null) {
                // The bullet line reuses the weakness name's own style, such as its colour, with
                // italic turned off. The description follows on an indented grey line.
                itemLore.add(Component.literal(" - ").append(weakness.getName()).append(": ")
                        .setStyle(weakness.getName().getStyle().withItalic(false)));
                itemLore.add(Component.literal("   " + weakness.getDescription())
                        .setStyle(Style.EMPTY.withItalic(false).withColor(ChatFormatting.GRAY)));
            }
        }

        // Lore and the artifact component are both set on the passed stack, which changes it in
        // place; nothing is returned.
        ItemLore lore = new ItemLore(itemLore);
        stack.set(DataComponents.LORE, lore);
        stack.set(ComponentRegistry.ARTIFACT, artifactComponent);
    }

    /**
     * The constructor is private, so instances come only from createArtifact. The getters return
     * the arrays themselves, so writes through them change this artifact.
     */
    public static class Artifact {
        private Sequence sequence;
        private Ability ability;
        private ArtifactPassive[] passives;
        private ArtifactWeakness[] weaknesses;

        private Artifact(Sequence sequence, Ability ability, ArtifactPassive[] passives, ArtifactWeakness[] weaknesses) {
            this.sequence = sequence;
            this.ability = ability;
            this.passives = passives;
            this.weaknesses = weaknesses;
        }

        public Ability getAbility() { return ability; }
        public ArtifactPassive[] getPassives() { return passives; }
        public ArtifactWeakness[] getWeaknesses() { return weaknesses; }
    }
}

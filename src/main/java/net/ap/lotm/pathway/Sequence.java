/*
 * Defines one rank within a pathway: the abilities it grants, keyed by input combo, plus HUD
 * overlays, gain and loss hooks, attribute modifiers and divination strengths, all applied to an
 * entity through its LOTM data attachment. The nested Builder fills a fresh instance and then
 * registers it under its id path, so the id must be set before build. On gain, respawn, join and
 * spawn the same addAttributes routine reapplies the modifiers, sets bonus max health and writes
 * both divination strengths into the entity's data. onLoss undoes those effects and resets both
 * strengths to 1.
 */
package net.ap.lotm.pathway;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class Sequence {

    private ResourceLocation id;

    private Supplier<Pathway> pathway;

    private int sequence;

    private String name;

    /**
     * Keyed by combo string, so adding a second ability with the same combo replaces the first.
     */
    private HashMap<String, Ability> abilities = new HashMap<>();
    private List<BiConsumer<GuiGraphics, DeltaTracker>> screenOverlays = new ArrayList<>();
    /**
     * Hooks are run in insertion order by onGain and onLoss.
     */
    protected List<Consumer<LivingEntity>> onLossActions = new ArrayList<>();
    protected List<Consumer<LivingEntity>> onGainActions = new ArrayList<>();
    /**
     * Each attribute can carry several modifiers, because addAttributeModifier appends to the
     * existing list instead of replacing it.
     */
    protected HashMap<Holder<Attribute>, List<AttributeModifier>> attributeModifiers = new HashMap<>();
    private Ability specialAction;

    /**
     * -1 is the value getPotionColor reports when no color was set, and a stored 0 is reported the
     * same way.
     */
    private int potionColor = -1;
    private int divinationStrength = 1;
    private int antiDivinationStrength = 1;

    private HashMap<ActingMethods, Float> actingMethods = new HashMap<>();

    /**
     * Bonus max health indexed by 9 minus the entity's highest sequence: sequence 9 reads index 0
     * (8), sequence 0 reads index 9 (280).
     */
    private static List<Float> additionalSequenceHealth = List.of(8f, 12f, 40f, 80f, 100f, 150f, 175f, 200f, 225f, 280f);


    public Sequence(int sequence) {
        this.sequence = sequence;
    }

    public void onGain(LivingEntity player) {
        addAttributes(player);

        if (onGainActions == null) return;
        onGainActions.forEach(action -> action.accept(player));
    }

    public void onLoss(LivingEntity player) {
        // Read before the modifiers are removed so the strength reset at the end goes to the same
        // attachment.
        var data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        for (Map.Entry<Holder<Attribute>, List<AttributeModifier>> modifierEntry : attributeModifiers.entrySet()) {
            // Entities without this attribute are skipped, so the null check keeps removeModifier
            // from being called on a missing instance.
            if (player.getAttribute(modifierEntry.getKey()) != null) {
                modifierEntry.getValue().forEach(modifier -> player.getAttribute(modifierEntry.getKey()).removeModifier(modifier));
            }
        }

        if (onLossActions == null) return;
        onLossActions.forEach(action -> action.accept(player));
        // Removes the bonus health that addHealth added under the same id.
        player.getAttribute(Attributes.MAX_HEALTH).removeModifier(LotmHelper.id("additional_sequence_health"));

        data.setDivinationStrength(1);
        data.setAntiDivinationStrength(1);
    }

    public void onRespawn(Player player) {
        addAttributes(player);
    }

    public void onJoin(LivingEntity entity) {
        addAttributes(entity);
    }

    public void onEntitySpawn(LivingEntity entity) {
        addAttributes(entity);
    }

    /**
     * Modifiers are added as transient, which Minecraft does not save with the entity, so respawn,
     * join and spawn all call this again; addOrUpdate replaces a modifier with the same id instead
     * of stacking it.
     */
    private void addAttributes(LivingEntity player) {
        var data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        for (Map.Entry<Holder<Attribute>, List<AttributeModifier>> modifierEntry : attributeModifiers.entrySet()) {
            modifierEntry.getValue().forEach(modifier -> {
                // Skips attributes the entity's type does not have, so for example a mob without a
                // given attribute simply receives none of its modifiers.
                if (player.getAttributes().hasAttribute(modifierEntry.getKey())) {
                    player.getAttribute(modifierEntry.getKey()).addOrUpdateTransientModifier(modifier);
                }
            });
        }

        addHealth(player);

        // Writes this sequence's strengths into the entity's data, overwriting whatever an earlier
        // sequence set.
        data.setDivinationStrength(divinationStrength);
        data.setAntiDivinationStrength(antiDivinationStrength);
    }

    private void addHealth(LivingEntity player) {
        var data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        // The health bonus depends on the entity's highest sequence rather than on this sequence's
        // own number, and it expects that value to lie in 0..9 so the list index stays within
        // 0..9.
        AttributeModifier healthModifier = new AttributeModifier(LotmHelper.id("additional_sequence_health"), additionalSequenceHealth.get(9 - data.getHighestSequence()), AttributeModifier.Operation.ADD_VALUE);
        player.getAttribute(Attributes.MAX_HEALTH).addOrUpdateTransientModifier(healthModifier);
        // Heals to the new maximum each time attributes are applied, including on join and
        // respawn.
        player.setHealth(player.getMaxHealth());
    }


    protected void addAbility(String combo, Ability ability) {
        this.abilities.put(combo, ability);
    }

    protected void addScreenOverlay(BiConsumer<GuiGraphics, DeltaTracker> action) {
        screenOverlays.add(action);
    }

    public ResourceLocation getId() {
        return id;
    }


    public boolean containsAbility(String combo) {
        return abilities.containsKey(combo);
    }

    public boolean containsAbility(Ability ability) {
        return abilities.containsValue(ability);
    }


    public Ability getAbility(String combo) {
        return abilities.get(combo);
    }


    /**
     * Returns the live map, so changes made by callers affect this sequence directly.
     */
    public HashMap<String, Ability> getAbilities() {
        return abilities;
    }

    /**
     * Keeps only ActiveAbility instances that are entity-triggerable and match the given trigger
     * type; every other ability kind is dropped.
     */
    public List<ActiveAbility> getActiveAbilities(AbilityTrigger type) {
        return abilities.values().stream()
                .filter(ability -> {
                    if (ability instanceof ActiveAbility a) {
                        if (!a.isEntityTriggerable()) return false;
                        return a.isTriggerType(type);
                    }
                    return false;
                })
                .map(a -> (ActiveAbility) a)
                .toList();
    }

    public List<Consumer<LivingEntity>> getOnGainActions() {
        return onGainActions;
    }

    public List<Consumer<LivingEntity>> getOnLossActions() {
        return onLossActions;
    }


    public int getPotionColor() {
        // A color of 0 is treated as unset and reported as -1.
        return potionColor == 0 ? -1 : potionColor;
    }

    public void addAttributeModifier(Holder<Attribute> attribute, AttributeModifier modifier) {
        if (modifier == null) return;
        // getOrDefault supplies a new list only for an attribute not seen before; the put then
        // stores it, or stores the same list again when it already existed.
        var modifiers = attributeModifiers.getOrDefault(attribute, new ArrayList<>());
        modifiers.add(modifier);
        attributeModifiers.put(attribute, modifiers);
    }

    /**
     * Drops every modifier registered for the attribute, not just one.
     */
    public void removeAttributeModifier(Holder<Attribute> attribute) {
        attributeModifiers.remove(attribute);
    }

    public HashMap<Holder<Attribute>, List<AttributeModifier>> getAttributeModifiers() {
        return attributeModifiers;
    }

    protected void setPathway(Supplier<Pathway> pathway) {
        this.pathway = pathway;
    }

    public Pathway getPathway() {
        // The supplier is resolved on each call, so the pathway can be supplied lazily; calling
        // this before setPathway fails because the field is still null.
        return this.pathway.get();
    }

    public int getSequence() {
        return sequence;
    }

    public String getName() {
        return name;
    }

    public List<BiConsumer<GuiGraphics, DeltaTracker>> getScreenOverlays() {
        return screenOverlays;
    }

    public void setSpecialAction(Ability action) {
        this.specialAction = action;
    }

    public Ability getSpecialAction() {
        return specialAction;
    }

    public boolean hasSpecialAction() {
        return specialAction != null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean hasActingMethod(ActingMethods method) {
        return actingMethods.containsKey(method);
    }

    public float getActingMethodMultiplier(ActingMethods method) {
        // Unboxing throws when the method is absent, so callers check hasActingMethod first.
        return actingMethods.get(method);
    }

    public HashMap<ActingMethods, Float> getActingMethods() {
        return actingMethods;
    }

    public static class Builder {

        /**
         * The instance under construction; build hands out this same object instead of a copy.
         */
        private Sequence sequence;

        public Builder(int sequence) {
            this.sequence = new Sequence(sequence);
        }

        public Builder addAbility(Ability ability) {
            // Tags the ability with the sequence's current id, so setId must come before
            // addAbility or the ability keeps a null id.
            sequence.addAbility(ability.combo, ability);
            ability.sequence = sequence.id;
            return this;
        }

        public Builder addAllAbilities(List<Ability> abilities) {
            // Unlike addAbility, these two bulk methods do not tag the abilities with this
            // sequence's id.
            for (Ability ability : abilities) sequence.addAbility(ability.getCombo(), ability);
            return this;
        }

        public Builder addAllAbilities(HashMap<String, Ability> abilities) {
            for (Map.Entry<String, Ability> abilityEntry : abilities.entrySet()) sequence.addAbility(abilityEntry.getKey(), abilityEntry.getValue());
            return this;
        }

        public Builder addScreenOverlay(BiConsumer<GuiGraphics, DeltaTracker> overlay) {
            this.sequence.addScreenOverlay(overlay);
            return this;
        }

        public Builder addOnGainAction(Consumer<LivingEntity> action) {
            this.sequence.onGainActions.add(action);
            return this;
        }

        public Builder addOnLossAction(Consumer<LivingEntity> action) {
            this.sequence.onLossActions.add(action);
            return this;
        }

        public Builder addAttributeModifier(Holder<Attribute> attribute, AttributeModifier modifier) {
            this.sequence.addAttributeModifier(attribute, modifier);
            return this;
        }

        public Builder setId(String path) {
            sequence.id = LotmHelper.id(path);
            return this;
        }

        public Builder setId(String namespace, String path) {
            sequence.id = ResourceLocation.fromNamespaceAndPath(namespace, path);
            return this;
        }

        public Builder setId(ResourceLocation id) {
            sequence.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.sequence.setName(name);
            return this;
        }

        public Builder setPathway(Supplier<Pathway> pathway) {
            sequence.setPathway(pathway);
            return this;
        }

        public Builder setSpecialAction(Ability action) {
            this.sequence.setSpecialAction(action);
            // The special action is also stored as an ordinary ability under its combo and tagged
            // with this sequence's id.
            this.addAbility(action);
            return this;
        }

        public Builder setPotionColor(int color) {
            sequence.potionColor = color;
            return this;
        }

        public Builder setPotionColor(int r, int g, int b) {
            // Packs ARGB with alpha fixed at 255: r=255, g=0, b=0 gives 0xFFFF0000. Components are
            // not masked, so values above 255 spill into neighboring channels.
            sequence.potionColor = 255 << 24 | r << 16 | g << 8 | b;
            return this;
        }

        public Builder setDivinationStrength(int strength) {
            sequence.divinationStrength = strength;
            return this;
        }

        public Builder setAntiDivinationStrength(int strength) {
            sequence.antiDivinationStrength = strength;
            return this;
        }

        public Builder addActingMethod(ActingMethods method, float multiplier) {
            sequence.actingMethods.put(method, multiplier);
            return this;
        }

        /**
         * Copies abilities, overlays, hooks, modifiers, the special action and divination
         * strengths. Id, name, pathway, potion color and acting methods are not copied. The
         * special action object is shared and, like the copied abilities, keeps its own sequence's
         * id.
         */
        public Builder copySequence(Sequence sequence) {
            addAllAbilities(sequence.getAbilities());
            for (BiConsumer<GuiGraphics, DeltaTracker> overlay : sequence.getScreenOverlays()) {
                addScreenOverlay(overlay);
            }
            for (Consumer<LivingEntity> action : sequence.getOnGainActions()) {
                addOnGainAction(action);
            }
            for (Consumer<LivingEntity> action : sequence.getOnLossActions()) {
                addOnLossAction(action);
            }
            for (Map.Entry<Holder<Attribute>, List<AttributeModifier>> modifierEntry : sequence.getAttributeModifiers().entrySet()) {
                modifierEntry.getValue().forEach(modifier -> this.sequence.addAttributeModifier(modifierEntry.getKey(), modifier));
            }
            if (sequence.hasSpecialAction()) {
                this.sequence.setSpecialAction(sequence.getSpecialAction());
            }
            setDivinationStrength(sequence.divinationStrength);
            setAntiDivinationStrength(sequence.antiDivinationStrength);
            return this;
        }

        public Supplier<Sequence> build() {
            // Registers under the id's path only, so the id must be set beforehand; the registry
            // and the returned supplier both yield the same instance.
            SequenceRegistry.SEQUENCES.register(sequence.id.getPath(), () -> sequence);
            return () -> sequence;
        }

    }

    /**
     * Activities a sequence can list with a multiplier in actingMethods; each constant carries a
     * display name.
     */
    public enum ActingMethods {
        KILL_UNDEAD("Kill undead"),
        ENCHANT_ITEM("Enchant items"),
        GAIN_EXPERIENCE("Gain experience"),
        SPAWN_PHANTOMS("Spawn phantoms"),
        TRADE_WITH_VILLAGER("Trade with villager"),
        LAND_CRITICAL_HITS("Land critical hits"),
        USE_ABILITY("Use abilities"),
        SMELT_ITEMS("Smelt items"),
        BREAK_BLOCKS("Break blocks"),
        STAY_IN_WATER("Stay in water"),
        FISH("Fish"),
        USE_ANVIL("Use anvil"),
        OBSERVE_ANIMALS("Observe animals"),
        TRAVEL("Travel");

        String name;

        ActingMethods(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

}

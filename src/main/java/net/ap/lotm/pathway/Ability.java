/*
 * Base for abilities. Each constructor puts the new instance into a static registry keyed by id,
 * and the first instance for an id stays. Optional flags are switched on by chained builder
 * methods that return this. use, tick and offCooldown are empty hooks here. ExecutionContext pairs
 * an ability with a flag marking an artifact source and a strength multiplier that scales numbers.
 */
package net.ap.lotm.pathway;

import java.util.HashMap;
import java.util.function.Predicate;

import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public abstract class Ability {
    /**
     * putIfAbsent keeps the first ability built for an id, so a later instance with the same id,
     * such as one made by copy, does not replace it.
     */
    public static final HashMap<ResourceLocation, Ability> ABILITY_REGISTRY = new HashMap<>();

    /**
     * Stays empty with the three-argument constructor, which also leaves icon, spell and
     * originalCombo null and spellCooldown at 0.
     */
    protected String combo = "";
    protected Component name;
    protected ResourceLocation id;
    protected Component description;
    protected ResourceLocation icon;
    public int spellCooldown;
    public String spell;
    public boolean isSpell = false;
    public ResourceLocation sequence;
    /**
     * Holds the combo given to the six-argument constructor, so it keeps that value even if combo
     * is later changed.
     */
    public String originalCombo;

    protected boolean hidden = false;
    protected boolean spectatorUsable = false;
    protected boolean givesDigestion = true;
    protected boolean copyable = true;
    protected boolean authorityAbility = false;



    public Ability(ResourceLocation id, Component name, Component description) {
        this.id = id;
        this.name = name;
        this.description = description;
        ABILITY_REGISTRY.putIfAbsent(id, this);
    }

    public Ability(ResourceLocation id, Component name, Component description, String combo, int spellCooldown, String spell) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.combo = combo;
        this.spellCooldown = spellCooldown;
        this.spell = spell;
        icon = LotmHelper.id("textures/gui/active_ability.png");
        originalCombo = combo;
        ABILITY_REGISTRY.putIfAbsent(id, this);
    }

    /**
     * The builder methods only ever set their flag one way, so a flag cannot be switched back
     * through this API.
     */
    public Ability hidden() {
        this.hidden = true;
        return this;
    }

    public Ability spectatorUsable() {
        this.spectatorUsable = true;
        return this;
    }

    public Ability noDigestion() {
        this.givesDigestion = false;
        return this;
    }

    public Ability uncopyable() {
        this.copyable = false;
        return this;
    }

    public Ability authorityAbility() {
        this.authorityAbility = true;
        return this;
    }

    public void use(LivingEntity player) {

    }

    public void tick(LivingEntity player) {

    }

    public void offCooldown(LivingEntity player) {

    }

    public Component getName() {
        return name;
    }

    public String getDescriptionRaw() {
        return description.getString();
    }

    public Component getDescription() {
        return description;
    }

    public ResourceLocation getIcon() {
        return icon;
    }

    public String getCombo() {
        return combo;
    }

    public ResourceLocation getId() {
        return id;
    }

    public abstract Ability copy(String combo);

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSpectatorUsable() {
        return spectatorUsable;
    }

    public boolean givesDigestion() {
        return givesDigestion;
    }

    public boolean isCopyable() {
        return copyable;
    }

    public boolean isAuthorityAbility() {
        return authorityAbility;
    }

    public static class ExecutionContext {
        private Ability ability;
        private boolean artifactAbility;
        /**
         * Starts at 1, so every scaleWithStrength returns its input until the scale is changed.
         */
        private float strengthScale = 1;

        public ExecutionContext(Ability ability, boolean artifactAbility) {
            this.ability = ability;
            this.artifactAbility = artifactAbility;
        }

        public ExecutionContext setStrengthScale(float strengthScale) {
            this.strengthScale = strengthScale;
            return this;
        }

        /**
         * Adds to the scale rather than multiplying it: starting from 1, two calls with 0.5 give
         * 2.0.
         */
        public ExecutionContext addStrength(float strengthScale) {
            this.strengthScale += strengthScale;
            return this;
        }

        public ExecutionContext addStrengthScaleIf(float strengthScale, Predicate<LivingEntity> predicate, LivingEntity entity) {
            // When the predicate fails, the scale is left as it is.
            if(false == predicate.test(entity)) return this;
            this.strengthScale += strengthScale;
            return this;
        }

        public int scaleWithStrength(int num) {
            // The int cast truncates toward zero: 10 at scale 1.25 gives 12, and -10 gives -12.
            return (int) (num * strengthScale);
        }

        public float scaleWithStrength(float num) {
            return num * strengthScale;
        }

        public double scaleWithStrength(double num) {
            return num * strengthScale;
        }


        public Ability getAbility() {
            return ability;
        }

        public boolean isArtifactAbility() {
            return artifactAbility;
        }

        public float getStrengthScale() {
            return strengthScale;
        }
    }
}

/*
 * A neutral pathfinding mob that gets a generated name when constructed and, when it spawns, takes
 * a pathway and sequence. Both are biased toward the players found near it and stored in its LOTM
 * data attachment. On death it drops the characteristic of its current sequence and sometimes a
 * potion recipe. Once health falls to 8% or less it drops its target, loses its target goals and
 * flees, a switch recorded in the should_panic save flag. The anger fields exist only to satisfy
 * NeutralMob and go through its save and read helpers.
 */
package net.ap.lotm.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.entity.goal.UseSequenceAttacksGoal;
import net.ap.lotm.entity.goal.UseSequenceBuffsGoal;
import net.ap.lotm.entity.util.BeyonderNameGenerator;
import net.ap.lotm.item.LotmPotionItem;
import net.ap.lotm.item.PotionRecipeItem;
import net.ap.lotm.pathway.Pathway;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.TimeUtil;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

public class BeyonderEntity extends PathfinderMob implements NeutralMob {
    /**
     * TimeUtil.rangeOfSeconds converts to ticks at 20 per second, so each sample falls between 400
     * and 780 ticks.
     */
    private static final UniformInt PERSISTENT_ANGER_TIME = TimeUtil.rangeOfSeconds(20, 39);

    private int remainingPersistentAngerTime;

    @Nullable
    private UUID persistentAngerTarget;

    /**
     * Guards the low-health switch in tick so it runs once, and is saved so a reloaded mob keeps
     * the value.
     */
    private boolean shouldPanic;

    public BeyonderEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);

        this.setCustomName(BeyonderNameGenerator.generateName());
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        // The pathway is added before getCurrentSequence is read, so the spawn hook is called on
        // whatever sequence the data reports after that add.
        ILotmData data = this.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        // The same player list feeds both rolls, so the pathway and the sequence are biased by the
        // same nearby group.
        List<Player> players = level.getEntitiesOfClass(Player.class, LotmHelper.boxOf(this.getEyePosition(), 30f));

        Pathway pathway = this.getRandomPathway(players);
        int sequence = this.getRandomSequence(players);

        data.addPathway(pathway, sequence);
        data.getCurrentSequence().onEntitySpawn(this);

        return super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
    }

    /**
     * Duplicates are kept, so a pathway shared by more nearby players is likelier. With players on
     * A, A and B, the convergent branch picks A two times in three.
     */
    private Pathway getRandomPathway(List<Player> players) {
        List<Pathway> pathways = new ArrayList<>();
        for (Player player : players) {
            ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
            if (data.getCurrentPathway() == PathwayRegistry.NONE.get()) continue;
            pathways.add(data.getCurrentPathway());
        }

        float convergencePathwayRoll = random.nextFloat();

        // Nearby pathways are used only when at least one exists and the roll is at most 0.5, so
        // at best half of spawns converge.
        if (pathways.isEmpty() || convergencePathwayRoll > 50 / 100f) {
            // The key set is turned into a list on each call so a uniform index can select one
            // entry.
            int randomIndex = this.getRandom().nextInt(0, PathwayRegistry.PATHWAY_REGISTRY.keySet().size());

            return PathwayRegistry.PATHWAY_REGISTRY.get(PathwayRegistry.PATHWAY_REGISTRY.keySet().stream().toList().get(randomIndex));
        }

        // nextFloat is below 1, so the product truncates to a valid index from 0 to size minus 1.
        return pathways.get((int) (pathways.size() * random.nextFloat()));
    }

    private int getRandomSequence(List<Player> players) {
        float convergenceSequenceRoll = random.nextFloat();

        // Convergence needs a roll of 0.3 or less and at least one nearby player.
        if (convergenceSequenceRoll <= 30f / 100
                && !players.isEmpty()) {
            int averageSequence = 0;
            int beyonders = 0;

            for (Player p : players) {
                ILotmData data = p.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                if (data.getCurrentPathway() == null || data.getCurrentPathway() == PathwayRegistry.NONE.get()) continue;

                averageSequence += data.getSequence();
                beyonders++;
            }

            // Only players with a pathway count, and with none the roll goes on as with nobody
            // nearby. Integer division truncates: players at 5 and 8 plus one without a pathway
            // give 13 / 2 = 6.
            if (beyonders == 0) return this.getRandomSequence(List.of());
            averageSequence /= beyonders;

            // The average and its neighbours are clamped to 1 through 9. An average of 6 gives {5,
            // 6, 7}; an average of 9 gives {8, 9, 9}, so 9 comes up two times in three.
            int[] sequences = new int[] {
                    Math.max(1, averageSequence - 1),
                    Math.max(1, averageSequence),
                    Math.min(9, averageSequence + 1)
            };

            return sequences[(int) (sequences.length * random.nextFloat())];
        }

        // The weighted fallback: rolls 50 to 99 give 8 or 9 (50%), 13 to 49 give 5 to 7 (37%), 4
        // to 12 give 3 or 4 (9%), and 0 to 3 give 2 (4%). The upper bound of nextInt is exclusive.
        int randomRoll = this.getRandom().nextInt(0, 100);

        if (randomRoll >= 50) {
            return this.random.nextInt(8, 10);
        } else if (randomRoll >= 13) {
            return this.random.nextInt(5, 8);
        } else if (randomRoll >= 4) {
            return this.random.nextInt(3, 5);
        } else {
            return 2;
        }
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);

        ILotmData data = this.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        // A mob with no sequence drops only the base loot.
        if (data.getCurrentSequence() == SequenceRegistry.NONE.get()) return;

        this.spawnAtLocation(LotmPotionItem.getCharacteristic(data.getCurrentSequence()));

        float convergenceRoll = random.nextFloat();

        // Three in ten deaths also try a recipe for the mob's own sequence or a neighbour, using
        // the same clamping as the spawn roll.
        if (convergenceRoll <= 30f / 100) {
            int[] sequences = new int[] {
                    Math.max(1, data.getSequence() - 1),
                    data.getSequence(),
                    Math.min(9, data.getSequence() + 1)
            };

            // The characteristic has already dropped at this point, so a null or non-standard
            // pathway, which has no recipes, skips only the recipe.
            if (data.getCurrentPathway() == null || data.getCurrentPathway().isNonStandard()) return;

            // The chosen sequence number is used directly as an index into the pathway's sequences
            // array.
            this.spawnAtLocation(PotionRecipeItem.getPotionRecipe(level, data.getCurrentPathway().sequences[sequences[(int) (sequences.length * random.nextFloat())]].get()));
        }
    }

    @Override
    protected void registerGoals() {
        // Lower numbers run first. Attacks and melee share priority 2, buffs sit at 3 and
        // wandering at 5.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1d));

        this.goalSelector.addGoal(2, new UseSequenceAttacksGoal(this));
        this.goalSelector.addGoal(3, new UseSequenceBuffsGoal(this));

        // HurtByTargetGoal is the only target goal, so the mob picks a target only from what hurt
        // it.
        this.targetSelector.addGoal(4, new HurtByTargetGoal(this));

        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, false));
    }

    @Override
    public void tick() {
        super.tick();
        // With the default 40 max health the switch fires at 3.2 health or less.
        float healthPercent = this.getHealth() / this.getMaxHealth();

        if (healthPercent <= 0.08f && !shouldPanic) {
            this.setTarget(null);
            // Every target goal is removed, so the mob stops choosing targets for the rest of its
            // life.
            this.targetSelector.removeAllGoals(g -> true);

            PanicGoal panicGoal = new PanicGoal(this, 1.3);
            // canUse picks the spot to flee to, as the goal expects before it starts.
            if (panicGoal.canUse()) panicGoal.start();

            // Priority 1 places panic ahead of the attack goals at 2.
            this.goalSelector.addGoal(1, panicGoal);

            shouldPanic = true;
        }
    }

    @Override
    public boolean isCustomNameVisible() {
        return true;
    }

    /**
     * 40 health, slow walk speed, 35-block follow range and 1 melee damage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.MAX_HEALTH, 40)
                .add(Attributes.FOLLOW_RANGE, 35)
                .add(Attributes.ATTACK_DAMAGE, 1);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        // The flag goes in before the base data and anger data, which write their own keys.
        compound.putBoolean("should_panic", shouldPanic);

        super.addAdditionalSaveData(compound);

        this.addPersistentAngerSaveData(compound);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        // The flag is read only when stored as a byte, so data without it leaves the default
        // false.
        if (compound.contains("should_panic", Tag.TAG_BYTE)) {
            shouldPanic = compound.getBoolean("should_panic");
        }

        super.readAdditionalSaveData(compound);

        this.readPersistentAngerSaveData(this.level(), compound);
    }

    @Override
    public int getRemainingPersistentAngerTime() {
        return remainingPersistentAngerTime;
    }

    @Override
    public void setRemainingPersistentAngerTime(int ticks) {
        this.remainingPersistentAngerTime = ticks;
    }

    @Override
    public @Nullable UUID getPersistentAngerTarget() {
        return persistentAngerTarget;
    }

    @Override
    public void setPersistentAngerTarget(@Nullable UUID uuid) {
        this.persistentAngerTarget = uuid;
    }

    @Override
    public void startPersistentAngerTimer() {
        // A new anger duration is sampled from the 20–39 second range each time the timer starts.
        this.setRemainingPersistentAngerTime(PERSISTENT_ANGER_TIME.sample(this.random));
    }
}

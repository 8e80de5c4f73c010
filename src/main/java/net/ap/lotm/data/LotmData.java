/*
 * Keeps the per-entity state of beyonder pathways: the pathways held and the sequence held in
 * each, which one is current, per-combo cooldowns, timed extra and hidden abilities, digestion,
 * divination strengths, an artifact seed and organization settings. tick drives it once per game
 * tick. The first call sends a sync, then every ability is ticked and the three timed maps count
 * down, and digestion grows over time and through the current sequence's acting methods. Ability
 * queries start from the sequences' own abilities, add the current pathway's granted ones and drop
 * its hidden ones. serializeNBT and deserializeNBT turn the whole state into one CompoundTag and
 * back, and that same tag is what gen and newArtifactSeed send to the owning client.
 */
package net.ap.lotm.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.ap.lotm.entity.BeyonderEntity;
import net.ap.lotm.entity.goal.UseSequenceAttacksGoal;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Pathway;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.pathway.moon.Vampire;
import net.ap.lotm.pathway.whitetower.spell.SpellHandler;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.UnknownNullability;

import oshi.util.tuples.Pair;

public class LotmData implements ILotmData {
    
    /**
     * The entity this data belongs to; abilities are ticked on it, and sync packets go out only
     * when it is a ServerPlayer.
     */
    private final LivingEntity entity;
    /**
     * False until the first tick or gen call, which sends the one-time sync; it is saved as "init"
     * and read back, so a loaded true skips that first-tick sync.
     */
    private boolean initialized;
    /**
     * Held pathways mapped to the sequence number held in each; addPathway and setPathway accept
     * only 0 to 9, and that number indexes the pathway's sequences array.
     */
    private HashMap<Pathway, Integer> pathways = new HashMap<>();
    /**
     * Sequence number of currentPathway; 10 means none held, the same value getSequenceOf returns
     * for a pathway that is not held.
     */
    private int sequence = 10;
    private Pathway currentPathway;
    /**
     * Per pathway, combo key to ticks left; tick removes an entry once it reaches 0 or below, so
     * the key being present is what counts as on cooldown.
     */
    private HashMap<Pathway, HashMap<String, Integer>> cooldowns = new HashMap<>();
    /**
     * Free-form tag that this class only stores and saves; getAdditionalData returns this same
     * instance, so edits made to it are saved without calling the setter.
     */
    private CompoundTag additionalData = new CompoundTag();
    private Ability lastUsedAbility;
    /**
     * Per pathway, combo key to a granted ability and the ticks it has left; an entry leaves only
     * when its count hits exactly 0.
     */
    private HashMap<Pathway, HashMap<String, Pair<Ability, Integer>>> additionalAbilities = new HashMap<>();
    /**
     * Per pathway, abilities hidden from the ability lists with their ticks left, counted down
     * like granted abilities and dropped at exactly 0.
     */
    private HashMap<Pathway, HashMap<Ability, Integer>> removedAbilities = new HashMap<>();
    /**
     * Acting progress; tick raises it by one every 216 game ticks while it is below 1000, and
     * acting methods add more without that cap.
     */
    private int digestion;
    private int divinationStrength = 1;
    private int antiDivinationStrength = 1;
    /**
     * 0 means no seed has been rolled yet; a server-side tick then draws one.
     */
    private int artifactSeed;
    private String organization;
    private boolean organizationChat = false;
    
    /**
     * Position at the last TRAVEL sample, and the squared distances summed since the last reward;
     * neither is saved, so both restart after a reload.
     */
    private Vec3 lastPos;
    private double distanceTraveled;
    

    public LotmData(LivingEntity entity) {
        this.entity = entity;
    }

    @Override
    public LivingEntity getEntity() {
        return entity;
    }

    @Override
    public void tick() {
        if (!initialized) {
            initialized = true;
            gen();
        }
        // getAllAbilities already applies the current pathway's grants and hidden abilities, so
        // hidden ones are not ticked and granted ones are.
        for (var ability : getAllAbilities())
            ability.tick(entity);
        for (Map.Entry<Pathway, HashMap<String, Integer>> pathwayEntry : cooldowns.entrySet()) {
            HashMap<String, Integer> pathwayCooldowns = pathwayEntry.getValue();
            // The loop runs over a copy of the keys so entries can be removed from the live map
            // during iteration. Example: a cooldown of 3 reads 2, 1 and then 0 over three ticks,
            // and is removed on the third.
            for (String combo : new HashMap<>(pathwayCooldowns).keySet()) {
                pathwayCooldowns.computeIfPresent(combo, (k, v) -> v - 1);
                if (pathwayCooldowns.get(combo) <= 0)
                    pathwayCooldowns.remove(combo);
            }
            cooldowns.put(pathwayEntry.getKey(), pathwayCooldowns);
        }
        for (Map.Entry<Pathway, HashMap<String, Pair<Ability, Integer>>> pathwayEntry : additionalAbilities.entrySet()) {
            HashMap<String, Pair<Ability, Integer>> pathwayAbilities = pathwayEntry.getValue();
            for (String combo : new HashMap<>(pathwayAbilities).keySet()) {
                pathwayAbilities.computeIfPresent(combo, (k, v) -> new Pair<>(v.getA(), v.getB() - 1));
                // Unlike cooldowns, the check is == 0, so a time of -1 from the three-argument
                // addAdditionalAbility goes to -2, -3 and so on and never expires.
                if (pathwayAbilities.get(combo).getB() == 0)
                    pathwayAbilities.remove(combo);
            }
            additionalAbilities.put(pathwayEntry.getKey(), pathwayAbilities);
        }
        for (Map.Entry<Pathway, HashMap<Ability, Integer>> pathwayEntry : removedAbilities.entrySet()) {
            HashMap<Ability, Integer> pathwayAbilities = pathwayEntry.getValue();
            for (Ability ability : new HashMap<>(pathwayAbilities).keySet()) {
                pathwayAbilities.computeIfPresent(ability, (k, v) -> v - 1);
                if (pathwayAbilities.get(ability) == 0)
                    pathwayAbilities.remove(ability);
            }
            removedAbilities.put(pathwayEntry.getKey(), pathwayAbilities);
        }
        // Only the server rolls the seed. nextInt can itself return 0, and then the next tick
        // rolls again; newArtifactSeed also pushes the change to a ServerPlayer's client.
        if (!entity.level().isClientSide && artifactSeed == 0) {
            newArtifactSeed();
        }

        // At one point per 216 ticks, going from 0 to 1000 without acting takes 216000 game ticks,
        // which is 3 hours at 20 ticks per second.
        if (digestion < 1000 && entity.level().getGameTime() % 216 == 0) {
            digestion++;
        }

        // Acting methods count only for players with a current pathway, and only those of the
        // current sequence. Each gain is 10 times the method's multiplier cast to int, so a
        // multiplier of 1.5 adds 15 and 0.05 adds 0.
        if (entity instanceof Player player && currentPathway != null) {
            var currentSequence = getCurrentSequence();
            // Checked every 100 ticks, so a player who stays in water gains once every 5 seconds
            // at 20 ticks per second.
            if (currentSequence.hasActingMethod(Sequence.ActingMethods.STAY_IN_WATER) && player.isInWater() && player.level().getGameTime() % 100 == 0) {
                digestion += (int) (10 * currentSequence.getActingMethodMultiplier(Sequence.ActingMethods.STAY_IN_WATER));
            }

            if (currentSequence.hasActingMethod(Sequence.ActingMethods.OBSERVE_ANIMALS) && player.level().getGameTime() % 200 == 0) {
                // Every 200 ticks the entity the player looks at within 100 blocks is tested;
                // blocks stop the ray and fluids do not.
                Optional<LivingEntity> hitResult = LotmHelper.raycastEntity(entity, 100, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
                if (hitResult.isPresent()) {
                    LivingEntity target = hitResult.get();
                    if (target instanceof Animal) {
                        digestion += (int) (10 * currentSequence.getActingMethodMultiplier(Sequence.ActingMethods.OBSERVE_ANIMALS));
                    }
                }
            }

            // Every 600 ticks the squared distance from the last sample is added. Squares are
            // summed, so one 100-block move within a sample gives 10000 and pays out at once,
            // while two 50-block moves give 2500 + 2500 = 5000 and do not.
            if (currentSequence.hasActingMethod(Sequence.ActingMethods.TRAVEL) && player.level().getGameTime() % 600 == 0) {
                // The first sample only records the position, so it adds 0.
                if (lastPos == null) {
                    lastPos = player.position();
                }
                distanceTraveled += lastPos.distanceToSqr(player.position());
                lastPos = player.position();
                if (distanceTraveled >= 10000) {
                    // Any amount over 10000 is dropped, not carried into the next count.
                    distanceTraveled = 0;
                    digestion += (int) (10 * currentSequence.getActingMethodMultiplier(Sequence.ActingMethods.TRAVEL));
                }
            }
        }
    }

    @Override
    public void gen() {
        initialized = true;
        if (entity instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(serializeNBT(serverPlayer.registryAccess())));
        }
    }

    @Override
    public void onRespawn() {
        if (pathways.isEmpty()) return;
        if (entity instanceof Player player)
            for (Map.Entry<Pathway, Integer> entry : pathways.entrySet()) {
                // Every held pathway's sequence gets onRespawn, not only the current one, and only
                // for players. Pathways that define no entry for the held sequence are skipped.
                if (entry.getKey().sequences[entry.getValue()] == null) continue;
                entry.getKey().sequences[entry.getValue()].get().onRespawn(player);
            }
    }

    @Override
    public void onJoin() {
        if (pathways.isEmpty()) return;
        // Unlike onRespawn, this runs for any entity type, on the sequence of every held pathway.
        for (Map.Entry<Pathway, Integer> entry : pathways.entrySet()) {
            if (entry.getKey().sequences[entry.getValue()] == null) continue;
            entry.getKey().sequences[entry.getValue()].get().onJoin(entity);
        }
    }

    @Override
    public void onJoinLevel() {
        // Players and BeyonderEntity get nothing here. Other path-finding mobs get the goal only
        // when their current sequence is the Vampire one, and getCurrentSequence gives NONE for a
        // mob with no pathway, so such a mob gets no goal.
        if (entity instanceof BeyonderEntity || entity instanceof Player) return;

        else if (entity instanceof PathfinderMob mob && getCurrentSequence().equals(Vampire.INSTANCE.get())) {
            mob.goalSelector.addGoal(1, new UseSequenceAttacksGoal(mob));
        }
    }

    @Override
    public void addPathway(Pathway pathway, int sequence) {
        // A sequence outside 0 to 9 changes nothing. Other held pathways are kept; a pathway
        // already held has its sequence overwritten, and the added pathway becomes current.
        if (sequence > 9 || sequence < 0) return;
        currentPathway = pathway;
        this.sequence = sequence;
        pathways.put(pathway, sequence);
        // The state is already updated when the pathway defines no entry for this sequence; only
        // onGain is skipped.
        if (pathway.sequences[sequence] == null) return;
        pathway.sequences[sequence].get().onGain(entity);
    }

    @Override
    public void setPathway(Pathway pathway, int sequence) {
        if (sequence > 9 || sequence < 0) return;
        // Drops every other held pathway without running its onLoss and leaves its cooldowns and
        // timed abilities in the maps; removePathway is the call that clears those.
        pathways.clear();
        currentPathway = pathway;
        this.sequence = sequence;
        pathways.put(pathway, sequence);
        if (pathway.sequences[sequence] == null) return;
        pathway.sequences[sequence].get().onGain(entity);
    }
    
    @Override
    public void removePathway(Pathway pathway) {
        if (!pathways.containsKey(pathway)) return;
        // onLoss runs before the entry is removed, because getSequenceOf would return 10
        // afterwards. A pathway that defines no entry for the held sequence has none to run.
        if (pathway.sequences[getSequenceOf(pathway)] != null)
            pathway.sequences[getSequenceOf(pathway)].get().onLoss(entity);
        pathways.remove(pathway);
        // currentPathway is cleared, and the sequence goes back to 10 (none held), only when the
        // last pathway goes.
        if (pathways.isEmpty()) {
            currentPathway = null;
            sequence = 10;
        }
        additionalAbilities.remove(pathway);
        removedAbilities.remove(pathway);
        cooldowns.remove(pathway);
    }
    
    @Override
    public List<Pathway> getPathways() {
        // A snapshot in HashMap iteration order, which need not match insertion order;
        // switchPathway cycles in this order. The returned list cannot be modified.
        return pathways.keySet().stream().toList();
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public int getSequenceOf(Pathway pathway) {
        return pathways.getOrDefault(pathway, 10);
    }

    @Override
    public int getHighestSequence() {
        // Returns the smallest sequence number held, capped at 9: pathways at 7 and 4 give 4, and
        // no pathways give 9.
        int highest = 9;
        for (Map.Entry<Pathway, Integer> entry : pathways.entrySet()) {
            if (entry.getValue() < highest) highest = entry.getValue();
        }
        return highest;
    }

    @Override
    public void switchPathway(boolean reverse) {
        // Cycles through getPathways and wraps around: with three pathways, reverse from index 0
        // goes to 2 and forward from index 2 goes to 0.
        if (pathways.isEmpty()) return;
        List<Pathway> pathwayList = getPathways();
        // With no current pathway the first one is taken before the step, so a forward call lands
        // on the second and a reverse call on the last, or on the only one when there is just one.
        if (currentPathway == null) {
            currentPathway = pathwayList.getFirst();
        }
        int index;
        if (reverse) {
            index = pathwayList.indexOf(currentPathway) - 1 < 0 ? pathways.size() - 1 : pathwayList.indexOf(currentPathway) - 1;
        } else {
            index = pathwayList.indexOf(currentPathway) + 1 > pathways.size() - 1 ? 0 : pathwayList.indexOf(currentPathway) + 1;
        }
        currentPathway = pathwayList.get(index);
        // The sequence is read from the map so that it matches the newly current pathway.
        sequence = pathways.get(currentPathway);
        // The action-bar message is shown only on the client, and only when this data belongs to
        // the local player.
        if (entity.level().isClientSide && entity instanceof Player) {
            if (Minecraft.getInstance().player != entity) return;
            Minecraft.getInstance().player.displayClientMessage(Component.literal(("- %s -").formatted(currentPathway.name)).withStyle(ChatFormatting.GREEN), true);
        }
    }

    @Override
    public Pathway getCurrentPathway() {
        // Returns the NONE pathway rather than null when nothing is current.
        if (currentPathway == null) return PathwayRegistry.NONE.get();
        return currentPathway;
    }

    @Override
    public Sequence getCurrentSequence() {
        if (currentPathway == null) return SequenceRegistry.NONE.get();
        // A null slot in the pathway's sequences array gives the NONE sequence, so callers never
        // get null.
        return currentPathway.sequences[sequence] == null ? SequenceRegistry.NONE.get() : currentPathway.sequences[sequence].get();
    }

    @Override
    public Sequence getSequence(Pathway pathway, int sequence) {
        // The number indexes the pathway's sequences array as given; only a null slot is turned
        // into NONE.
        return pathway.sequences[sequence] == null ? SequenceRegistry.NONE.get() : pathway.sequences[sequence].get();
    }

    @Override
    public List<Sequence> getAllSequences() {
        List<Sequence> sequences = new ArrayList<>();
        for (Map.Entry<Pathway, Integer> entry : pathways.entrySet()) {
            if (entry.getKey() == null) continue;
            // One entry per held pathway, NONE where the pathway defines no entry for its held
            // sequence.
            Sequence seq = entry.getKey().sequences[entry.getValue()] == null  ? SequenceRegistry.NONE.get() : entry.getKey().sequences[entry.getValue()].get();
            sequences.add(seq);
        }
        return sequences;
    }

    @Override
    public List<Ability> getAllAbilities() {
        List<Ability> abilities = new ArrayList<>();
        for (Map.Entry<Pathway, Integer> entry : pathways.entrySet()) {
            if (entry.getKey() == null) continue;
            Sequence seq = entry.getKey().sequences[entry.getValue()] == null  ? SequenceRegistry.NONE.get() : entry.getKey().sequences[entry.getValue()].get();
            // Base abilities come from every held pathway, but the grants and hidden abilities
            // applied below come only from the current pathway's maps.
            abilities.addAll(seq.getAbilities().values());
        }
        if (additionalAbilities.containsKey(getCurrentPathway())) {
            for (Pair<Ability, Integer> ability : additionalAbilities.get(currentPathway).values()) {
                abilities.add(ability.getA());
            }
        }
        if (removedAbilities.containsKey(getCurrentPathway())) {
            // removeAll drops every element equal to a hidden ability, including duplicates that
            // come from several pathways.
            abilities.removeAll(removedAbilities.get(getCurrentPathway()).keySet());
        }
        return abilities;
    }

    @Override
    public List<Ability> getCurrentAbilities() {
        // Like getAllAbilities, but the base abilities come only from the current sequence.
        var abilities = new ArrayList<Ability>(getCurrentSequence().getAbilities().values().stream().toList());
        if (additionalAbilities.containsKey(getCurrentPathway())) {
            for (Pair<Ability, Integer> ability : additionalAbilities.get(currentPathway).values()) {
                abilities.add(ability.getA());
            }
        }
        if (removedAbilities.containsKey(getCurrentPathway())) {
            abilities.removeAll(removedAbilities.get(getCurrentPathway()).keySet());
        }
        return abilities;
    }

    @Override
    public HashMap<String, Ability> getCurrentAbilitiesMap() {
        var abilities = new HashMap<>(getCurrentSequence().getAbilities());
        if (additionalAbilities.containsKey(getCurrentPathway())) {
            for (Map.Entry<String, Pair<Ability, Integer>> entry : additionalAbilities.get(getCurrentPathway()).entrySet()) {
                // A granted ability replaces the base ability under the same combo key.
                abilities.put(entry.getKey(), entry.getValue().getA());
            }
        }
        if (removedAbilities.containsKey(getCurrentPathway())) {
            // Removal matches the ability value, not the combo key, so every key that maps to a
            // hidden ability is dropped.
            abilities.entrySet().removeIf(abilityEntry -> removedAbilities.get(getCurrentPathway()).containsKey(abilityEntry.getValue()));
        }
        return abilities;
    }

    @Override
    public boolean hasAbility(Pathway pathway, String combo) {
        // Only held pathways count. removedAbilities is not consulted, so a hidden ability still
        // reports true.
        if (!pathways.containsKey(pathway)) return false;
        if (getSequence(pathway, getSequenceOf(pathway)).getAbilities().containsKey(combo)) return true;
        return additionalAbilities.getOrDefault(pathway, new HashMap<>()).containsKey(combo);
    }

    @Override
    public void putCooldown(Pathway pathway, String combo, int cooldown) {
        // Overwrites any cooldown already running for the combo. The value is in ticks, so 40
        // reads as on cooldown for 40 ticks; 0 or a negative value still reads as on cooldown
        // until the next tick removes it.
        HashMap<String, Integer> pathwayCooldowns = cooldowns.getOrDefault(pathway, new HashMap<>());
        pathwayCooldowns.put(combo, cooldown);
        cooldowns.put(pathway, pathwayCooldowns);
    }

    @Override
    public void resetCooldown(Pathway pathway, String combo) {
        HashMap<String, Integer> pathwayCooldowns = cooldowns.getOrDefault(pathway, new HashMap<>());
        // Returns early so that no empty map is stored for a pathway that had no cooldowns.
        if (!pathwayCooldowns.containsKey(combo)) return;
        pathwayCooldowns.remove(combo);
        cooldowns.put(pathway, pathwayCooldowns);
    }

    @Override
    public void resetAllCooldowns() {
        cooldowns.clear();
    }

    @Override
    public int getCooldown(Pathway pathway, String combo) {
        // 0 when no cooldown is running, otherwise the ticks left.
        if (!cooldowns.containsKey(pathway)) return 0;
        HashMap<String, Integer> pathwayCooldowns = cooldowns.get(pathway);
        if (!pathwayCooldowns.containsKey(combo)) return 0;
        return pathwayCooldowns.get(combo);
    }

    @Override
    public boolean isOnCooldown(Pathway pathway, String combo) {
        if (!cooldowns.containsKey(pathway)) return false;
        HashMap<String, Integer> pathwayCooldowns = cooldowns.get(pathway);
        // The key's presence decides, not its value; after each countdown tick keeps only positive
        // values.
        return pathwayCooldowns.containsKey(combo);
    }

    @Override
    public void setAdditionalData(CompoundTag data) {
        additionalData = data;
    }

    @Override
    public CompoundTag getAdditionalData() {
        return additionalData;
    }

    @Override
    public void setLastUsedAbility(Ability ability) {
        lastUsedAbility = ability;
    }

    @Override
    public Ability getLastUsedAbility() {
        return lastUsedAbility;
    }

    @Override
    public void addAdditionalAbility(Pathway pathway, String combo, Ability ability, int time) {
        // time is in ticks; adding the same combo again replaces both the ability and its time.
        HashMap<String, Pair<Ability, Integer>> pathwayAbilities = additionalAbilities.getOrDefault(pathway, new HashMap<>());
        pathwayAbilities.put(combo, new Pair<>(ability, time));
        additionalAbilities.put(pathway, pathwayAbilities);
    }

    @Override
    public void addAdditionalAbility(Pathway pathway, String combo, Ability ability) {
        // -1 never reaches 0 in tick, so this grant lasts until removePathway or a load without it
        // clears it.
        addAdditionalAbility(pathway, combo, ability, -1);
    }

    @Override
    public ActiveAbility getSpellAbility(Pathway pathway, String combo) {
        // Only granted abilities flagged isSpell are returned, cast to ActiveAbility; anything
        // else gives null.
        HashMap<String, Pair<Ability, Integer>> pathwayAbilities = additionalAbilities.getOrDefault(pathway, new HashMap<>());
        if (!pathwayAbilities.containsKey(combo)) return null;
        if (!pathwayAbilities.get(combo).getA().isSpell) return null;
        return (ActiveAbility) pathwayAbilities.get(combo).getA();
    }

    @Override
    public void removeAbility(Pathway pathway, Ability ability, int time) {
        // Hides the ability for time ticks, after which tick drops the entry and the ability shows
        // again; calling again resets the time.
        HashMap<Ability, Integer> pathwayAbilities = removedAbilities.getOrDefault(pathway, new HashMap<>());
        pathwayAbilities.put(ability, time);
        removedAbilities.put(pathway, pathwayAbilities);
    }

    @Override
    public int getArtifactSeed() {
        return artifactSeed;
    }

    @Override
    public void newArtifactSeed() {
        // The new seed is synced at once, so a player's client matches the server.
        this.artifactSeed = entity.getRandom().nextInt();
        if (entity instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(serializeNBT(serverPlayer.registryAccess())));
        }
    }

    @Override
    public void setDigestion(int digestion) {
        this.digestion = digestion;
    }

    @Override
    public int getDigestion() {
        return digestion;
    }

    @Override
    public float getDigestionProgress() {
        // 500 gives 0.5; acting gains can push digestion past 1000, giving values above 1.
        return digestion / 1000f;
    }

    @Override
    public void setDivinationStrength(int strength) {
        divinationStrength = strength;
    }

    @Override
    public int getDivinationStrength() {
        return divinationStrength;
    }

    @Override
    public void setAntiDivinationStrength(int strength) {
        antiDivinationStrength = strength;
    }

    @Override
    public int getAntiDivinationStrength() {
        return antiDivinationStrength;
    }

    @Override
    public void setOrganization(String organization) {
        this.organization = organization;
    }

    @Override
    public String getOrganization() {
        return organization;
    }

    @Override
    public void toggleOrganizationChat() {
        organizationChat = !organizationChat;
    }

    @Override
    public boolean isOrganizationChat() {
        return organizationChat;
    }

    @Override
    public @UnknownNullability CompoundTag serializeNBT(HolderLookup.Provider provider) {
        // The same tag is saved and is sent whole to the client by gen and newArtifactSeed;
        // optional parts are written only when they are non-empty or set.
        CompoundTag tag = new CompoundTag();
        
        tag.putBoolean("init", initialized);
        
        // Serialize pathways
        if (!pathways.isEmpty()) {
            ListTag pathwaysList = new ListTag();
            for (Map.Entry<Pathway, Integer> entry : pathways.entrySet()) {
                // Pathways with no registry key are left out, so they are gone after the next
                // load.
                ResourceLocation pathwayId = PathwayRegistry.PATHWAY_REGISTRY.getKey(entry.getKey());
                if (pathwayId != null) {
                    CompoundTag pathwayTag = new CompoundTag();
                    pathwayTag.putString("id", pathwayId.toString());
                    pathwayTag.putInt("sequence", entry.getValue());
                    pathwaysList.add(pathwayTag);
                }
            }
            tag.put("pathways", pathwaysList);
        }
        
        // Serialize current pathway
        if (currentPathway != null) {
            // The current pathway is written through its own id field, while the list above uses
            // the registry key.
            tag.putString("current_pathway", currentPathway.id.toString());
        }
        
        // Serialize sequence
        tag.putInt("sequence", sequence);
        
        // Serialize cooldowns
        if (!cooldowns.isEmpty()) {
            CompoundTag cooldownsTag = new CompoundTag();
            for (Map.Entry<Pathway, HashMap<String, Integer>> pathwayEntry : cooldowns.entrySet()) {
                CompoundTag pathwayTag = new CompoundTag();
                for (Map.Entry<String, Integer> cooldownEntry : pathwayEntry.getValue().entrySet()) {
                    pathwayTag.putInt(cooldownEntry.getKey(), cooldownEntry.getValue());
                }
                // The layout is cooldowns, then pathway id, then combo key to ticks left.
                cooldownsTag.put(pathwayEntry.getKey().id.toString(), pathwayTag);
            }
            tag.put("cooldowns", cooldownsTag);
        }
        
        // Serialize additional data
        if (!additionalData.isEmpty()) {
            tag.put("additional_data", additionalData);
        }
        
        // Serialize last used ability
        if (lastUsedAbility != null) {
            tag.putString("last_used_ability", lastUsedAbility.getId().toString());
        }
        
        // Serialize additional abilities
        if (!additionalAbilities.isEmpty()) {
            CompoundTag pathwaysTag = new CompoundTag();
            for (Map.Entry<Pathway, HashMap<String, Pair<Ability, Integer>>> pathwayEntry : additionalAbilities.entrySet()) {
                CompoundTag abilitiesTag = new CompoundTag();
                for (Map.Entry<String, Pair<Ability, Integer>> abilityEntry : pathwayEntry.getValue().entrySet()) {
                    CompoundTag abilityTag = new CompoundTag();
                    // -1 is written as is, so a permanent grant stays permanent after a load.
                    abilityTag.putInt("time", abilityEntry.getValue().getB());
                    
                    // A spell is written with its spell string, cooldown, name and description,
                    // the fields deserializeNBT rebuilds it from; any other ability is written by
                    // its registry id only.
                    if (abilityEntry.getValue().getA().isSpell) {
                        // For spells, save the full ActiveAbility data
                        abilityTag.putString("type", "spell");
                        abilityTag.putString("spell", abilityEntry.getValue().getA().spell);
                        abilityTag.putInt("cooldown", abilityEntry.getValue().getA().spellCooldown);
                        abilityTag.putString("name", abilityEntry.getValue().getA().getName().getString());
                        abilityTag.putString("description", abilityEntry.getValue().getA().getDescriptionRaw());
                    } else {
                        // For regular abilities, just save the ID
                        abilityTag.putString("type", "ability");
                        abilityTag.putString("id", abilityEntry.getValue().getA().getId().toString());
                    }
                    
                    abilitiesTag.put(abilityEntry.getKey(), abilityTag);
                }
                pathwaysTag.put(pathwayEntry.getKey().id.toString(), abilitiesTag);
            }
            tag.put("additional_abilities", pathwaysTag);
        }
        
        // Serialize removed abilities
        if (!removedAbilities.isEmpty()) {
            CompoundTag pathwaysTag = new CompoundTag();
            for (Map.Entry<Pathway, HashMap<Ability, Integer>> pathwayEntry : removedAbilities.entrySet()) {
                CompoundTag abilitiesTag = new CompoundTag();
                for (Map.Entry<Ability, Integer> abilityEntry : pathwayEntry.getValue().entrySet()) {
                    CompoundTag abilityTag = new CompoundTag();
                    abilityTag.putString("id", abilityEntry.getKey().getId().toString());
                    abilityTag.putInt("time", abilityEntry.getValue());
                    // Keyed by ability id, so each ability appears once per pathway.
                    abilitiesTag.put(abilityEntry.getKey().getId().toString(), abilityTag);
                }
                pathwaysTag.put(pathwayEntry.getKey().id.toString(), abilitiesTag);
            }
            tag.put("removed_abilities", pathwaysTag);
        }
        
        // Serialize artifact seed
        tag.putInt("artifact_seed", artifactSeed);
        
        // Serialize digestion
        tag.putInt("digestion", digestion);

        if (organization != null) {
            tag.putString("organization", organization);
        }

        tag.putBoolean("organization_chat", organizationChat);

        tag.putInt("divination_strength", divinationStrength);
        tag.putInt("anti_divination_strength", antiDivinationStrength);
        
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // Every key read here overwrites the state in memory. A missing key mostly keeps the
        // previous value, except that pathways, cooldowns, timed abilities and the last used
        // ability are cleared first, and a missing current pathway is set to null.
        initialized = tag.getBoolean("init");
        
        // Deserialize pathways
        // Held pathways are always replaced: a tag with no list (none held) leaves none. Unknown
        // ids are skipped.
        pathways.clear();
        if (tag.contains("pathways")) {
            ListTag pathwaysList = tag.getList("pathways", Tag.TAG_COMPOUND);
            for (int i = 0; i < pathwaysList.size(); i++) {
                CompoundTag pathwayTag = pathwaysList.getCompound(i);
                ResourceLocation pathwayId = ResourceLocation.parse(pathwayTag.getString("id"));
                // The sequence is taken as stored, without the 0 to 9 check that addPathway
                // applies.
                int sequence = pathwayTag.getInt("sequence");
                Pathway pathway = PathwayRegistry.PATHWAY_REGISTRY.get(pathwayId);
                // get falls back to NONE for an id no longer registered, so the id itself is
                // looked up.
                if (PathwayRegistry.PATHWAY_REGISTRY.containsKey(pathwayId)) {
                    pathways.put(pathway, sequence);
                }
            }
        }
        
        // Deserialize current pathway
        if (tag.contains("current_pathway")) {
            String pathwayId = tag.getString("current_pathway");
            Pathway pathway = PathwayRegistry.PATHWAY_REGISTRY.get(ResourceLocation.parse(pathwayId));
            // Unlike the list above, this id is not checked against the registry keys, so the
            // current pathway becomes whatever get returns for it.
            if (pathway != null) {
                currentPathway = pathway;
            }
        } else {
            currentPathway = null;
        }
        
        // Deserialize sequence
        if (tag.contains("sequence")) {
            // A missing key keeps the previous sequence.
            this.sequence = tag.getInt("sequence");
        }
        
        // Deserialize cooldowns
        cooldowns.clear();
        if (tag.contains("cooldowns")) {
            CompoundTag cooldownsTag = tag.getCompound("cooldowns");
            for (String pathwayKey : cooldownsTag.getAllKeys()) {
                // The pathway is looked up without checking its id, and each combo is copied with
                // its remaining ticks.
                Pathway pathway = PathwayRegistry.PATHWAY_REGISTRY.get(ResourceLocation.parse(pathwayKey));
                CompoundTag pathwayTag = cooldownsTag.getCompound(pathwayKey);
                HashMap<String, Integer> pathwayCooldowns = new HashMap<>();
                
                for (String comboKey : pathwayTag.getAllKeys()) {
                    pathwayCooldowns.put(comboKey, pathwayTag.getInt(comboKey));
                }
                cooldowns.put(pathway, pathwayCooldowns);
            }
        }
        
        // Deserialize additional data
        if (tag.contains("additional_data")) {
            additionalData = tag.getCompound("additional_data");
        }
        
        // Deserialize last used ability
        lastUsedAbility = null;
        // The field was cleared just above, so a tag without this key leaves it null, as does an
        // id the registry does not return.
        if (tag.contains("last_used_ability")) {
            String abilityId = tag.getString("last_used_ability");
            Ability ability = Ability.ABILITY_REGISTRY.get(ResourceLocation.parse(abilityId));
            if (ability != null) {
                lastUsedAbility = ability;
            }
        }
        
        // Deserialize additional abilities
        additionalAbilities.clear();
        if (tag.contains("additional_abilities")) {
            CompoundTag pathwaysTag = tag.getCompound("additional_abilities");
            for (String pathwayKey : pathwaysTag.getAllKeys()) {
                CompoundTag abilitiesTag = pathwaysTag.getCompound(pathwayKey);
                Pathway pathway = PathwayRegistry.PATHWAY_REGISTRY.get(ResourceLocation.parse(pathwayKey));
                // Entries whose pathway resolves to NONE are skipped whole.
                if (pathway != null && !pathway.equals(PathwayRegistry.NONE.get())) {
                    HashMap<String, Pair<Ability, Integer>> pathwayAdditionalAbilities = new HashMap<>();
                    
                    for (String comboKey : abilitiesTag.getAllKeys()) {
                        CompoundTag abilityTag = abilitiesTag.getCompound(comboKey);
                        String type = abilityTag.getString("type");
                        int time = abilityTag.getInt("time");
                        
                        switch (type) {
                            case "spell" -> {
                                String spell = abilityTag.getString("spell");
                                int cooldown = abilityTag.getInt("cooldown");
                                String name = abilityTag.getString("name");
                                String description = abilityTag.getString("description");
                                
                                // The id comes from the name (LotmHelper.spellId), so "Flame Jet"
                                // becomes flame_jet.
                                var ability = new ActiveAbility((source, user) -> {
                                    // The rebuilt action ignores its source argument and does
                                    // nothing on the client.
                                    if (user.level().isClientSide) return;
                                    SpellHandler.executeSpell(spell, user);
                                }, cooldown, comboKey, LotmHelper.spellId(name), 
                                Component.literal(name), Component.literal(description));
                                
                                // These fields let getSpellAbility return the ability and make the
                                // next serializeNBT write it as a spell again.
                                ability.spell = spell;
                                ability.spellCooldown = cooldown;
                                ability.isSpell = true;
                                
                                pathwayAdditionalAbilities.put(comboKey, new Pair<>(ability, time));
                            }
                            // Any other type, including the empty string a missing key gives, is
                            // read as a registry ability id.
                            default -> {
                                String id = abilityTag.getString("id");
                                Ability registered = Ability.ABILITY_REGISTRY.get(ResourceLocation.parse(id));
                                // continue moves on to the next combo key, so that grant is
                                // dropped; otherwise the stored ability is a copy made for this
                                // combo key.
                                if (registered == null) continue;
                                var ability = registered.copy(comboKey);
                                if (ability == null) continue;
                    
                                pathwayAdditionalAbilities.put(comboKey, new Pair<>(ability, time));
                            }
                        }
                    }
                    additionalAbilities.put(pathway, pathwayAdditionalAbilities);
                }
            }
        }
        
        // Deserialize removed abilities
        removedAbilities.clear();
        if (tag.contains("removed_abilities")) {
            CompoundTag pathwaysTag = tag.getCompound("removed_abilities");
            for (String pathwayKey : pathwaysTag.getAllKeys()) {
                CompoundTag abilitiesTag = pathwaysTag.getCompound(pathwayKey);
                Pathway pathway = PathwayRegistry.PATHWAY_REGISTRY.get(ResourceLocation.parse(pathwayKey));
                if (pathway != null && !pathway.equals(PathwayRegistry.NONE.get())) {
                    HashMap<Ability, Integer> pathwayRemovedAbilities = new HashMap<>();
                    for (String abilityKey : abilitiesTag.getAllKeys()) {
                        CompoundTag abilityTag = abilitiesTag.getCompound(abilityKey);
                        ResourceLocation abilityId = ResourceLocation.parse(abilityTag.getString("id"));
                        int time = abilityTag.getInt("time");
                        // Entries with an ability id the registry does not return are dropped; the
                        // map holds the registry's own instance.
                        Ability ability = Ability.ABILITY_REGISTRY.get(abilityId);
                        if (ability != null) {
                            pathwayRemovedAbilities.put(ability, time);
                        }
                    }
                    removedAbilities.put(pathway, pathwayRemovedAbilities);
                }
            }
        }
        
        // Deserialize artifact seed
        if (tag.contains("artifact_seed")) {
            // A missing key keeps the previous seed; if the seed is still 0, the next server tick
            // rolls a new one.
            artifactSeed = tag.getInt("artifact_seed");
        }

        // The type check means a stored value of another type leaves digestion unchanged.
        if (tag.contains("digestion", Tag.TAG_INT)) {
            digestion = tag.getInt("digestion");
        }

        if (tag.contains("organization", Tag.TAG_STRING)) {
            organization = tag.getString("organization");
        }

        // putBoolean stores a byte, so the check is for TAG_BYTE.
        if (tag.contains("organization_chat", Tag.TAG_BYTE)) {
            organizationChat = tag.getBoolean("organization_chat");
        }

        // A missing key leaves a strength at its current value, which is 1 for a fresh instance.
        if (tag.contains("divination_strength")) {
            divinationStrength = tag.getInt("divination_strength");
        }

        if (tag.contains("anti_divination_strength")) {
            antiDivinationStrength = tag.getInt("anti_divination_strength");
        }
    }
}

/*
 * Declares the per-entity state that pathway mechanics read and change: the entity it belongs to,
 * the pathways held with their sequence numbers, the abilities and cooldowns that follow from
 * them, digestion, divination and anti-divination strengths, and organization membership. The
 * tick, respawn and join hooks are left to callers to invoke, and this interface fixes no order
 * among them. Ability, cooldown and spell lookups all take a pathway together with a combo string.
 */
package net.ap.lotm.data;

import java.util.HashMap;
import java.util.List;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Pathway;
import net.ap.lotm.pathway.Sequence;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Extending INBTSerializable with CompoundTag means an implementation's whole state round-trips
 * through one compound tag, so any state it adds must be written and read there to survive a save
 * and reload.
 */
public interface ILotmData extends INBTSerializable<CompoundTag> {
    public LivingEntity getEntity();

    public void tick();
    public void gen();

    public void onRespawn();
    public void onJoin();
    public void onJoinLevel();

    public void addPathway(Pathway pathway, int sequence);
    public void setPathway(Pathway pathway, int sequence);
    public void removePathway(Pathway pathway);
    public List<Pathway> getPathways();

    public int getSequence();
    public int getSequenceOf(Pathway pathway);
    public int getHighestSequence();

    public void switchPathway(boolean reverse);
    public Pathway getCurrentPathway();

    public Sequence getCurrentSequence();
    public Sequence getSequence(Pathway pathway, int sequence);
    public List<Sequence> getAllSequences();

    public List<Ability> getAllAbilities();
    public List<Ability> getCurrentAbilities();
    public HashMap<String, Ability> getCurrentAbilitiesMap();

    /**
     * Every ability, cooldown and spell lookup takes a pathway as well as the combo. Callers must
     * pass the pathway the ability is looked up under, not only its combo.
     */
    public boolean hasAbility(Pathway pathway, String combo);

    /**
     * Cooldowns use the same pathway-plus-combo pair as hasAbility; resetAllCooldowns is the only
     * cooldown member here that takes no key, so clearing one entry needs both the pathway and the
     * combo.
     */
    public void putCooldown(Pathway pathway, String combo, int cooldown);
    public void resetCooldown(Pathway pathway, String combo);
    public void resetAllCooldowns();
    public int getCooldown(Pathway pathway, String combo);
    public boolean isOnCooldown(Pathway pathway, String combo);

    public void setAdditionalData(CompoundTag data);
    public CompoundTag getAdditionalData();

    public void setLastUsedAbility(Ability ability);
    public Ability getLastUsedAbility();

    public void addAdditionalAbility(Pathway pathway, String combo, Ability ability);
    public void addAdditionalAbility(Pathway pathway, String combo, Ability ability, int time);

    public ActiveAbility getSpellAbility(Pathway pathway, String combo);

    public void removeAbility(Pathway pathway, Ability ability, int time);

    public int getArtifactSeed();
    public void newArtifactSeed();

    public void setDigestion(int digestion);
    public int getDigestion();
    public float getDigestionProgress();

    public void setDivinationStrength(int strength);
    public int getDivinationStrength();

    public void setAntiDivinationStrength(int strength);
    public int getAntiDivinationStrength();

    public void setOrganization(String organization);
    public String getOrganization();
    public void toggleOrganizationChat();
    public boolean isOrganizationChat();
}

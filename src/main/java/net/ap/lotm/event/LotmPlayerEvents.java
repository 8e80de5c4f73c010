/*
 * Server-side listeners for player events that read and update the mod's per-player data
 * attachment. Most handlers share one pattern: when the current sequence lists the matching acting
 * method, digestion rises by ten times that method's multiplier, and the whole serialized data is
 * resent to that player's client. The other handlers change vanilla outcomes. They route
 * organization chat, boost XP and mining speed for certain abilities, keep undroppable items,
 * eject unstorable items from containers, fire artifact abilities, sync tracked targets' data and
 * perform the vampire embrace. Login and respawn run the attachment's join or respawn hook before
 * gen.
 */
package net.ap.lotm.event;

import java.util.UUID;

import net.ap.lotm.artifact.ArtifactComponent;
import net.ap.lotm.artifact.ArtifactWeakness;
import net.ap.lotm.data.ILotmData;
import net.ap.lotm.data.organization.Organization;
import net.ap.lotm.entity.goal.UseSequenceAttacksGoal;
import net.ap.lotm.item.modifier.UndroppableItem;
import net.ap.lotm.item.modifier.UnstorableItem;
import net.ap.lotm.networking.S2C.SyncEntityLotmDataS2CPacket;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.pathway.generic.GenericAbilities;
import net.ap.lotm.pathway.moon.Vampire;
import net.ap.lotm.pathway.whitetower.Reader;
import net.ap.lotm.pathway.whitetower.StudentOfRatiocination;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.AnvilRepairEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSpawnPhantomsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "lotm")
public class LotmPlayerEvents {
    /**
     * Sends a chat message only to the sender's organization when organization chat is on. Each
     * early return leaves the event uncancelled, so the message is broadcast normally in three
     * cases: the player has no organization name, no organization of that name exists in the
     * level, or the chat toggle is off.
     */
    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {

        final ServerPlayer player = event.getPlayer();
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        if(data.getOrganization() == null) return;
        Organization organization = Organization.getOrganization(event.getPlayer().serverLevel(), data.getOrganization());
        if(organization == null) return;
        if(!data.isOrganizationChat()) return;
        // If chatting in orgs
        event.setCanceled(true);
        // A player with no entry in playerRanks is treated as rank "Member", so for non-owners the
        // ranks map must hold that key: its title and color are read on the next line without a
        // null check.
        String rank = organization.playerRanks.get(player.getUUID()) == null ? "Member" : organization.playerRanks.get(player.getUUID());
        // The owner always gets ownerTitle and ownerTitleColor, whatever rank entry they have.
        // Everyone else gets the title and color of their rank.
        Component title = organization.getOwner().equals(player.getUUID()) ? Component.literal("["+organization.ownerTitle+"]").withStyle((style)-> style.withColor(organization.ownerTitleColor)) : Component.literal("[" + organization.ranks.get(rank).title + "]").withStyle((style)-> style.withColor(organization.ranks.get(rank).color));
        // The result reads like "Org >> [Title] <Steve> hello". The organization name keeps its
        // own color and " >> " stays aqua, while white is set on the empty root, so the title's
        // brackets, the name and the message inherit it.
        Component component = Component.literal("").append(Component.literal(data.getOrganization()).withStyle(style -> style.withColor(organization.color))).append(Component.literal(" >> ").withStyle(ChatFormatting.AQUA)).append(title).append(Component.literal(" <" + event.getUsername() + "> ")).withStyle(ChatFormatting.WHITE).append(event.getMessage());
        // Members who are offline are not in the player list and get null, so they are skipped;
        // only online members of getPlayers receive the line.
        for(UUID playerUuid : organization.getPlayers()) {
            ServerPlayer member = player.server.getPlayerList().getPlayer(playerUuid);
            if(member == null) continue;
            member.sendSystemMessage(component);
        }
    }
    /**
     * Rewrites the orb's value before it is applied, so the player gains the boosted amount.
     * Digestion gain does not depend on the orb's value.
     */
    @SubscribeEvent
    public static void onXpPickup(final PlayerXpEvent.PickupXp event) {
        final Player player = event.getEntity();
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        int currentXp = event.getOrb().getValue();
        // The two boosts stack, with truncation after each. An orb worth 10 becomes 12 (12.5 cut
        // down), then 18 with Logical Reasoning. With Logical Reasoning alone, 10 becomes 15.
        if(AbilityHelper.hasAbility(Reader.FAST_LEARNING, player)) {
            event.getOrb().value = (int) (currentXp * 1.25);
            currentXp = event.getOrb().getValue();
        }
        if(AbilityHelper.hasAbility(StudentOfRatiocination.LOGICAL_REASONING, player)) {
            event.getOrb().value = (int) (currentXp * 1.5);
            currentXp = event.getOrb().getValue();
        }
        // Gain is ten times the multiplier, truncated: a multiplier of 1.5 adds 15 and 0.25 adds
        // 2. The full data is resent so the client's copy shows the new digestion.
        if(data.getCurrentSequence().hasActingMethod(Sequence.ActingMethods.GAIN_EXPERIENCE)) {
            data.setDigestion(data.getDigestion() + (int) (10f * data.getCurrentSequence().getActingMethodMultiplier(Sequence.ActingMethods.GAIN_EXPERIENCE)));
            if(player instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
            }
        }
    }
    /**
     * Begins from the original speed, so a new speed set by an earlier listener is replaced. With
     * the ability, 4.0 becomes 5.0; without it the event is left unchanged.
     */
    @SubscribeEvent
    public static void onBreakSpeed(final PlayerEvent.BreakSpeed event) {
        final Player player = event.getEntity();
        float currentSpeed = event.getOriginalSpeed();
        if(AbilityHelper.hasAbility(GenericAbilities.DEMOLITION_PROFICIENCY, player)) {
            currentSpeed *= 1.25f;
            event.setNewSpeed(currentSpeed);
        }
    }
    @SubscribeEvent
    public static void onItemToss(final ItemTossEvent event) {
        final Player player = event.getPlayer();
        final ItemStack stack = event.getEntity().getItem();
        // Only tosses whose item entity has an owner are intercepted; any other toss goes ahead as
        // normal.
        if(event.getEntity().getOwner() == null) return;
        // The onDrop hook runs first, then the stack goes back into the inventory, and cancelling
        // stops the item entity from appearing in the world.
        if(stack.getItem() instanceof UndroppableItem undroppableItem) {
            undroppableItem.onDrop(stack, player);
            player.addItem(stack);
            event.setCanceled(true);
        }
    }
    /**
     * When any container other than the player's own inventory closes, unstorable items in its
     * slots are dropped by the player, and a stack that is dropped leaves its slot.
     */
    @SubscribeEvent
    public static void onPlayerCloseContainerEvent(final PlayerContainerEvent.Close event) {
        // InventoryMenu is the player's own inventory screen, so closing it never ejects anything.
        if(event.getContainer() instanceof InventoryMenu) return;
        event.getContainer().slots.forEach(slot -> {
            // The stack is looked up by each slot's index in the menu's item list, so slots and
            // list must line up one to one.
            ItemStack itemStack = event.getContainer().getItems().get(slot.index);
            if(itemStack.getItem() instanceof UnstorableItem) {
                // When drop returns null nothing left the player, and the slot keeps its stack.
                if(event.getEntity().drop(itemStack, true) != null) slot.set(ItemStack.EMPTY);
            }
        });
    }
    /**
     * Server only. The item's artifact component gives a sequence id, which is parsed as a
     * resource location; that sequence then gives an ability through the combo. A missing link at
     * any step returns quietly, and only an ActiveAbility is fired.
     */
    @SubscribeEvent
    public static void onPlayerRightClickItem(final PlayerInteractEvent.RightClickItem event) {
        final Player player = event.getEntity();
        if(player.level().isClientSide()) return;
        ItemStack stack = event.getItemStack();
        ArtifactComponent artifact = stack.get(ComponentRegistry.ARTIFACT);
        if(artifact == null) return;
        Sequence sequence = SequenceRegistry.SEQUENCE_REGISTRY.get(ResourceLocation.parse(artifact.ability().sequence()));
        if(sequence == null) return;
        Ability ability = sequence.getAbility(artifact.ability().combo());
        if(ability == null) return;
        if(ability instanceof ActiveAbility activeAbility) {
            boolean stopExecution = false;
            // Every weakness is triggered, even after one has already asked to stop, so each one's
            // effects on the player still happen. Unknown weakness ids are skipped.
            for(String weaknessId : artifact.weaknesses()) {
                ArtifactWeakness weakness = ArtifactWeakness.get(weaknessId);
                if(weakness == null) continue;
                if(weakness.trigger(player) == ArtifactWeakness.WeaknessResult.STOP_EXECUTION) {
                    stopExecution = true;
                }
            }
            if(stopExecution) {
                player.sendSystemMessage(Component.literal("Activation failed!").withStyle(ChatFormatting.RED));
                return;
            }
            // The event is not cancelled, so the held item's own right-click use still goes ahead
            // alongside the ability.
            activeAbility.useNoCooldown(player);
            return;
        }
    }
    @SubscribeEvent
    public static void onPlayerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        ILotmData data = event.getEntity().getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        // onJoin runs before gen, so gen sends the client the data as onJoin left it.
        data.onJoin();
        // The saved data is already initialized, so gen sends the client its copy here.
        data.gen();
    }

    /**
     * Mirrors login, with onRespawn in place of onJoin, followed by the same gen call.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        ILotmData data = event.getEntity().getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        data.onRespawn();
        data.gen();
    }

    /**
     * Only living targets are handled. Their data goes with the entity id, so the client can file
     * it under that entity.
     */
    @SubscribeEvent
    public static void onPlayerStartTracking(final PlayerEvent.StartTracking event) {
        final Player player = event.getEntity();
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        Entity target = event.getTarget();
        if(!(target instanceof LivingEntity)) return;
        ILotmData targetData = target.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        // Sync target data to client
        if(player instanceof ServerPlayer serverPlayer) {
            // Only players on the White Tower pathway get the target's data. Every other pathway
            // receives nothing, though targetData is still read above.
            if(data.getCurrentPathway().equals(PathwayRegistry.WHITE_TOWER.get()))
                PacketDistributor.sendToPlayer(serverPlayer, new SyncEntityLotmDataS2CPacket(targetData.serializeNBT(target.registryAccess()), target.getId()));
        }
    }
    /**
     * Same digestion-and-sync pattern as XP pickup, keyed on ENCHANT_ITEM.
     */
    @SubscribeEvent
    public static void onPlayerEnchantItem(final PlayerEnchantItemEvent event) {
        final Player player = event.getEntity();
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        if(data.getCurrentSequence().hasActingMethod(Sequence.ActingMethods.ENCHANT_ITEM)) {
            data.setDigestion(data.getDigestion() + (int) (10f * data.getCurrentSequence().getActingMethodMultiplier(Sequence.ActingMethods.ENCHANT_ITEM)));
            if(player instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
            }
        }
    }
    /**
     * Same pattern, keyed on SPAWN_PHANTOMS. Digestion is counted each time this event fires for
     * the player.
     */
    @SubscribeEvent
    public static void onPlayerSpawnPhantoms(final PlayerSpawnPhantomsEvent event) {
        final Player player = event.getEntity();
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        if(data.getCurrentSequence().hasActingMethod(Sequence.ActingMethods.SPAWN_PHANTOMS)) {
            data.setDigestion(data.getDigestion() + (int) (10f * data.getCurrentSequence().getActingMethodMultiplier(Sequence.ActingMethods.SPAWN_PHANTOMS)));
            if(player instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
            }
        }
    }
    /**
     * Same pattern, keyed on TRADE_WITH_VILLAGER: one gain per trade event.
     */
    @SubscribeEvent
    public static void onTradeWithVillager(final TradeWithVillagerEvent event) {
        final Player player = event.getEntity();
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        if(data.getCurrentSequence().hasActingMethod(Sequence.ActingMethods.TRADE_WITH_VILLAGER)) {
            data.setDigestion(data.getDigestion() + (int) (10f * data.getCurrentSequence().getActingMethodMultiplier(Sequence.ActingMethods.TRADE_WITH_VILLAGER)));
            if(player instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
            }
        }
    }
    /**
     * The event comes for every melee attack; only a critical one counts.
     */
    @SubscribeEvent
    public static void onCriticalHit(final CriticalHitEvent event) {
        final Player player = event.getEntity();
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        // The critical check comes first, so non-critical swings never look up the sequence.
        if(event.isCriticalHit() && data.getCurrentSequence().hasActingMethod(Sequence.ActingMethods.LAND_CRITICAL_HITS)) {
            data.setDigestion(data.getDigestion() + (int) (10f * data.getCurrentSequence().getActingMethodMultiplier(Sequence.ActingMethods.LAND_CRITICAL_HITS)));
            if(player instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
            }
        }
    }
    /**
     * Same pattern, keyed on SMELT_ITEMS. Each smelted event gives one fixed gain.
     */
    @SubscribeEvent
    public static void onItemSmelted(final PlayerEvent.ItemSmeltedEvent event) {
        final Player player = event.getEntity();
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        if(data.getCurrentSequence().hasActingMethod(Sequence.ActingMethods.SMELT_ITEMS)) {
            data.setDigestion(data.getDigestion() + (int) (10f * data.getCurrentSequence().getActingMethodMultiplier(Sequence.ActingMethods.SMELT_ITEMS)));
            if(player instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
            }
        }
    }
    /**
     * Same pattern, keyed on BREAK_BLOCKS: one gain per break event.
     */
    @SubscribeEvent
    public static void onBlockBreak(final BlockEvent.BreakEvent event) {
        final Player player = event.getPlayer();
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        if(data.getCurrentSequence().hasActingMethod(Sequence.ActingMethods.BREAK_BLOCKS)) {
            data.setDigestion(data.getDigestion() + (int) (10f * data.getCurrentSequence().getActingMethodMultiplier(Sequence.ActingMethods.BREAK_BLOCKS)));
            if(player instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
            }
        }
    }
    /**
     * Same pattern, keyed on FISH: one gain per fished event.
     */
    @SubscribeEvent
    public static void onItemFished(final ItemFishedEvent event) {
        final Player player = event.getEntity();
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        if(data.getCurrentSequence().hasActingMethod(Sequence.ActingMethods.FISH)) {
            data.setDigestion(data.getDigestion() + (int) (10f * data.getCurrentSequence().getActingMethodMultiplier(Sequence.ActingMethods.FISH)));
            if(player instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
            }
        }
    }
    /**
     * Same pattern, keyed on USE_ANVIL: one gain per repair event.
     */
    @SubscribeEvent
    public static void onAnvilRepair(final AnvilRepairEvent event) {
        final Player player = event.getEntity();
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        if(data.getCurrentSequence().hasActingMethod(Sequence.ActingMethods.USE_ANVIL)) {
            data.setDigestion(data.getDigestion() + (int) (10f * data.getCurrentSequence().getActingMethodMultiplier(Sequence.ActingMethods.USE_ANVIL)));
            if(player instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
            }
        }
    }

    /**
     * Turns an entity with no sequence into a Moon pathway holder. The player needs
     * Vampire.THE_EMBRACE and a main-hand Beyonder characteristic whose SEQUENCE component is
     * "lotm:vampire". The main hand is checked whichever hand the event is for.
     */
    @SubscribeEvent
    public static void onPlayerEntityInteract(final PlayerInteractEvent.EntityInteract event) {
        Entity target = event.getTarget();
        Player player = event.getEntity();
        ILotmData targetData = target.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        // The embrace
        if(AbilityHelper.hasAbility(Vampire.THE_EMBRACE, player)
                && targetData.getCurrentSequence().equals(SequenceRegistry.NONE.get())
                && stack.is(ItemRegistry.BEYONDER_CHARACTERISTIC.get())
                && stack.get(ComponentRegistry.SEQUENCE).equals("lotm:vampire")) {
            // The return comes after the checks, so only the server uses up the item, adds the
            // goal and grants the pathway; the client does nothing further.
            if(player.level().isClientSide()) return;
            // One characteristic is used up per embrace.
            stack.shrink(1);
            if(target instanceof PathfinderMob mob) {
                // Only PathfinderMobs get the attack goal, at priority 1. Other entities receive
                // the pathway without any goal.
                mob.goalSelector.addGoal(1, new UseSequenceAttacksGoal(mob));
            }
            player.swing(InteractionHand.MAIN_HAND);
            targetData.addPathway(PathwayRegistry.MOON.get(), 7);
            // The shockwave is centred halfway up the target: its position plus half its eye
            // height, so an eye height of 1.62 puts it 0.81 above the feet.
            LotmParticle.createInstance(target.level(), "shockwave",
                    target.position().add(0.0f, target.getEyeHeight() / 2.0f, 0.0f),
                    10,
                    LotmParticle.DataBuilder.builder()
                            .includeInt("color", 0x80800000)
                            .includeFloat("radius", 2)
                            .includeFloat("thickness", 2)
                            .build());
            // Both sounds play at the target's eye position, at the same 2.0 value.
            LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.BAT_HURT, 2.0f);
            LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.WARDEN_ROAR, 2.0f);
        }
    }

}

/*
 * Defines the Sheriff's Jurisdiction abilities and three stat modifiers: attack damage +2, armor
 * +2 and speed +0.01. The active ability fetches the user's LOTM data and, on the server, pushes
 * its serialized form to that player's client. The hidden passive only fetches the user's data.
 */
package net.ap.lotm.pathway.justiciar;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.neoforged.neoforge.network.PacketDistributor;

public class Sheriff {
	/**
	 * Static, so this one flag is shared by every user rather than stored per player.
	 */
	private static boolean spawnedJurisdiction = false;
	
	private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("sheriff_damage"), 2, AttributeModifier.Operation.ADD_VALUE);
	private static final AttributeModifier ARMOR = new AttributeModifier(LotmHelper.id("sheriff_armor"), 2, AttributeModifier.Operation.ADD_VALUE);
	private static final AttributeModifier SPEED = new AttributeModifier(LotmHelper.id("sheriff_speed"), 0.01, AttributeModifier.Operation.ADD_VALUE);
	
	public static final Ability JURISDICTION = new ActiveAbility((ability, user) -> {
		// The data is fetched before the ServerPlayer check, so the lookup also runs on the
		// client, which then returns without sending anything.
		ILotmData data = AbilityHelper.getData(user);
		if(!(user instanceof ServerPlayer serverPlayer)) return;
		// Sends the user's full serialized data only to that player's own client.
		PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
	}, 10, "ZVXC", LotmHelper.id("jurisdiction"), Component.literal("Jurisdiction"), Component.literal("Designate the area within a 100 block radius of where you are standing as your jurisdiction, this area cannot be moved until later sequences! While in your jurisdiction you are stronger!"));
	/**
	 * Marked hidden and given empty name and description components.
	 */
	public static final Ability JURISDICTION_PASSIVE = new PassiveAbility((ability, user) -> {
		AbilityHelper.getData(user);
	}, LotmHelper.id("jurisdiction_passive"), Component.empty(), Component.empty()).hidden();
}

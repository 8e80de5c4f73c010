/*
 * Runs a client's request to use whatever is bound to a key combo, on the server's main thread.
 * Players under Nullification are stopped, and so are spectators using an ability not marked
 * spectator-usable. The cooldown is then read once and the handler branches: "R" triggers the
 * current sequence's special action, and any other combo runs the mapped ability or, for a spell
 * entry, the White Tower spell stored under that combo. A cooldown hit only sends a red chat
 * message. Afterwards, an ability that grants digestion raises it and resyncs the full data to the
 * client.
 */
package net.ap.lotm.networking.C2S;

import java.util.HashMap;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.MobEffectRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ActivateComboC2SPacket(String combo) implements CustomPacketPayload {

    public static final Type<ActivateComboC2SPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("lotm", "activate_combo"));

    /**
     * Wire form is a single UTF-8 string, the combo itself, which decoding passes straight to the
     * record constructor.
     */
    public static final StreamCodec<? super RegistryFriendlyByteBuf, ActivateComboC2SPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            ActivateComboC2SPacket::combo,
            ActivateComboC2SPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();

            if (player.hasEffect(MobEffectRegistry.NULLIFICATION)) {
                return;
            }

            ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
            HashMap<String, Ability> abilities = data.getCurrentAbilitiesMap();

            // A combo missing from the map passes this check, so spectators can still reach the
            // "R" branch when it has no map entry.
            if (abilities.get(combo) != null && !abilities.get(combo).isSpectatorUsable() && player.isSpectator()) return;

            // Read before any use, so a cooldown that the ability sets on itself does not block
            // the digestion step below; the same value drives both message branches.
            boolean onCooldown = data.isOnCooldown(data.getCurrentPathway(), combo);
            if (combo.equals("R")) {
                if (data.getCurrentSequence().hasSpecialAction() && !onCooldown) {
                    data.getCurrentSequence().getSpecialAction().use(player);
                } else if (onCooldown) {
                    // Cooldown is kept in ticks, and dividing by 20 truncates to whole seconds, so
                    // 39 ticks shows as 1s and 19 ticks as 0s.
                    player.sendSystemMessage(Component.literal("On cooldown! %ds remaining".formatted(data.getCooldown(data.getCurrentPathway(), combo) / 20)).withStyle(ChatFormatting.RED));
                }
            } else {
                if (abilities.containsKey(combo) && !onCooldown) {
                    if (!abilities.get(combo).isSpell) {
                        abilities.get(combo).use(player);
                    } else {
                        // Spell entries are fetched again from the White Tower pathway's spell
                        // storage by combo, and nothing runs if that lookup is null.
                        if (data.getSpellAbility(PathwayRegistry.WHITE_TOWER.get(), combo) != null) {
                            data.getSpellAbility(PathwayRegistry.WHITE_TOWER.get(), combo).use(player);
                        }
                    }
                } else {
                    if (onCooldown) {
                        player.sendSystemMessage(Component.literal("On cooldown! %ds remaining".formatted(data.getCooldown(data.getCurrentPathway(), combo) / 20)).withStyle(ChatFormatting.RED));
                    }
                }
            }
            // Digestion is given only for a use that ran, after it, so the sync carries its cooldown.
            if (!onCooldown && abilities.get(combo) != null && abilities.get(combo).givesDigestion()) {
                if (data.getCurrentSequence().hasActingMethod(Sequence.ActingMethods.USE_ABILITY)) {
                    // Adds 10 scaled by the acting multiplier, and the int cast truncates: a
                    // multiplier of 1.5 adds 15, and 0.25 adds 2.
                    data.setDigestion(data.getDigestion() + (int) (10 * data.getCurrentSequence().getActingMethodMultiplier(Sequence.ActingMethods.USE_ABILITY)));
                    if (player instanceof ServerPlayer serverPlayer) {
                        PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
                    }
                }
            }
        });
    }

}

/*
 * Lets a player define a spell-backed ability from a name, description, key combo and spell text,
 * encoded as four UTF-8 strings in that order, which must match the constructor's argument order.
 * On the main thread, if the player has the spell-creation ability, the spell text is parsed to
 * derive a cooldown. It is then wrapped in an ActiveAbility whose action executes that text, and
 * added to the player's data under the White Tower pathway for the given combo.
 */
package net.ap.lotm.networking.C2S;

import java.util.List;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.whitetower.MysticismMagister;
import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellHandler;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CreateCustomSpellComboC2SPacket(String name, String description, String combo, String spell) implements CustomPacketPayload
{
    public static final CustomPacketPayload.Type<CreateCustomSpellComboC2SPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "create_custom_spell"));

    public static final StreamCodec<? super RegistryFriendlyByteBuf, CreateCustomSpellComboC2SPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, CreateCustomSpellComboC2SPacket::name,
            ByteBufCodecs.STRING_UTF8, CreateCustomSpellComboC2SPacket::description,
            ByteBufCodecs.STRING_UTF8, CreateCustomSpellComboC2SPacket::combo,
            ByteBufCodecs.STRING_UTF8, CreateCustomSpellComboC2SPacket::spell,
            CreateCustomSpellComboC2SPacket::new
    );

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
            // Players without the ability are ignored and get no reply.
            if (AbilityHelper.hasAbility(MysticismMagister.SPELL_CREATION, player)) {
                List<SpellAction> actions = SpellHandler.parseSpell(spell);
                // Each parsed action adds its cooldown modifier times 20 and null entries are
                // skipped, so modifiers 1 and 3 give 20 + 60 = 80.
                int cooldown = 0;
                for (SpellAction action : actions) {
                    if (action == null) continue;
                    cooldown += action.cooldownModifier() * 20;
                }
                ActiveAbility ability = new ActiveAbility((context, e) -> {
                    // On a client-side level the action is a no-op, so the spell text only
                    // executes in a non-client level.
                    if (e.level().isClientSide) {
                        return;
                    }
                    SpellHandler.executeSpell(spell, e);
                }, cooldown, combo, LotmHelper.spellId(name), Component.literal(name), Component.literal(description));
                // The same cooldown and the raw spell text are also kept on the ability, with the
                // spell flag set.
                ability.isSpell = true;
                ability.spellCooldown = cooldown;
                ability.spell = spell;

                // The combo is both the trigger passed to the ability and the key it is stored
                // under.
                data.addAdditionalAbility(PathwayRegistry.WHITE_TOWER.get(), combo, ability);
            }
        });
    }
}

/*
 * Builds sequence 8 by copying Broker's sequence and adding Pacifying Aura. The aura is built with
 * a null action, so its behaviour is not defined here.
 */
package net.ap.lotm.pathway.chaosmist;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;

public class ShadowMerchant {
    /**
     * The null action means this object carries only the ability's id, name and description.
     */
    public static final Ability PACIFYING_AURA = new PassiveAbility(null, LotmHelper.id("pacifying_aura"),
            Component.literal("Pacifying Aura"),
            Component.literal("You possess an aura that reduces the malice of entities towards you, causing them to not attack you, " +
                    "entities with more health than you will still attack you!"));

    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(8)

            .setId("shadow_merchant")
            .setName("Shadow Merchant")

            .copySequence(Broker.INSTANCE.get())

            .addAbility(PACIFYING_AURA)

            .build();
}

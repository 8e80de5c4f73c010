package net.ap.lotm.register;

import java.util.function.Supplier;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.data.LotmData;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class AttachmentRegistry {
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "lotm");

    /**
     * Saved through ILotmData's serializeNBT/deserializeNBT and copied to the respawned player.
     * Non-living holders get data with no entity; only living entities are ticked.
     */
    public static final Supplier<AttachmentType<ILotmData>> LOTM_DATA_ATTACHMENT = ATTACHMENT_TYPES.register("lotm_data", () -> AttachmentType
            .serializable(holder -> (ILotmData) new LotmData(holder instanceof LivingEntity entity ? entity : null))
            .copyOnDeath()
            .build());

    public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }
}

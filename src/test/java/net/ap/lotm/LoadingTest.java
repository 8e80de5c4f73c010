/*
 * Checks that the mod's registries hold the expected entries once the shared base has booted it,
 * and that a pathway command run on the server shows up in the client's data. The first test only
 * reads registry state. The second runs a console line, then reads the captured output and the
 * client copy. It therefore relies on the base class having reset the player and cleared the
 * recorded output before each test.
 */
package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.ap.lotm.pathway.Pathway;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.BlockRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.ap.lotm.register.LootFunctionRegistry;
import net.ap.lotm.register.MenuTypeRegistry;
import net.ap.lotm.register.MobEffectRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class LoadingTest extends LotmTestBase {
    @Test
    void registriesAreFilledWhenTheModLoads() {
        // Both sides are compared by equality, so the lookup by id must return the very object the
        // mod's holder supplies, not just some item under that id.
        assertEquals(ItemRegistry.POTION.get(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("lotm:potion")));
        assertEquals(BlockRegistry.CAULDRON.get(), BuiltInRegistries.BLOCK.get(ResourceLocation.parse("lotm:cauldron")));
        // The entity type is only checked for presence under its id, since no holder for it is
        // compared here.
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("lotm:beyonder_entity")));
        assertNotNull(MobEffectRegistry.LUCK.value());
        assertNotNull(LootFunctionRegistry.RANDOM_POTION_RECIPE.get());
        assertNotNull(MenuTypeRegistry.CAULDRON_MENU.get());
        assertNotNull(AttachmentRegistry.LOTM_DATA_ATTACHMENT.get());

        // Every sequence a pathway sets is registered; Error sets all ten.
        for (Pathway pathway : PathwayRegistry.PATHWAY_REGISTRY)
            for (var sequence : pathway.sequences)
                if (sequence != null) assertNotNull(SequenceRegistry.SEQUENCE_REGISTRY.getKey(sequence.get()));
        // Error is looked up by id and each of its sequence slots must be non-null, whereas the
        // loop above skips null slots that other pathways may leave.
        for (var sequence : PathwayRegistry.PATHWAY_REGISTRY.get(ResourceLocation.parse("lotm:error")).sequences)
            assertNotNull(sequence);
        assertEquals(SequenceRegistry.NONE.get(), SequenceRegistry.SEQUENCE_REGISTRY.get(ResourceLocation.parse("lotm:none")));
        // An id that was never registered is expected to give null from this lookup rather than a
        // default entry.
        assertNull(SequenceRegistry.SEQUENCE_REGISTRY.get(ResourceLocation.parse("lotm:unknown")));
        assertTrue(ArtifactWeakness.contains("unstable") && ArtifactWeakness.contains("hunger"));
    }

    @Test
    void commandsAndPayloadsWork() {
        // Sequence 9 is the lowest of the ten, so this gives the freshly reset player a first
        // sequence of Error; "Dev" in the expected text is that player's name.
        run("/pathway add lotm:error 9");
        assertTrue(printed().contains("Added sequence 9 of pathway Error to Dev"));
        // The server's change reaches the client through the sync payload.
        assertEquals(9, clientData().getSequence());
    }
}

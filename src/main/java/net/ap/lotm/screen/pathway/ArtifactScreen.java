/*
 * Offers three artifact cards built from the sequence stored on the off-hand item and sends the
 * chosen card's index to the server. The constructor checks that both hands hold items and that
 * the off-hand item names a registered sequence. On any failure it calls setScreen(null) and
 * leaves the array empty, which hasArtifacts reports. Cards come from the player's artifact seed
 * plus 0, 1 and 2, so the same seed gives the same three cards. render and mouseClicked share one
 * card layout, and per-card hover progress drives a small lift-and-grow animation.
 */
package net.ap.lotm.screen.pathway;

import net.ap.lotm.artifact.ArtifactHandler;
import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.C2S.CreateArtifactC2SPacket;
import net.ap.lotm.particle.EasingTypes;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.ComponentRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class ArtifactScreen extends Screen {

    /**
     * Hover progress per card, from 0 to 1, eased in render.
     */
    private float[] animationProgress = new float[3];

    /**
     * The index in this array is the value sent to the server.
     */
    private ArtifactHandler.Artifact[] artifacts = new ArtifactHandler.Artifact[3];

    public ArtifactScreen() {
        super(Component.literal("Artifact Menu"));
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if(player == null) return;
        ItemStack mainStack = player.getItemInHand(InteractionHand.MAIN_HAND);
        ItemStack stack = player.getItemInHand(InteractionHand.OFF_HAND);
        if(!mainStack.isEmpty()) {
            if(!stack.isEmpty()) {
                // Null when the off-hand item carries no sequence component.
                String sequenceId = stack.get(ComponentRegistry.SEQUENCE.get());
                if(sequenceId == null) {
                    mc.setScreen(null);
                    return;
                }

                Sequence sequence = SequenceRegistry.SEQUENCE_REGISTRY.get(ResourceLocation.parse(sequenceId));

                if(sequence == null) {
                    mc.setScreen(null);
                    return;
                } else {
                    ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
                    for(int i = 0; i < 3; i++) {
                        // Each card gets its own fresh RandomSource seeded with artifactSeed + i.
                        artifacts[i] = ArtifactHandler.createArtifact(RandomSource.create(data.getArtifactSeed() + i), sequence);
                    }
                    // A sequence with no ability an artifact can hold makes no cards.
                    if(artifacts[0] == null) mc.setScreen(null);
                }
            } else {
                mc.setScreen(null);
            }
        }
        else mc.setScreen(null);
    }

    /**
     * False when the screen refused in its constructor, so there is nothing to choose from.
     */
    public boolean hasArtifacts() {
        // Only the first slot is checked, matching the constructor, which treats a null first card
        // as no cards.
        return artifacts[0] != null;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Minecraft mc = Minecraft.getInstance();

        if(mc.player == null) return;

        final int width = graphics.guiWidth();
        final int height = graphics.guiHeight();

        int cardWidth = 140;
        int cardHeight = 200;


        // Opaque full-screen fill; super.render is not called, so no widgets are drawn.
        graphics.fill(0, 0, width, height, 0xFF202020);

        for(int i = 0; i < 3; i++) {
            ArtifactHandler.Artifact artifact = artifacts[i];

            if(artifact == null) continue;

            // Cards are 140 px wide on a 160 px pitch, so the middle card is centered with 20 px
            // gaps; e.g. a width of 480 puts the left edges at 10, 170 and 330.
            int offset = i * 160;

            // The hover box reaches 5 px past each card edge.
            boolean hovering = mouseX >= (width - cardWidth)/2 - 160 + offset - 5
                    && mouseX <= (width - cardWidth)/2 + cardWidth - 160 + offset + 5
                    && mouseY >= (height - cardHeight)/2 - 5 && mouseY <= (height - cardHeight)/2 + cardHeight + 5;

            // Moves 16% of the way toward 1 while hovered and toward 0 otherwise.
            animationProgress[i] += ((hovering ? 1 : 0) - animationProgress[i]) * 0.16f;

            // OUT_SINE shapes the progress; at full hover the card grows 6 px per side and rises 4
            // px.
            int grow = (int) (EasingTypes.OUT_SINE.apply(animationProgress[i]) * 6);
            int yOffset = (int) (EasingTypes.OUT_SINE.apply(animationProgress[i]) * 4);

            graphics.fill((width - cardWidth)/2 - 160 + offset - grow, (height - cardHeight)/2 - grow - yOffset, (width - cardWidth)/2 + cardWidth - 160 + offset + grow, (height - cardHeight)/2 + cardHeight + grow - yOffset, 0xFF101010);

            // The name is centered within the grown card width.
            graphics.drawString(mc.font, artifact.getAbility().getName(),
                    (width - cardWidth)/2 - 160 + offset - grow + (cardWidth + grow*2 - mc.font.width(artifact.getAbility().getName().getString()))/2, (height - cardHeight)/2 - grow - yOffset + 4, 0xFFFFFFFF);

            // weakness text
            graphics.drawString(mc.font, Component.literal("Weaknesses:"), (width - cardWidth)/2 - 160 + offset - grow + 4, (height - cardHeight)/2 - grow - yOffset + 20, 0xFF808080);
            // The first entry is always drawn and the second only when non-null; entries sit 16 px
            // apart.
            graphics.drawString(mc.font, Component.literal(" - ").append(artifact.getWeaknesses()[0].getName()), (width - cardWidth)/2 - 160 + offset - grow + 4, (height - cardHeight)/2 - grow - yOffset + 36, 0xFFFFFFFF);
            if(artifact.getWeaknesses()[1] != null) graphics.drawString(mc.font, Component.literal(" - ").append(artifact.getWeaknesses()[1].getName()), (width - cardWidth)/2 - 160 + offset - grow + 4, (height - cardHeight)/2 - grow - yOffset + 52, 0xFFFFFFFF);

            // Only the heading is drawn here.
            graphics.drawString(mc.font, Component.literal("Passives:"), (width - cardWidth)/2 - 160 + offset - grow + 4, (height - cardHeight)/2 - grow - yOffset + 72, 0xFF808080);
        }

    }


    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Minecraft mc = Minecraft.getInstance();

        if(mc.player == null) return false;

        int cardWidth = 140;
        int cardHeight = 200;

        for(int i = 0; i < 3; i++) {
            ArtifactHandler.Artifact artifact = artifacts[i];

            if(artifact == null) continue;

            int offset = i * 160;

            // Same box as in render, without the grow offset, measured against the screen's width
            // and height fields.
            boolean hovering = mouseX >= (width - cardWidth)/2 - 160 + offset - 5
                    && mouseX <= (width - cardWidth)/2 + cardWidth - 160 + offset + 5
                    && mouseY >= (height - cardHeight)/2 - 5 && mouseY <= (height - cardHeight)/2 + cardHeight + 5;

            if(hovering) {
                // Only the card index goes to the server.
                PacketDistributor.sendToServer(new CreateArtifactC2SPacket(i));
                mc.setScreen(null);
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }
}

/*
 * Hook at the start of the static LightTexture.getBrightness that looks up the client's local
 * player and its lotm data attachment. It sets no return value, so vanilla brightness is computed
 * either way.
 */
package net.ap.lotm.mixin.client;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.world.level.dimension.DimensionType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LightTexture.class)
public class LightTextureMixin {

    @Inject(at = @At("HEAD"), method = "getBrightness", cancellable = true)
    private static void injectGetBrightness(DimensionType dimensionType, int lightLevel,
                                            CallbackInfoReturnable<Float> info) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // mc.player is null while no world is joined, for example on the title screen, so the
        // lookup is skipped.
        if(player == null) return;

        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
    }
}

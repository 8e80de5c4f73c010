/*
 * Hook at the start of AbstractClientPlayer.getSkin that reads the player's lotm data attachment
 * and the pending result but sets no return value, so the vanilla skin is still returned.
 * ZOMBIE_SKIN is built once, when the class loads.
 */
package net.ap.lotm.mixin.client;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.PlayerSkin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
public class AbstractClientPlayerMixin {

    /**
     * Texture in the mod's namespace, with no texture URL, cape or elytra, the wide arm model, and
     * the secure flag set.
     */
    private static final PlayerSkin ZOMBIE_SKIN = new PlayerSkin(LotmHelper.id("textures/pathway/death/zombie.png"),
            null,
            null,
            null,
            PlayerSkin.Model.WIDE,
            true);

    @Inject(method = "getSkin", at = @At("HEAD"), cancellable = true)
    public void injectGetSkin(CallbackInfoReturnable<PlayerSkin> info)
    {
        AbstractClientPlayer player = (AbstractClientPlayer) (Object) this;
        PlayerSkin current = info.getReturnValue();

        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
    }

}

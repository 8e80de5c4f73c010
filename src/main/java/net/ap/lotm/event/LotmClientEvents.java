/*
 * Client-side hooks for the mod. At client setup it binds renderers to two entity types, and every
 * client tick it drives the ability handler. It also adds a GUI overlay layer and tint handlers
 * for two items. The remaining handlers read mob effects to swap heart textures, scramble movement
 * input or skip rendering an entity entirely. The handlers keep no state of their own; each reads
 * only the current event, effect or item component.
 */
package net.ap.lotm.event;

import net.ap.lotm.client.LotmClientAbilityHandler;
import net.ap.lotm.entity.renderer.CaneRenderer;
import net.ap.lotm.entity.renderer.TestGeckoRenderer;
import net.ap.lotm.heart.LotmHeartType;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.register.EntityRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.screen.LotmScreenOverlay;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.event.entity.player.PlayerHeartTypeEvent;

@EventBusSubscriber(modid = "lotm", value = Dist.CLIENT)
public class LotmClientEvents {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        EntityRenderers.register(EntityRegistry.TEST_GECKO_ENTITY.get(), TestGeckoRenderer::new);
        EntityRenderers.register(EntityRegistry.CANE_ENTITY.get(), CaneRenderer::new);
    }

    @SubscribeEvent
    public static void onClientPreTick(ClientTickEvent.Pre event){
        // Runs at the start of each client tick, before the game's own tick logic.
        LotmClientAbilityHandler.tick();
    }

    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // Registered above all other layers, so the overlay draws on top of the vanilla HUD.
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("lotm", "lotm_overlay"),
                new LotmScreenOverlay()
        );
    }

    @SubscribeEvent
    public static void onPlayerHeartType(PlayerHeartTypeEvent event) {
        if (event.getEntity().hasEffect(MobEffectRegistry.ANTI_HEAL)) {
            event.setType(LotmHeartType.ANTI_HEAL_HEART_ENUM_PROXY.getValue());
        }
    }

    @SubscribeEvent
    public static void onRegisterItemColorHandlers(RegisterColorHandlersEvent.Item event) {
        event.register((stack, tintIndex) -> {
            // Only tint layer 0 takes the stored colour. Other layers, and stacks without the
            // component, get -1 (opaque white), which leaves the texture uncoloured.
            if (tintIndex == 0) {
                return stack.getOrDefault(ComponentRegistry.POTION_COLOR.value(), -1);
            }
            return -1;
        }, ItemRegistry.POTION.get());
        event.register((stack, tintIndex) -> {
            if (tintIndex == 0) {
                return stack.getOrDefault(ComponentRegistry.POTION_COLOR.value(), -1);
            }
            return -1;
        }, ItemRegistry.BEYONDER_CHARACTERISTIC.get());
    }

    @SubscribeEvent
    public static void onMovementInputUpdateEvent(MovementInputUpdateEvent event){
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // There is no local player outside a world, for example on the title screen.
        if(player==null)
            return;
        if(player.hasEffect(MobEffectRegistry.FRENZY)){
            // Negating both impulses reverses forward/back and left/right; holding forward turns a
            // forwardImpulse of 1 into -1.
            event.getInput().forwardImpulse*=-1;
            event.getInput().leftImpulse*=-1;
        }
        if(player.hasEffect(MobEffectRegistry.MOVEMENT_DISORDER)){
            // Each axis gets its own factor 1 - 2r with r in [0,1), so the factor lies in (-1, 1];
            // r = 0.75 turns a forward 1 into -0.5. This runs after the frenzy flip, so both
            // effects stack.
            event.getInput().forwardImpulse *=(1-player.getRandom().nextFloat()*2);
            event.getInput().leftImpulse*=(1-player.getRandom().nextFloat()*2);
        }
    }

    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event){
        LivingEntity entity = event.getEntity();
        if(entity.hasEffect(MobEffectRegistry.PSYCHOLOGICAL_INVISIBILITY)){
            // Cancelling the pre-render event skips drawing this entity on this client.
            event.setCanceled(true);
        }
    }
}

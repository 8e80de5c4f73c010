/*
 * Client-only event subscriber that drives the mod's custom rendering and screens. It keeps a map
 * of screen factories keyed by id, with the abilities screen as fallback. Each client tick
 * advances the shared static lists of particles and emitters, and each frame at the
 * AFTER_PARTICLES stage draws them. While targetIconEntity is set, it also draws a camera-facing
 * icon above that entity, its texture picked by the first matching ability. It also binds the
 * cauldron menu to its screen and keeps the loaded shader in INSTANCE.
 */
package net.ap.lotm;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Supplier;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.error.Cryptologist;
import net.ap.lotm.pathway.hermit.MysteryPryer;
import net.ap.lotm.pathway.moon.Apothecary;
import net.ap.lotm.pathway.visionary.Telepathist;
import net.ap.lotm.pathway.whitetower.Cognizer;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.MenuTypeRegistry;
import net.ap.lotm.screen.LotmAbilitiesScreen;
import net.ap.lotm.screen.WhiteTowerImitationScreen;
import net.ap.lotm.screen.block.LotmCauldronMenu;
import net.ap.lotm.screen.block.LotmCauldronScreen;
import net.ap.lotm.screen.util.HandAnimationScreen;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = Lotm.MOD_ID, value = Dist.CLIENT)
public class LotmClient {
    /**
     * Holds factories rather than screens, so every getScreen call builds a fresh Screen.
     */
    private static final HashMap<ResourceLocation, Supplier<Screen>> SCREEN_REGISTRY = new HashMap<>();
    /**
     * When non-null, onRenderWorld draws an icon above this entity every frame; when null, nothing
     * is drawn.
     */
    public static Entity targetIconEntity;
    private static final ResourceLocation COGNIZER = LotmHelper.id("textures/pathway/white_tower/cognizer.png");
    private static final ResourceLocation MIND_READING = LotmHelper.id("textures/pathway/visionary/mind_reading.png");
    private static final ResourceLocation HEALTH_VISION = LotmHelper.id("textures/pathway/moon/health_vision.png");
    private static final ResourceLocation HERMIT_HEALTH_VISION = LotmHelper.id("textures/pathway/hermit/health_vision.png");
    private static final ResourceLocation CRYPTOLOGIST = LotmHelper.id("textures/pathway/error/cryptologist.png");

    /**
     * Set by the callback in onRegisterShaders once the shader loads; null before that.
     */
    public static ShaderInstance INSTANCE;
    public static void registerScreen(ResourceLocation id, Supplier<Screen> screen){
        // putIfAbsent makes the first registration for an id win; later ones for the same id are
        // ignored.
        SCREEN_REGISTRY.putIfAbsent(id, screen);
    }
    public static Screen getScreen(ResourceLocation id){
        // An unknown id yields a new LotmAbilitiesScreen rather than null.
        return SCREEN_REGISTRY.getOrDefault(id, LotmAbilitiesScreen::new).get();
    }
    @SubscribeEvent
    public static void onRenderWorld(RenderLevelStageEvent event){
        // The event fires once per render stage, so this filter keeps the drawing to one pass per
        // frame.
        if(event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Tesselator tesselator = Tesselator.getInstance();
        PoseStack stack = event.getPoseStack();
        DeltaTracker tracker = event.getPartialTick();
        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.getPosition();

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;

        if(player == null) return;
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        // Iterating a copy lets a particle's handle add to or remove from the shared list without
        // breaking the loop.
        new ArrayList<>(LotmParticle.LOTM_PARTICLES).forEach(p-> p.handle(tesselator, stack, tracker, camera));

        new ArrayList<>(ParticleEmitter.PARTICLE_EMITTERS).forEach(p->p.handle(tracker));

        if(targetIconEntity != null){
            float size = .4f;
            // The icon grows with squared distance so it stays readable far away: at 10 blocks,
            // 100 / 100 * 0.08 adds 0.08 (size 0.48); at 20 blocks, 400 gives 0.32 (size 0.72).
            size += (float) (player.distanceToSqr(targetIconEntity) / 100 * .08f);

            // The eye position is interpolated with the partial tick, so the icon follows the
            // entity smoothly between ticks.
            Vec3 entityPos = targetIconEntity.getEyePosition(event.getPartialTick().getGameTimeDeltaPartialTick(true));
            stack.pushPose();
            // Positions are made camera-relative. The centre sits 1 + size/2 above the eyes, so
            // the lower edge stays about one block above them whatever the size.
            stack.translate(entityPos.x - cameraPos.x, entityPos.y + 1 + size / 2 - cameraPos.y, entityPos.z - cameraPos.z);
            // Applying the camera rotation turns the quad into a billboard, and the 180° turn
            // about Y makes it face the viewer.
            stack.mulPose(camera.rotation());
            stack.mulPose(Axis.YP.rotationDegrees(180));
            // The quad is built from (0,0) to (size,size), so this shift centres it on the point
            // chosen above.
            stack.translate(-size / 2f, -size / 2f, 0);
            Matrix4f matrix4f = stack.last().pose();

            ResourceLocation texture;

            // Checks run in this order, so a player holding several of these abilities sees the
            // earliest one's texture.
            if(AbilityHelper.hasAbility(Cognizer.COGNIZE, player)){
                texture = COGNIZER;
            } else if (AbilityHelper.hasAbility(Telepathist.MIND_READING, player)){
                texture = MIND_READING;
            } else if (AbilityHelper.hasAbility(Apothecary.HEALTH_VISION, player)){
                texture = HEALTH_VISION;
            } else if (AbilityHelper.hasAbility(MysteryPryer.HEALTH_VISION, player)){
                texture = HERMIT_HEALTH_VISION;
            } else if(AbilityHelper.hasAbility(Cryptologist.SECRETS_REVEALED, player)) {
                texture = CRYPTOLOGIST;
            } else {
                // pushPose has already run, so the pose must be popped before returning to keep
                // the stack balanced.
                stack.popPose();
                return;
            }

            BufferBuilder builder = tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);

            RenderSystem.setShaderTexture(0, texture);
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
            RenderSystem.enableBlend();

            // V runs from 1 at the bottom to 0 at the top, so the texture appears upright.
            builder.addVertex(matrix4f, 0, 0, 0).setUv(0, 1);
            builder.addVertex(matrix4f, 0, size, 0).setUv(0, 0);
            builder.addVertex(matrix4f, size, size, 0).setUv(1, 0);
            builder.addVertex(matrix4f, size, 0, 0).setUv(1, 1);

            RenderSystem.setShader(GameRenderer::getPositionTexShader);

            // White at full alpha leaves the texture's own colours and transparency unchanged.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            BufferUploader.drawWithShader(builder.build());
            // Blending is turned off again so later rendering in the frame is not blended by
            // accident.
            RenderSystem.disableBlend();

            stack.popPose();
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Pre event){
        // Runs at the start of every client tick, with copies for the same reason as in
        // onRenderWorld.
        new ArrayList<>(LotmParticle.LOTM_PARTICLES).forEach(LotmParticle::tick);
        new ArrayList<>(ParticleEmitter.PARTICLE_EMITTERS).forEach(ParticleEmitter::tick);
    }

    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity entity = event.getEntity();
        ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // These ids are the keys later passed to getScreen.
        registerScreen(LotmHelper.id("hand_animation_editor"), HandAnimationScreen::new);
        // Polymath's IMITATION opens this screen with the key "lotm:imitation".
        registerScreen(LotmHelper.id("imitation"), WhiteTowerImitationScreen::new);
    }

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event){
        event.register(MenuTypeRegistry.CAULDRON_MENU.get(), (LotmCauldronMenu menu, Inventory inventory, Component title) -> new LotmCauldronScreen(menu, inventory, title));
    }

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event){
        try {
            // The callback stores the shader once it is loaded. An IOException is rethrown
            // unchecked rather than swallowed, so a shader that fails to load is not silently
            // skipped.
            event.registerShader(new ShaderInstance(Minecraft.getInstance().getResourceManager(), LotmHelper.id("test"), DefaultVertexFormat.POSITION_TEX_COLOR), (shader)->{
                INSTANCE = shader;
            });
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean loaded = false;

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if(mc.player == null) return;
        if(!loaded){
            loaded = true;
        }
    }
}

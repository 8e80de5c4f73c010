// Stand-in for Minecraft's Minecraft: the client of the in-process server (twin world, HUD, screens, keys).
package net.minecraft.client;

import java.util.List;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    /** The window in GUI pixels (GUI scale 1). */
    public static final int GUI_WIDTH = 854;
    public static final int GUI_HEIGHT = 480;
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final LayeredDraw hudLayers = new LayeredDraw();
    private final ItemColors itemColors = new ItemColors();
    private final Camera camera = new Camera();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(font);
    /**
     * Ignores the render type and begins a new position, texture and colour quad buffer on each
     * call, while the real buffer source keeps a buffer per render type.
     */
    private final MultiBufferSource bufferSource = renderType -> Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
    private final ResourceManager resourceManager = new ReloadableResourceManager();
    private ClientPacketListener connection;
    private int mouseX = -1;
    private int mouseY = -1;
    private List<String> hudText = List.of();
    private List<String> screenText = List.of();

    public static Minecraft getInstance() {
        // Made lazily on the first call, while the real getInstance only returns the instance its
        // constructor stored.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public LayeredDraw getHudLayers() {
        return hudLayers;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public Camera getCamera() {
        return camera;
    }

    // Connection and ticking

    /** Joins the server as the given player: a client level twin, the local player twin and the connection. */
    public void connect(MinecraftServer server, ServerPlayer serverPlayer) {
        connection = new ClientPacketListener(this, server, serverPlayer);
        joinLevel(serverPlayer);
    }

    private void joinLevel(ServerPlayer serverPlayer) {
        level = new ClientLevel(connection, serverPlayer.level().dimension(), connection.registryAccess());
        LocalPlayer previous = player;
        player = new LocalPlayer(this, level, serverPlayer.getGameProfile());
        if (previous != null) player.input = previous.input;
        player.setId(serverPlayer.getId());
        copyState(serverPlayer, player);
        level.addFreshEntity(player);
        syncEntities();
    }

    /** One client tick, run by the host after each server tick. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (connection != null) {
            syncEntities();
            // Twins take their state from the server, but the tick events run on this side as well.
            for (Entity entity : level.getAllEntities()) {
                // Only the events run here; unlike the real client level, this loop never calls a
                // twin's own tick method.
                if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled())
                    NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            }
        }
        if (player != null) {
            player.input.tick();
            NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, player.input));
        }
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // A key the host pressed is held for one tick.
        for (KeyMapping key : options.keyMappings) key.setDown(false);
    }

    /** Presses a key for the coming tick: an open screen takes it, else every key mapping bound to it. */
    public boolean pressKey(int keyCode) {
        if (screen != null) return screen.keyPressed(keyCode, 0, 0);
        boolean bound = false;
        for (KeyMapping key : options.keyMappings) {
            if (key.getKeyCode() == keyCode) {
                key.click();
                bound = true;
            }
        }
        return bound;
    }

    /** Makes the client level hold a twin of every entity of the server player's level, with the same id and state. */
    private void syncEntities() {
        // Twins are read straight from the server's objects on each client tick, not built from
        // network packets as in the real client.
        ServerPlayer serverPlayer = connection.serverPlayer();
        Level serverLevel = serverPlayer.level();
        if (serverLevel.dimension() != level.dimension()) {
            joinLevel(serverPlayer);
            return;
        }
        if (player.getId() != serverPlayer.getId()) {
            // The server replaced its player (respawn): the twin follows the new id.
            level.removeEntity(player);
            player.setId(serverPlayer.getId());
            level.addFreshEntity(player);
        }
        for (Entity twin : level.getAllEntities()) {
            Entity source = serverLevel.getEntity(twin.getId());
            if (twin != player && (source == null || source.getType() != twin.getType())) level.removeEntity(twin);
        }
        for (Entity source : serverLevel.getAllEntities()) {
            Entity twin = level.getEntity(source.getId());
            if (twin == null) {
                twin = source.getType().create(level);
                if (twin == null) continue;
                twin.setId(source.getId());
                copyState(source, twin);
                level.addFreshEntity(twin);
            }
            copyState(source, twin);
        }
        level.setGameTime(serverLevel.getGameTime());
        level.setDayTime(serverLevel.getDayTime());
    }

    /** What a client learns of an entity: identity, place, look, motion, health, effects and equipment. */
    private static void copyState(Entity source, Entity twin) {
        twin.setUUID(source.getUUID());
        twin.tickCount = source.tickCount;
        twin.xo = source.xo;
        twin.yo = source.yo;
        twin.zo = source.zo;
        twin.yRotO = source.yRotO;
        twin.xRotO = source.xRotO;
        twin.setPos(source.getX(), source.getY(), source.getZ());
        twin.setYRot(source.getYRot());
        twin.setXRot(source.getXRot());
        twin.setDeltaMovement(source.getDeltaMovement());
        twin.setOnGround(source.onGround());
        twin.setShiftKeyDown(source.isShiftKeyDown());
        twin.setCustomName(source.getCustomName());
        if (source instanceof LivingEntity from && twin instanceof LivingEntity to) {
            for (AttributeInstance attribute : from.getAttributes().getInstances()) {
                AttributeInstance copy = to.getAttribute(attribute.getAttribute());
                if (copy == null) continue;
                copy.setBaseValue(attribute.getBaseValue());
                copy.removeModifiers();
                for (AttributeModifier modifier : attribute.getModifiers()) copy.addTransientModifier(modifier);
            }
            to.setHealth(from.getHealth());
            to.getActiveEffectsMap().clear();
            for (MobEffectInstance effect : from.getActiveEffects()) to.getActiveEffectsMap().put(effect.getEffect().value(), new MobEffectInstance(effect));
            for (EquipmentSlot slot : EquipmentSlot.values()) to.setItemSlot(slot, from.getItemBySlot(slot).copy());
        }
        // Each player twin gets the whole inventory, though a real client receives only its own
        // player's inventory.
        if (source instanceof Player from && twin instanceof Player to) {
            for (int i = 0; i < from.getInventory().getContainerSize(); i++)
                to.getInventory().setItem(i, from.getInventory().getItem(i).copy());
            to.getInventory().selected = from.getInventory().selected;
        }
    }

    // Screens and drawing

    public void setScreen(Screen newScreen) {
        Screen old = screen;
        if (old == newScreen) return;
        if (old != null) old.removed();
        // A null screen simply closes here, while the real client opens the title screen when no
        // level is loaded, or the death screen for a dead player.
        screen = newScreen;
        // Screens always get the fixed GUI size, not a window size scaled by the GUI scale option.
        if (newScreen != null) newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
        // Prints the change, which the real client does not do; the print is skipped when the new
        // screen's init already put another screen in place.
        if (screen == newScreen) System.out.println("[Screen] " + (newScreen == null ? "none" : name(newScreen)));
    }

    private static String name(Screen screen) {
        String simple = screen.getClass().getSimpleName();
        return simple.isEmpty() ? screen.getClass().getName() : simple;
    }

    /** Where the mouse points, in GUI pixels, for hovering and tooltips. */
    public void moveMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    /** One frame: the world (entities, then the level stage events), the HUD layers, then the open screen. */
    public void render() {
        float partialTick = timer.getGameTimeDeltaPartialTick(true);
        if (level != null && player != null) {
            camera.setup(player, partialTick);
            Vec3 eye = camera.getPosition();
            PoseStack poseStack = new PoseStack();
            for (Entity entity : level.getAllEntities()) {
                if (entity == player) continue;
                Vec3 pos = entity.getPosition(partialTick);
                entityRenderDispatcher.render(entity, pos.x - eye.x, pos.y - eye.y, pos.z - eye.z, entity.getYRot(), partialTick,
                        poseStack, bufferSource, 0xF000F0);
            }
            // Only these two stages are posted, both after every entity is drawn; the real level
            // renderer posts further stages around sky and terrain.
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, poseStack, timer, camera));
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poseStack, timer, camera));
        }
        GuiGraphics hud = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        if (player != null && !options.hideGui) hudLayers.render(hud, timer);
        hudText = hud.drawnText();
        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        if (screen != null) screen.renderWithTooltip(graphics, mouseX, mouseY, partialTick);
        screenText = graphics.drawnText();
    }

    /** The text the HUD layers drew in the last frame. */
    public List<String> lastHudText() {
        return hudText;
    }

    /** The text the open screen drew in the last frame. */
    public List<String> lastScreenText() {
        return screenText;
    }
}

package net.ap.lotm.client;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.C2S.ActivateComboC2SPacket;
import net.ap.lotm.networking.C2S.SwitchPathwayC2SPacket;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.screen.LotmAbilitiesScreen;
import net.ap.lotm.screen.LotmScreenOverlay;
import net.ap.lotm.screen.pathway.ArtifactScreen;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The player's ability keys. Z, X, C and V build a four-key combo; R is the sequence's special
 * action. Key codes are GLFW's.
 */
@EventBusSubscriber(modid = "lotm", value = Dist.CLIENT)
public class LotmClientAbilityHandler {
    private static final String CATEGORY = "key.categories.lotm";

    public static final KeyMapping COMBO_Z = new KeyMapping("key.lotm.combo_z", 90, CATEGORY);
    public static final KeyMapping COMBO_X = new KeyMapping("key.lotm.combo_x", 88, CATEGORY);
    public static final KeyMapping COMBO_C = new KeyMapping("key.lotm.combo_c", 67, CATEGORY);
    public static final KeyMapping COMBO_V = new KeyMapping("key.lotm.combo_v", 86, CATEGORY);
    public static final KeyMapping SPECIAL_ACTION = new KeyMapping("key.lotm.special_action", 82, CATEGORY);
    public static final KeyMapping NEXT_PATHWAY = new KeyMapping("key.lotm.next_pathway", 78, CATEGORY);
    public static final KeyMapping PREVIOUS_PATHWAY = new KeyMapping("key.lotm.previous_pathway", 66, CATEGORY);
    public static final KeyMapping ABILITIES_SCREEN = new KeyMapping("key.lotm.abilities_screen", 75, CATEGORY);
    public static final KeyMapping ARTIFACT_SCREEN = new KeyMapping("key.lotm.artifact_screen", 74, CATEGORY);

    /**
     * Index i of this array is the key for character i of "ZXCV".
     */
    private static final KeyMapping[] COMBO_KEYS = {COMBO_Z, COMBO_X, COMBO_C, COMBO_V};

    private static String combo = "";

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        for (KeyMapping key : COMBO_KEYS)
            event.register(key);
        event.register(SPECIAL_ACTION);
        event.register(NEXT_PATHWAY);
        event.register(PREVIOUS_PATHWAY);
        event.register(ABILITIES_SCREEN);
        event.register(ARTIFACT_SCREEN);
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null) return;

        for (int i = 0; i < COMBO_KEYS.length; i++) {
            while (COMBO_KEYS[i].consumeClick()) {
                combo += "ZXCV".charAt(i);
                if (combo.length() == 4) {
                    activate(player, combo);
                    combo = "";
                }
            }
        }
        // '*' marks a slot not typed yet; an empty indicator hides the combo box.
        LotmScreenOverlay.comboIndicator = combo.isEmpty() ? "" : (combo + "***").substring(0, 4);

        while (SPECIAL_ACTION.consumeClick())
            activate(player, "R");
        while (NEXT_PATHWAY.consumeClick())
            switchPathway(player, false);
        while (PREVIOUS_PATHWAY.consumeClick())
            switchPathway(player, true);
        while (ABILITIES_SCREEN.consumeClick())
            minecraft.setScreen(new LotmAbilitiesScreen());
        while (ARTIFACT_SCREEN.consumeClick()) {
            // The screen refuses in its constructor (no item, no characteristic, no ability an
            // artifact can hold), so it is opened only when it made its cards.
            ArtifactScreen screen = new ArtifactScreen();
            if (screen.hasArtifacts()) minecraft.setScreen(screen);
        }
    }

    /**
     * Runs the combo's ability on the client first, with the server's checks, for the parts that
     * act only on the client (screens, motion), then asks the server to run it.
     */
    private static void activate(LocalPlayer player, String combo) {
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        Ability ability = combo.equals("R")
                ? (data.getCurrentSequence().hasSpecialAction() ? data.getCurrentSequence().getSpecialAction() : null)
                : data.getCurrentAbilitiesMap().get(combo);
        if (ability != null && ability.isSpell)
            ability = data.getSpellAbility(PathwayRegistry.WHITE_TOWER.get(), combo);
        if (ability != null && !player.hasEffect(MobEffectRegistry.NULLIFICATION) && (ability.isSpectatorUsable() || !player.isSpectator())
                && !data.isOnCooldown(data.getCurrentPathway(), combo))
            ability.use(player);
        PacketDistributor.sendToServer(new ActivateComboC2SPacket(combo));
    }

    private static void switchPathway(LocalPlayer player, boolean reverse) {
        player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT).switchPathway(reverse);
        PacketDistributor.sendToServer(new SwitchPathwayC2SPacket(reverse));
    }
}

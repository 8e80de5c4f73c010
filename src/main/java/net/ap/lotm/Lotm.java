/*
 * Entry point of the mod, built once by the loader with the mod event bus and container. The
 * constructor attaches a common-setup listener and registers this instance on the game event bus
 * so its non-static subscriber methods receive game events. It then registers a common config with
 * its settings screen and hands the mod bus to each registry. Later, whenever commands are
 * registered, three command objects are built around the dispatcher.
 */
package net.ap.lotm;

import com.mojang.logging.LogUtils;

import net.ap.lotm.artifact.ArtifactRegistry;
import net.ap.lotm.command.HandAnimationEditorCommand;
import net.ap.lotm.command.OrganizationCommand;
import net.ap.lotm.command.PathwayCommand;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.pathway.hermit.HermitSkillTree;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.BlockRegistry;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.register.CreativeModeTabRegistry;
import net.ap.lotm.register.EntityRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.ap.lotm.register.LootFunctionRegistry;
import net.ap.lotm.register.MenuTypeRegistry;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.register.ParticleRegistry;
import net.ap.lotm.register.SoundEventRegistry;
import net.ap.lotm.util.ProjectileImpact;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

@Mod(Lotm.MOD_ID)
public class Lotm {
    public static final String MOD_ID = "lotm";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Lotm(IEventBus modEventBus, ModContainer modContainer) {
        // Only queued here; ProjectileImpact.register runs later, when the loader fires the common
        // setup event on the mod bus.
        modEventBus.addListener(this::commonSetup);

        // Registering the instance rather than the class is what lets the non-static
        // @SubscribeEvent methods below be found.
        NeoForge.EVENT_BUS.register(this);

        modContainer.registerConfig(ModConfig.Type.COMMON, LotmConfig.SPEC);
        // Supplies the loader's generic configuration screen, so the COMMON spec above can be
        // edited from the mod list.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // These registries receive the mod bus during construction, which is when listeners for
        // the loader's registration events have to be attached.
        AttachmentRegistry.register(modEventBus);
        ItemRegistry.register(modEventBus);
        CreativeModeTabRegistry.register(modEventBus);
        ParticleRegistry.register(modEventBus);
        SoundEventRegistry.register(modEventBus);
        EntityRegistry.register(modEventBus);
        MobEffectRegistry.register(modEventBus);
        ComponentRegistry.register(modEventBus);
        BlockRegistry.register(modEventBus);
        MenuTypeRegistry.register(modEventBus);
        LootFunctionRegistry.register(modEventBus);


        PathwayRegistry.register(modEventBus);
        SequenceRegistry.register(modEventBus);
        // Unlike the calls above, this and the two ArtifactRegistry calls take no bus and run at
        // once, inside the constructor.
        HermitSkillTree.INSTANCE.register();

        ArtifactRegistry.registerWeaknesses();
        ArtifactRegistry.registerPassives();


    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        ProjectileImpact.register();
    }


    @SubscribeEvent
    public void onRegisterCommand(RegisterCommandsEvent event) {
        // The command objects are not stored; only what their constructors do with the dispatcher
        // remains.
        new PathwayCommand(event.getDispatcher());
        new OrganizationCommand(event.getDispatcher());
        new HandAnimationEditorCommand(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {

    }
}

/*
 * Declares the mod's custom pathway registry and fills it with each pathway and its numbered
 * sequences. A registry keyed lotm:pathways is built with a default key of "none". A
 * DeferredRegister then queues one factory per pathway, and each factory builds a Pathway by
 * chaining setSequence calls from 9 down to 0. Two steps must both happen during mod loading. The
 * NewRegistryEvent handler adds this registry and the sequence registry to the game. Mod setup
 * must also call register(eventBus) so the queued factories run once the registry exists. The
 * public suppliers only return values after that has happened.
 */
package net.ap.lotm.pathway;

import java.util.function.Supplier;

import net.ap.lotm.pathway.blackemperor.Barbarian;
import net.ap.lotm.pathway.blackemperor.BaronOfCorruption;
import net.ap.lotm.pathway.blackemperor.BlackEmperor;
import net.ap.lotm.pathway.blackemperor.Briber;
import net.ap.lotm.pathway.blackemperor.DukeOfEntropy;
import net.ap.lotm.pathway.blackemperor.EarlOfTheFallen;
import net.ap.lotm.pathway.blackemperor.FrenziedMage;
import net.ap.lotm.pathway.blackemperor.Lawyer;
import net.ap.lotm.pathway.blackemperor.MentorOfDisorder;
import net.ap.lotm.pathway.blackemperor.PrinceOfAbolition;
import net.ap.lotm.pathway.chaosmist.Broker;
import net.ap.lotm.pathway.chaosmist.ShadowMerchant;
import net.ap.lotm.pathway.error.Cryptologist;
import net.ap.lotm.pathway.error.DreamStealer;
import net.ap.lotm.pathway.error.Marauder;
import net.ap.lotm.pathway.error.MentorOfDeceit;
import net.ap.lotm.pathway.error.Parasite;
import net.ap.lotm.pathway.error.Prometheus;
import net.ap.lotm.pathway.error.Swindler;
import net.ap.lotm.pathway.error.TrojanHorseOfDestiny;
import net.ap.lotm.pathway.error.WormOfTime;
import net.ap.lotm.pathway.hermit.Clairvoyant;
import net.ap.lotm.pathway.hermit.ConstellationsMaster;
import net.ap.lotm.pathway.hermit.Hermit;
import net.ap.lotm.pathway.hermit.KnowledgeEmperor;
import net.ap.lotm.pathway.hermit.MeleeScholar;
import net.ap.lotm.pathway.hermit.MysteryPryer;
import net.ap.lotm.pathway.hermit.Mysticologist;
import net.ap.lotm.pathway.hermit.Sage;
import net.ap.lotm.pathway.hermit.ScrollsProfessor;
import net.ap.lotm.pathway.hermit.Warlock;
import net.ap.lotm.pathway.moon.Apothecary;
import net.ap.lotm.pathway.moon.BeastTamer;
import net.ap.lotm.pathway.moon.BeautyGoddess;
import net.ap.lotm.pathway.moon.HighSummoner;
import net.ap.lotm.pathway.moon.LifeGiver;
import net.ap.lotm.pathway.moon.Moon;
import net.ap.lotm.pathway.moon.PotionsProfessor;
import net.ap.lotm.pathway.moon.ScarletScholar;
import net.ap.lotm.pathway.moon.ShamanKing;
import net.ap.lotm.pathway.moon.Vampire;
import net.ap.lotm.pathway.sun.Bard;
import net.ap.lotm.pathway.sun.JusticeMentor;
import net.ap.lotm.pathway.sun.LightSeeker;
import net.ap.lotm.pathway.sun.LightSuppliant;
import net.ap.lotm.pathway.sun.Notary;
import net.ap.lotm.pathway.sun.PriestOfLight;
import net.ap.lotm.pathway.sun.SolarHighPriest;
import net.ap.lotm.pathway.sun.Sun;
import net.ap.lotm.pathway.sun.Unshadowed;
import net.ap.lotm.pathway.sun.WhiteAngel;
import net.ap.lotm.pathway.visionary.Author;
import net.ap.lotm.pathway.visionary.Discerner;
import net.ap.lotm.pathway.visionary.DreamWalker;
import net.ap.lotm.pathway.visionary.DreamWeaver;
import net.ap.lotm.pathway.visionary.Hypnotist;
import net.ap.lotm.pathway.visionary.Manipulator;
import net.ap.lotm.pathway.visionary.Psychiatrist;
import net.ap.lotm.pathway.visionary.Spectator;
import net.ap.lotm.pathway.visionary.Telepathist;
import net.ap.lotm.pathway.visionary.Visionary;
import net.ap.lotm.pathway.wheeloffortune.CalamityPriest;
import net.ap.lotm.pathway.wheeloffortune.ChaosWalker;
import net.ap.lotm.pathway.wheeloffortune.LuckyOne;
import net.ap.lotm.pathway.wheeloffortune.MisfortuneMage;
import net.ap.lotm.pathway.wheeloffortune.Monster;
import net.ap.lotm.pathway.wheeloffortune.Robot;
import net.ap.lotm.pathway.wheeloffortune.SnakeOfMercury;
import net.ap.lotm.pathway.wheeloffortune.Soothsayer;
import net.ap.lotm.pathway.wheeloffortune.WheelOfFortune;
import net.ap.lotm.pathway.wheeloffortune.Winner;
import net.ap.lotm.pathway.whitetower.Cognizer;
import net.ap.lotm.pathway.whitetower.Detective;
import net.ap.lotm.pathway.whitetower.MysticismMagister;
import net.ap.lotm.pathway.whitetower.OmniscientEye;
import net.ap.lotm.pathway.whitetower.Polymath;
import net.ap.lotm.pathway.whitetower.Prophet;
import net.ap.lotm.pathway.whitetower.Reader;
import net.ap.lotm.pathway.whitetower.StudentOfRatiocination;
import net.ap.lotm.pathway.whitetower.WhiteTower;
import net.ap.lotm.pathway.whitetower.WisdomAngel;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegistryBuilder;

@EventBusSubscriber(modid = "lotm")

public class PathwayRegistry {

    /**
     * The lotm:pathways key names the registry itself. Both the builder and the DeferredRegister
     * go through this one key, so they always point at the same registry.
     */
    private static final ResourceKey<Registry<Pathway>> PATHWAY_REGISTRY_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("lotm", "pathways"));

    /**
     * sync(true) sends the registry contents to connected clients, so both sides see the same
     * pathways and ids. The default key makes this a defaulted registry: a lookup for an id that
     * isn't registered falls back to the entry named "none" instead of returning null.
     */
    @SuppressWarnings("Deprecated")
    public static final Registry<Pathway> PATHWAY_REGISTRY = new RegistryBuilder<>(PATHWAY_REGISTRY_KEY)
            .sync(true).defaultKey(ResourceLocation.fromNamespaceAndPath("lotm", "none")).create();

    /**
     * Entries added through this register are not built right away. Each factory lambda is stored
     * and only runs when the registry's registration event fires, after
     * PATHWAYS.register(eventBus) has attached it to the bus.
     */
    private static final DeferredRegister<Pathway> PATHWAYS = DeferredRegister.create(PATHWAY_REGISTRY, "lotm");

    /**
     * The "unused" warning is suppressed, but this entry is still needed. It supplies the "none"
     * id that the registry uses as its default, so removing it leaves the default key pointing at
     * nothing.
     */
    @SuppressWarnings("unused")
    public static final Supplier<Pathway> NONE = PATHWAYS.register("none", () -> new Pathway("none", "None"));

    /**
     * In each entry, the same string is passed both as the registration name and as the Pathway's
     * first argument. The second argument is a display label. Sequences go from 9 down to 0, and
     * every slot gets the shared INSTANCE singleton of its sequence class.
     */
    public static final Supplier<Pathway> WHITE_TOWER = PATHWAYS.register("white_tower", () -> new Pathway("white_tower", "White Tower")
            .setSequence(9, Reader.INSTANCE)
            .setSequence(8, StudentOfRatiocination.INSTANCE)
            .setSequence(7, Detective.INSTANCE)
            .setSequence(6, Polymath.INSTANCE)
            .setSequence(5, MysticismMagister.INSTANCE)
            .setSequence(4, Prophet.INSTANCE)
            .setSequence(3, Cognizer.INSTANCE)
            .setSequence(2, WisdomAngel.INSTANCE)
            .setSequence(1, OmniscientEye.INSTANCE)
            .setSequence(0, WhiteTower.INSTANCE));

    /**
     * This follows the same pattern as the other full pathways: ten setSequence calls, one for
     * each number from 9 to 0, each taking a singleton.
     */
    public static final Supplier<Pathway> VISIONARY = PATHWAYS.register("visionary", () -> new Pathway("visionary", "Visionary")
            .setSequence(9, Spectator.INSTANCE)
            .setSequence(8, Telepathist.INSTANCE)
            .setSequence(7, Psychiatrist.INSTANCE)
            .setSequence(6, Hypnotist.INSTANCE)
            .setSequence(5, DreamWalker.INSTANCE)
            .setSequence(4, Manipulator.INSTANCE)
            .setSequence(3, DreamWeaver.INSTANCE)
            .setSequence(2, Discerner.INSTANCE)
            .setSequence(1, Author.INSTANCE)
            .setSequence(0, Visionary.INSTANCE));

    /**
     * Calling get() on this supplier before registration has finished fails. Code should keep the
     * supplier and resolve it only once the game is running, not at class-load time.
     */
    public static final Supplier<Pathway> WHEEL_OF_FORTUNE = PATHWAYS.register("wheel_of_fortune", () -> new Pathway("wheel_of_fortune", "Wheel Of Fortune")
            .setSequence(9, Monster.INSTANCE)
            .setSequence(8, Robot.INSTANCE)
            .setSequence(7, LuckyOne.INSTANCE)
            .setSequence(6, CalamityPriest.INSTANCE)
            .setSequence(5, Winner.INSTANCE)
            .setSequence(4, MisfortuneMage.INSTANCE)
            .setSequence(3, ChaosWalker.INSTANCE)
            .setSequence(2, Soothsayer.INSTANCE)
            .setSequence(1, SnakeOfMercury.INSTANCE)
            .setSequence(0, WheelOfFortune.INSTANCE));

    /**
     * Only sequences 9 and 8 are set here, while every other pathway fills 9 through 0.
     * setNonStandard is applied after them on the same builder chain.
     */
    public static final Supplier<Pathway> CHAOS_MIST = PATHWAYS.register("chaos_mist", () -> new Pathway("chaos_mist", "Chaos Mist")
            .setSequence(9, Broker.INSTANCE)
            .setSequence(8, ShadowMerchant.INSTANCE)
            .setNonStandard());

    /**
     * The chained setSequence calls return the same Pathway, so the registered value is the fully
     * filled object. For example, asking this pathway for sequence 7 should give Vampire.INSTANCE.
     */
    public static final Supplier<Pathway> MOON = PATHWAYS.register("moon", () -> new Pathway("moon", "Moon")
            .setSequence(9, Apothecary.INSTANCE)
            .setSequence(8, BeastTamer.INSTANCE)
            .setSequence(7, Vampire.INSTANCE)
            .setSequence(6, PotionsProfessor.INSTANCE)
            .setSequence(5, ScarletScholar.INSTANCE)
            .setSequence(4, ShamanKing.INSTANCE)
            .setSequence(3, HighSummoner.INSTANCE)
            .setSequence(2, LifeGiver.INSTANCE)
            .setSequence(1, BeautyGoddess.INSTANCE)
            .setSequence(0, Moon.INSTANCE));

    /**
     * Each sequence class here, like those in every other entry, comes from this pathway's own
     * package. Moving a class from one pathway to another means changing both the import and the
     * setSequence call.
     */
    public static final Supplier<Pathway> HERMIT = PATHWAYS.register("hermit", () -> new Pathway("hermit", "Hermit")
            .setSequence(9, MysteryPryer.INSTANCE)
            .setSequence(8, MeleeScholar.INSTANCE)
            .setSequence(7, Warlock.INSTANCE)
            .setSequence(6, ScrollsProfessor.INSTANCE)
            .setSequence(5, ConstellationsMaster.INSTANCE)
            .setSequence(4, Mysticologist.INSTANCE)
            .setSequence(3, Clairvoyant.INSTANCE)
            .setSequence(2, Sage.INSTANCE)
            .setSequence(1, KnowledgeEmperor.INSTANCE)
            .setSequence(0, Hermit.INSTANCE));

    /**
     * Two pathways receive the same INSTANCE object only if they name the same sequence class.
     * Each class appears only once in this file, so no sequence object is shared between pathways
     * here.
     */
    public static final Supplier<Pathway> SUN = PATHWAYS.register("sun", () -> new Pathway("sun", "Sun")
            .setSequence(9, Bard.INSTANCE)
            .setSequence(8, LightSuppliant.INSTANCE)
            .setSequence(7, SolarHighPriest.INSTANCE)
            .setSequence(6, Notary.INSTANCE)
            .setSequence(5, PriestOfLight.INSTANCE)
            .setSequence(4, Unshadowed.INSTANCE)
            .setSequence(3, JusticeMentor.INSTANCE)
            .setSequence(2, LightSeeker.INSTANCE)
            .setSequence(1, WhiteAngel.INSTANCE)
            .setSequence(0, Sun.INSTANCE));

    /**
     * The factory runs once, during registration. Any later change to a sequence must go through
     * the registered Pathway object, because rebuilding it from here won't happen again.
     */
    public static final Supplier<Pathway> BLACK_EMPEROR = PATHWAYS.register("black_emperor", () -> new Pathway("black_emperor", "Black Emperor")
            .setSequence(9, Lawyer.INSTANCE)
            .setSequence(8, Barbarian.INSTANCE)
            .setSequence(7, Briber.INSTANCE)
            .setSequence(6, BaronOfCorruption.INSTANCE)
            .setSequence(5, MentorOfDisorder.INSTANCE)
            .setSequence(4, EarlOfTheFallen.INSTANCE)
            .setSequence(3, FrenziedMage.INSTANCE)
            .setSequence(2, DukeOfEntropy.INSTANCE)
            .setSequence(1, PrinceOfAbolition.INSTANCE)
            .setSequence(0, BlackEmperor.INSTANCE));

    /**
     * Sequence 0 is written with its fully qualified name so that Error means this package's class
     * and not java.lang.Error, which every Java file sees by default.
     */
    public static final Supplier<Pathway> ERROR = PATHWAYS.register("error", () -> new Pathway("error", "Error")
            .setSequence(9, Marauder.INSTANCE)
            .setSequence(8, Swindler.INSTANCE)
            .setSequence(7, Cryptologist.INSTANCE)
            .setSequence(6, Prometheus.INSTANCE)
            .setSequence(5, DreamStealer.INSTANCE)
            .setSequence(4, Parasite.INSTANCE)
            .setSequence(3, MentorOfDeceit.INSTANCE)
            .setSequence(2, TrojanHorseOfDestiny.INSTANCE)
            .setSequence(1, WormOfTime.INSTANCE)
            .setSequence(0, net.ap.lotm.pathway.error.Error.INSTANCE));

    /**
     * Mod setup must call this with the mod event bus. Without it, the queued pathway factories
     * never run and the registry stays empty apart from anything added elsewhere.
     */
    public static void register(IEventBus eventBus) {
        // This attaches the DeferredRegister to the bus. It runs the stored factories when the
        // registration event for PATHWAY_REGISTRY fires.
        PATHWAYS.register(eventBus);
    }

    /**
     * NewRegistryEvent is where custom registries are added. Both registries must be added here
     * before any DeferredRegister aimed at them can fill them.
     */
    @SubscribeEvent
    public static void registryRegistry(NewRegistryEvent event) {
        // If this call is removed, the registry is never added to the game, and registering
        // entries into it through PATHWAYS cannot succeed.
        event.register(PATHWAY_REGISTRY);
        // The sequence registry is added in the same handler, so both registries exist by the time
        // their entries are registered.
        event.register(SequenceRegistry.SEQUENCE_REGISTRY);
    }
}

/*
 * Holds one static map from lowercase spell-word ids to the SpellAction objects that run them,
 * filled with 22 built-in actions when the class is first initialized. SpellHandler looks words up
 * here while parsing a spell string. It turns parsed actions back into text through each action's
 * id(), so a word survives that round trip only when id() returns the same key it was registered
 * under.
 */
package net.ap.lotm.pathway.whitetower.spell;

import java.util.HashMap;
import java.util.List;

import net.ap.lotm.pathway.whitetower.spell.action.AboveAction;
import net.ap.lotm.pathway.whitetower.spell.action.AccelerateAction;
import net.ap.lotm.pathway.whitetower.spell.action.AirDiscAction;
import net.ap.lotm.pathway.whitetower.spell.action.AntiClockwiseAction;
import net.ap.lotm.pathway.whitetower.spell.action.AoeAction;
import net.ap.lotm.pathway.whitetower.spell.action.BounceAction;
import net.ap.lotm.pathway.whitetower.spell.action.ClockwiseAction;
import net.ap.lotm.pathway.whitetower.spell.action.DelayAction;
import net.ap.lotm.pathway.whitetower.spell.action.EchoAction;
import net.ap.lotm.pathway.whitetower.spell.action.FireBulletAction;
import net.ap.lotm.pathway.whitetower.spell.action.FireExplosionAction;
import net.ap.lotm.pathway.whitetower.spell.action.KnockbackAction;
import net.ap.lotm.pathway.whitetower.spell.action.LightningAction;
import net.ap.lotm.pathway.whitetower.spell.action.MarkAction;
import net.ap.lotm.pathway.whitetower.spell.action.ProjectileImpact;
import net.ap.lotm.pathway.whitetower.spell.action.RaycastAction;
import net.ap.lotm.pathway.whitetower.spell.action.RepeatAction;
import net.ap.lotm.pathway.whitetower.spell.action.RideAction;
import net.ap.lotm.pathway.whitetower.spell.action.RotateDown;
import net.ap.lotm.pathway.whitetower.spell.action.RotateUp;
import net.ap.lotm.pathway.whitetower.spell.action.SayAction;
import net.ap.lotm.pathway.whitetower.spell.action.WindCutAction;

public class SpellActionRegistry {
    /**
     * Each action instance is shared by every cast that uses it, so state for a single cast
     * belongs in SpellExecutionData rather than in the action.
     */
    private static final HashMap<String, SpellAction> SPELL_ACTION_REGISTRY = new HashMap<>();

    public static void register(String id, SpellAction action){
        // putIfAbsent keeps the first action for an id; a later register with the same id is
        // ignored without any signal, so the built-ins below cannot be replaced.
        SPELL_ACTION_REGISTRY.putIfAbsent(id, action);
    }

    static {
        // Keys must be lowercase with no whitespace, because parseSpell lowercases the spell and
        // strips all whitespace before looking words up; any other key could never match.
        register("say", new SayAction());
        register("aoe", new AoeAction());
        register("wind_cut", new WindCutAction());
        register("echo", new EchoAction());
        register("fire_bullet", new FireBulletAction());
        register("delay", new DelayAction());
        register("repeat", new RepeatAction());
        register("above", new AboveAction());
        register("clockwise", new ClockwiseAction());
        register("anticlockwise", new AntiClockwiseAction());
        register("ride", new RideAction());
        register("accelerate", new AccelerateAction());
        register("knockback", new KnockbackAction());
        register("fire_explosion", new FireExplosionAction());
        register("raycast", new RaycastAction());
        register("mark", new MarkAction());
        register("bounce", new BounceAction());
        register("projectile_impact", new ProjectileImpact());
        register("air_disc", new AirDiscAction());
        register("rotate_up", new RotateUp());
        register("rotate_down", new RotateDown());
        register("lightning", new LightningAction());
    }

    public static boolean contains(String id){
        return SPELL_ACTION_REGISTRY.containsKey(id);
    }

    public static int size(){
        return SPELL_ACTION_REGISTRY.size();
    }

    public static SpellAction get(String id){
        // Returns null for an unknown id.
        return SPELL_ACTION_REGISTRY.get(id);
    }

    public static List<SpellAction> getActions(){
        // The order follows the HashMap, not the registration order, and the returned list cannot
        // be modified.
        return SPELL_ACTION_REGISTRY.values().stream().toList();
    }
}

/*
 * Turns a comma-separated spell string into registered actions and runs them in order against one
 * shared SpellExecutionData. Earlier actions set fields in that data to pause the remaining
 * actions, hand them to a projectile, repeat them, echo the next action or stop. The remaining
 * actions are passed on as a string rebuilt from action ids and are parsed again when they run.
 */
package net.ap.lotm.pathway.whitetower.spell;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.ap.lotm.scheduler.ScheduledTask;
import net.minecraft.world.entity.LivingEntity;

public class SpellHandler {

    public static List<SpellAction> parseSpell(String spell){
        List<SpellAction> actions = new ArrayList<>();

        // Lowercasing and stripping whitespace lets "Say, Aoe" parse, but it also joins words:
        // "Wind Cut" becomes "windcut", which matches no id and is dropped. Unknown words are
        // skipped silently, and an empty spell yields an empty list.
        var actionIds = spell.toLowerCase().replaceAll("\\s+","").split(",");

        for (var action : actionIds){
            if (SpellActionRegistry.contains(action)){
                actions.add(SpellActionRegistry.get(action));
            }
        }
        return actions;
    }

    public static void executeSpell(String spell, LivingEntity caster) {
        SpellExecutionData data = new SpellExecutionData(caster);

        executeSpellWithData(spell, caster, data);
    }

    public static void executeSpell(String spell, LivingEntity caster, SpellExecutionData data) {
        executeSpellWithData(spell, caster, data);
    }

    private static void executeSpellWithData(String spell, LivingEntity caster, SpellExecutionData data) {
        List<SpellAction> actions = parseSpell(spell);
        for(int i = 0; i<actions.size(); i++){
            var action = actions.get(i);

            // Each flag below was set by an earlier action, so it acts on the action at index i
            // and everything after it.
            if(data.stopExecution) break;

            if(data.delayTicks > 0){
                var subActions = actions.subList(i, actions.size());
                new ScheduledTask(data.delayTicks) {
                    @Override
                    public void trigger() {
                        executeSpellWithData(
                                serializeSpell(subActions), caster, data
                        );
                    }
                };

                // Cleared now, before the task fires, so the continuation, which shares this data,
                // does not schedule itself again.
                data.delayTicks = 0;
                break;
            }
            else if(data.projectileImpact && data.projectile != null) {
                var subActions = new ArrayList<>(actions).subList(i, actions.size());

                // The remaining actions, the current one included, are stored on the projectile as
                // a spell string and are not run here.
                data.projectile.setSpells(serializeSpell(subActions));
                data.projectileImpact = false;

                break;
            }
            else if (data.repeats > 0){
                var subActions = actions.subList(i, actions.size());
                // Popping clears repeats so the nested runs do not repeat again; the remaining
                // actions then run repeats + 1 times, so a value of 2 gives three runs over shared
                // data.
                int repeats = data.popRepeats();

                for(int r = 0; r<=repeats; r++){
                    executeSpellWithData(serializeSpell(subActions), caster,data);
                }

                // after all repetitions have run we drop out of the loop
                break;
            }
            else {
                if(data.echo > 0) {
                    int echos = data.popEcho();
                    // Only this one action is echoed: an echo of 1 activates it twice, and popEcho
                    // has already cleared the count.
                    for(int j = 0; j<=echos; j++){
                        action.activate(caster, data);
                    }
                } else {
                    action.activate(caster, data);
                }
            }
        }
    }

    /**
     * Joins ids with ", " and skips null entries; parseSpell strips the space again on the way
     * back.
     */
    public static String serializeSpell(List<SpellAction> actions) {
        return actions.stream()
                .filter(Objects::nonNull)
                .map(SpellAction::id) // Map each action to its string ID
                .collect(Collectors.joining(", "));
    }

    public static class Builder {
        List<SpellAction> actions;

        private Builder(){
            actions = new ArrayList<>();
        }

        public static Builder builder(){
            return new Builder();
        }

        /**
         * Produces the same comma-separated form as serializeSpell, ready to pass to executeSpell.
         */
        public String build() {
            return actions.stream()
                    .map(SpellAction::id) // Map each action to its string ID
                    .collect(Collectors.joining(", "));
        }

        public Builder addAction(SpellAction action) {
            actions.add(action);
            return this;
        }
    }
}

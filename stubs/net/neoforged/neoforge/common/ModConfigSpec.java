// Stand-in for NeoForge's ModConfigSpec: only what the mod calls.
package net.neoforged.neoforge.common;

import net.neoforged.fml.config.IConfigSpec;

/**
 * A config spec. The mod defines no values, so a spec is an empty marker the mod container keeps.
 */
public class ModConfigSpec implements IConfigSpec {
    private ModConfigSpec() {
    }

    public static class Builder {
        public ModConfigSpec build() {
            return new ModConfigSpec();
        }
    }
}

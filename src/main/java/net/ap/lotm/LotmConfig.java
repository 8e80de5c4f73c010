package net.ap.lotm;

import net.neoforged.neoforge.common.ModConfigSpec;

public class LotmConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Holds no values: nothing in the mod reads a config option yet.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}

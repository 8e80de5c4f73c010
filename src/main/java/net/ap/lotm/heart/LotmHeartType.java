package net.ap.lotm.heart;

import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.gui.Gui;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;

/**
 * The anti-heal heart, added to Gui.HeartType through META-INF/enumextensions.json. The
 * arguments are the sprites of the full, blinking, half, half blinking, hardcore and hardcore
 * blinking hearts, in the order of HeartType's constructor.
 */
public class LotmHeartType {
    public static final EnumProxy<Gui.HeartType> ANTI_HEAL_HEART_ENUM_PROXY = new EnumProxy<>(Gui.HeartType.class,
            sprite("full"), sprite("full_blinking"), sprite("half"), sprite("half_blinking"),
            sprite("hardcore_full"), sprite("hardcore_full_blinking"), sprite("hardcore_half"), sprite("hardcore_half_blinking"));

    private static ResourceLocation sprite(String name) {
        return LotmHelper.id("hud/heart/anti_heal_" + name);
    }
}

/*
 * Holds the one menu type used by the cauldron screen and attaches its deferred register to the
 * mod bus.
 */
package net.ap.lotm.register;

import java.util.function.Supplier;

import net.ap.lotm.screen.block.LotmCauldronMenu;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MenuTypeRegistry {
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "lotm");

    /**
     * The client builds its menu from the buffer the server writes when the cauldron opens.
     */
    public static final Supplier<MenuType<LotmCauldronMenu>> CAULDRON_MENU = MENUS.register("cauldron_menu", () -> IMenuTypeExtension.create(LotmCauldronMenu::new));

    /**
     * This must run before any cauldron menu is built, because LotmCauldronMenu's constructor
     * reads CAULDRON_MENU.get().
     */
    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}

package net.velmerex.daydream.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.velmerex.daydream.world.inventory.ResearchGuiMenu;

/**
 * Menu types of the "daydream" namespace. The client builds the research GUI from the bench
 * position the server writes when opening it.
 */
public class DaydreamModMenus {
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU, "daydream");
	public static final DeferredHolder<MenuType<?>, MenuType<ResearchGuiMenu>> RESEARCH_GUI = REGISTRY.register("research_gui", () -> IMenuTypeExtension.create(ResearchGuiMenu::new));
}

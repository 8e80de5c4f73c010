// Stand-in for Minecraft's DataComponents: only what the mod calls.
package net.minecraft.core.component;

import java.util.function.UnaryOperator;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.Tool;

/** The vanilla item components the mod names; those with a codec are saved with the stack. */
public final class DataComponents {
    /**
     * Both fields are required and there are no rules; Minecraft's tool codec also has a rules
     * list, and both numbers are optional there with a default of 1.
     */
    private static final Codec<Tool> TOOL_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("default_mining_speed").forGetter(Tool::defaultMiningSpeed),
            Codec.INT.fieldOf("damage_per_block").forGetter(Tool::damagePerBlock)
    ).apply(instance, Tool::new));

    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name",
            builder -> builder.persistent(ComponentSerialization.CODEC).networkSynchronized(ComponentSerialization.STREAM_CODEC));
    public static final DataComponentType<ItemLore> LORE = register("lore",
            builder -> builder.persistent(ComponentSerialization.CODEC.listOf().xmap(ItemLore::new, ItemLore::lines)));
    /**
     * Food, potion contents and attribute modifiers have no codec here, so they are transient and
     * not saved; in Minecraft all three are persistent.
     */
    public static final DataComponentType<FoodProperties> FOOD = register("food", builder -> builder);
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", builder -> builder);
    public static final DataComponentType<Tool> TOOL = register("tool", builder -> builder.persistent(TOOL_CODEC));
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers", builder -> builder);

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        DataComponentType<T> type = builder.apply(DataComponentType.builder()).build();
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }
}

// Stand-in for Minecraft's SoundEvents: only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod names, registered as "minecraft:<lowercase name>". */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_BREAK = register("amethyst_block_break");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("amethyst_block_chime");
    public static final SoundEvent AMETHYST_BLOCK_STEP = register("amethyst_block_step");
    public static final SoundEvent ANVIL_LAND = register("anvil_land");
    public static final SoundEvent ARROW_HIT_PLAYER = register("arrow_hit_player");
    public static final SoundEvent AZALEA_LEAVES_PLACE = register("azalea_leaves_place");
    public static final SoundEvent BAT_HURT = register("bat_hurt");
    public static final SoundEvent BAT_TAKEOFF = register("bat_takeoff");
    public static final SoundEvent BEACON_ACTIVATE = register("beacon_activate");
    public static final SoundEvent BEACON_AMBIENT = register("beacon_ambient");
    public static final SoundEvent BEACON_DEACTIVATE = register("beacon_deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = register("beacon_power_select");
    public static final SoundEvent BELL_BLOCK = register("bell_block");
    public static final SoundEvent BELL_RESONATE = register("bell_resonate");
    public static final SoundEvent BREEZE_JUMP = register("breeze_jump");
    public static final SoundEvent BREEZE_SHOOT = register("breeze_shoot");
    public static final SoundEvent BREWING_STAND_BREW = register("brewing_stand_brew");
    public static final SoundEvent BRUSH_SAND = register("brush_sand");
    public static final SoundEvent ELDER_GUARDIAN_CURSE = register("elder_guardian_curse");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = register("enchantment_table_use");
    public static final SoundEvent ENDERMAN_DEATH = register("enderman_death");
    public static final SoundEvent ENDERMAN_HURT = register("enderman_hurt");
    public static final SoundEvent ENDERMAN_TELEPORT = register("enderman_teleport");
    public static final SoundEvent ENDER_CHEST_CLOSE = register("ender_chest_close");
    public static final SoundEvent ENDER_CHEST_OPEN = register("ender_chest_open");
    public static final SoundEvent END_PORTAL_FRAME_FILL = register("end_portal_frame_fill");
    public static final SoundEvent EVOKER_CAST_SPELL = register("evoker_cast_spell");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = register("evoker_prepare_summon");
    public static final SoundEvent FIRE_AMBIENT = register("fire_ambient");
    public static final SoundEvent FIRE_EXTINGUISH = register("fire_extinguish");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = registerForHolder("generic_explode");
    public static final SoundEvent GHAST_SHOOT = register("ghast_shoot");
    public static final SoundEvent GLASS_BREAK = register("glass_break");
    public static final SoundEvent HORSE_DEATH = register("horse_death");
    public static final SoundEvent ILLUSIONER_PREPARE_MIRROR = register("illusioner_prepare_mirror");
    public static final SoundEvent IRON_GOLEM_DAMAGE = register("iron_golem_damage");
    public static final SoundEvent IRON_GOLEM_HURT = register("iron_golem_hurt");
    public static final SoundEvent LLAMA_SPIT = register("llama_spit");
    public static final SoundEvent MAGMA_CUBE_HURT = register("magma_cube_hurt");
    public static final SoundEvent PHANTOM_BITE = register("phantom_bite");
    public static final SoundEvent PILLAGER_HURT = register("pillager_hurt");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = register("player_attack_sweep");
    public static final SoundEvent PLAYER_HURT_FREEZE = register("player_hurt_freeze");
    public static final SoundEvent PLAYER_SPLASH_HIGH_SPEED = register("player_splash_high_speed");
    public static final SoundEvent SHIELD_BLOCK = register("shield_block");
    public static final SoundEvent SHIELD_BREAK = register("shield_break");
    public static final SoundEvent TOTEM_USE = register("totem_use");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = registerForHolder("ui_button_click");
    public static final SoundEvent UI_LOOM_SELECT_PATTERN = register("ui_loom_select_pattern");
    public static final SoundEvent VILLAGER_WORK_FLETCHER = register("villager_work_fletcher");
    public static final SoundEvent VILLAGER_YES = register("villager_yes");
    public static final SoundEvent WARDEN_AGITATED = register("warden_agitated");
    public static final SoundEvent WARDEN_DIG = register("warden_dig");
    public static final SoundEvent WARDEN_HEARTBEAT = register("warden_heartbeat");
    public static final SoundEvent WARDEN_HURT = register("warden_hurt");
    public static final SoundEvent WARDEN_ROAR = register("warden_roar");
    public static final SoundEvent WARDEN_SONIC_BOOM = register("warden_sonic_boom");
    public static final SoundEvent WARDEN_SONIC_CHARGE = register("warden_sonic_charge");
    public static final SoundEvent WARDEN_STEP = register("warden_step");
    public static final SoundEvent WITCH_HURT = register("witch_hurt");
    public static final SoundEvent WITCH_THROW = register("witch_throw");
    public static final SoundEvent WITHER_HURT = register("wither_hurt");
    public static final SoundEvent WITHER_SPAWN = register("wither_spawn");
    public static final SoundEvent WOLF_GROWL = register("wolf_growl");
    public static final SoundEvent ZOMBIE_ATTACK_IRON_DOOR = register("zombie_attack_iron_door");
    public static final SoundEvent ZOMBIE_CONVERTED_TO_DROWNED = register("zombie_converted_to_drowned");
    public static final SoundEvent ZOMBIE_VILLAGER_CONVERTED = register("zombie_villager_converted");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        return registerForHolder(name).value();
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        // Sound ids here are "minecraft:" plus the lowercase field name, unlike vanilla, whose
        // sound ids are dotted paths such as "block.amethyst_block.break" or
        // "entity.generic.explode", so a location read back from these events will not match the
        // real one.
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.createVariableRangeEvent(id));
    }
}

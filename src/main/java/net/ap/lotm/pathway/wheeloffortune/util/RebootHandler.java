/*
 * Keeps two static, process-wide maps keyed by entity: one to reboot data records, and one, in the
 * nested class, to NBT compound tags.
 */
package net.ap.lotm.pathway.wheeloffortune.util;

import java.util.HashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public class RebootHandler {
    protected static HashMap<Entity, RebootData> REBOOT_DATA = new HashMap<>();

    public static class RebootData {
        protected static HashMap<Entity, CompoundTag> ENTITIES = new HashMap<>();
    }
}

// Stand-in for Minecraft's TieredItem: only what the mod calls.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    /** The tier gives the item its durability. */
    public TieredItem(Tier tier, Properties properties) {
        super(properties.durability(tier.getUses()));
        this.tier = tier;
    }

    public Tier getTier() {
        return tier;
    }
}

// Stand-in for Minecraft's Player: only what the mod and the host call.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final GameProfile gameProfile;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    public int takeXpDelay;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        this(level, gameProfile);
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0);
    }

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        this.inventoryMenu = new InventoryMenu(inventory, level == null || !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED)
                .add(Attributes.BLOCK_INTERACTION_RANGE)
                .add(Attributes.ENTITY_INTERACTION_RANGE);
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    @Override
    public String getScoreboardName() {
        return gameProfile.getName();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    /** Overridden by the server and client players from their game mode. */
    public boolean isCreative() {
        // Fixed to false in this stub, where Minecraft declares it abstract.
        return false;
    }

    @Override
    public boolean isSpectator() {
        // Fixed to false in this stub, where Minecraft declares it abstract.
        return false;
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    // Chat

    @Override
    public void sendSystemMessage(Component component) {
        // Prints to standard output. Minecraft's base Player ignores the message, and the server
        // player sends it to its client.
        System.out.println("[Chat] " + component.getString());
    }

    public void displayClientMessage(Component component, boolean actionBar) {
        System.out.println((actionBar ? "[Action bar] " : "[Chat] ") + component.getString());
    }

    // Items

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    @Override
    public Iterable<ItemStack> getArmorSlots() {
        return inventory.armor;
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return drop(stack, false, includeThrowerName);
    }

    /**
     * Throws the stack from the eyes along the look; posts ItemTossEvent, and a cancelled event drops nothing.
     */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (includeThrowerName) item.setThrower(this);
        if (dropAround) {
            float angle = random.nextFloat() * (float) (Math.PI * 2);
            float speed = random.nextFloat() * 0.5f;
            item.setDeltaMovement(-Math.sin(angle) * speed, 0.2, Math.cos(angle) * speed);
        } else {
            // Uses the exact look direction with no random spread. Minecraft adds a small random
            // offset to a thrown item's motion.
            item.setDeltaMovement(getLookAngle().scale(0.3).add(0, 0.1, 0));
        }
        if (NeoForge.EVENT_BUS.post(new ItemTossEvent(item, this)).isCanceled()) return null;
        if (!level().isClientSide) level().addFreshEntity(item);
        return item;
    }

    // Experience and food

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /**
     * Posts no experience-change event and keeps no score, unlike Minecraft with NeoForge.
     */
    public void giveExperiencePoints(int xp) {
        experienceProgress += (float) xp / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + xp);
        while (experienceProgress < 0) {
            float points = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                giveExperienceLevels(-1);
                experienceProgress = 1 + points / getXpNeededForNextLevel();
            } else {
                giveExperienceLevels(-1);
                experienceProgress = 0;
            }
        }
        while (experienceProgress >= 1) {
            experienceProgress = (experienceProgress - 1) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
        // Any fall to level 0 also zeroes progress and total here. For example, at level 1 a loss
        // of 5 points leaves total at 0. Minecraft resets only when the level would go below 0.
        if (experienceLevel == 0) {
            experienceProgress = 0;
            totalExperience = 0;
        }
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable && !level().isClientSide) foodData.addExhaustion(exhaustion);
    }

    // Tick and damage

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Only the generic kill type gets past invulnerable abilities. Minecraft lets through
        // every damage type tagged to bypass invulnerability, such as falling out of the world.
        if (abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL)) return false;
        return super.hurt(source, amount);
    }

    @Override
    public void tick() {
        super.tick();
        if (takeXpDelay > 0) takeXpDelay--;
        if (!level().isClientSide) foodData.tick(this);
    }

    @Override
    protected double getDefaultGravity() {
        return abilities.flying ? 0.0 : super.getDefaultGravity();
    }

    /** Flying players keep their height (they stand where they stop flying) and drift to a halt. */
    @Override
    protected void travelTick() {
        // While flying, this stub only carries on the current motion and damps it by 0.91 a tick.
        // It never reads the flying speed that Minecraft uses for flight movement.
        if (!abilities.flying) {
            super.travelTick();
            return;
        }
        Vec3 motion = getDeltaMovement();
        if (motion.lengthSqr() > 1.0E-12) move(motion);
        setOnGround(false);
        groundY = getY();
        setDeltaMovement(getDeltaMovement().scale(0.91));
    }

    // Saving

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(registryAccess(), new ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putInt("XpLevel", experienceLevel);
        tag.putFloat("XpP", experienceProgress);
        tag.putInt("XpTotal", totalExperience);
        foodData.addAdditionalSaveData(tag);
        abilities.addSaveData(tag);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(registryAccess(), tag.getList("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = tag.getInt("SelectedItemSlot");
        experienceLevel = tag.getInt("XpLevel");
        experienceProgress = tag.getFloat("XpP");
        totalExperience = tag.getInt("XpTotal");
        foodData.readAdditionalSaveData(tag);
        abilities.loadSaveData(tag);
    }
}

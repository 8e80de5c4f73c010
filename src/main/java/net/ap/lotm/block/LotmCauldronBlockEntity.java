/*
 * Runs a seven-slot brewing station that turns five ingredient stacks plus a stone goblet into a
 * potion for a pathway sequence. On each server tick in the Overworld, tick scans the recipes held
 * in the world's saved data and asks canCraftRecipe whether the five ingredient slots satisfy one.
 * If so it advances progress, and when progress reaches maxProgress, craft consumes one of each
 * input and fills the output slot. The progress pair is shared with the open menu through a
 * ContainerData view, and inventory plus progress go into NBT both for saving and for client sync.
 */
package net.ap.lotm.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ap.lotm.brewing.LotmPotionRecipe;
import net.ap.lotm.data.LotmSavedData;
import net.ap.lotm.item.LotmPotionItem;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.BlockRegistry;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.ap.lotm.screen.block.LotmCauldronMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class LotmCauldronBlockEntity extends BlockEntity implements MenuProvider {
    public final ItemStackHandler itemHandler = new ItemStackHandler(7) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            // Flag 3 both notifies neighbours and sends the change to clients, which then receive
            // the data built by getUpdatePacket.
            if(!level.isClientSide()) {
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
            }
        }
    };

    /**
     * Slots 0 to 4 take ingredients, 5 the goblet and 6 the finished potion; getIngredientSlots
     * relies on the ingredients being the first five.
     */
    private static final int INGREDIENT_SLOT_1 = 0;
    private static final int INGREDIENT_SLOT_2 = 1;
    private static final int INGREDIENT_SLOT_3 = 2;
    private static final int INGREDIENT_SLOT_4 = 3;
    private static final int INGREDIENT_SLOT_5 = 4;
    private static final int GOBLET_SLOT = 5;
    private static final int OUTPUT_SLOT = 6;

    protected final ContainerData data;
    private int progress = 0;
    private int maxProgress = 100;

    public LotmCauldronBlockEntity(BlockPos pos, BlockState blockState) {
        super(BlockRegistry.CAULDRON_BLOCK_ENTITY.get(), pos, blockState);
        // Exposes progress at index 0 and maxProgress at index 1 so the menu can read and sync
        // them; other indices read 0 and writes to them are ignored.
        this.data = new ContainerData() {
            @Override
            public int get(int i) {
                return switch (i) {
                    case 0 -> LotmCauldronBlockEntity.this.progress;
                    case 1 -> LotmCauldronBlockEntity.this.maxProgress;
                    default -> 0;
                };
            }

            @Override
            public void set(int i, int value) {
                switch (i) {
                    case 0 -> LotmCauldronBlockEntity.this.progress = value;
                    case 1 -> LotmCauldronBlockEntity.this.maxProgress = value;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Beyonder Cauldron");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new LotmCauldronMenu(containerId, inventory, this, this.data);
    }

    /**
     * Brewing only proceeds while the output slot is empty and a stone goblet sits in slot 5;
     * otherwise progress resets to 0.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        if(this.itemHandler.getStackInSlot(OUTPUT_SLOT).isEmpty() && this.itemHandler.getStackInSlot(GOBLET_SLOT).is(ItemRegistry.STONE_GOBLET.get())) {
            if(level instanceof ServerLevel serverLevel) {
                if (serverLevel.dimension() != ServerLevel.OVERWORLD) {
                    return;
                }
                // Get every recipe and see if it can be crafted
                LotmPotionRecipe craftableRecipe = null;
                String craftableRecipeSequence = "lotm:none";

                // Recipes live in the world's saved data under "lotm_data"; without it nothing
                // brews and progress is left unchanged.
                LotmSavedData savedData = serverLevel.getDataStorage().get(new SavedData.Factory<>(LotmSavedData::create, LotmSavedData::load), "lotm_data");
                if(savedData == null) { return; }

                // Every entry is checked and a later match overwrites an earlier one, so the last
                // craftable recipe in map order is brewed.
                for(Map.Entry<String, LotmPotionRecipe> entry : savedData.POTION_RECIPES.entrySet()) {
                    if(canCraftRecipe(entry.getValue(), entry.getKey())) {
                        craftableRecipe = entry.getValue();
                        craftableRecipeSequence = entry.getKey();
                    }
                }

                // Tick up
                if (craftableRecipe != null) {
                    progress++;
                    setChanged(level, pos, state);

                    // With maxProgress 100 a potion takes 100 server ticks. After craft fills the
                    // output slot, the next tick fails the outer check and resets progress to 0.
                    if (progress >= maxProgress) {
                        craft(craftableRecipeSequence);
                    }
                } else {
                    progress = 0;
                }
            }
        } else {
            progress = 0;
        }
    }

    /**
     * The key is parsed as a resource location; if no sequence is registered for it, nothing is
     * consumed and no output appears.
     */
    public void craft(String sequenceId) {
        Sequence sequence = SequenceRegistry.SEQUENCE_REGISTRY.get(ResourceLocation.parse(sequenceId));
        if(sequence == null) {
            return;
        }

        ItemStack output = LotmPotionItem.getPotion(sequence);

        itemHandler.extractItem(INGREDIENT_SLOT_1, 1, false);
        itemHandler.extractItem(INGREDIENT_SLOT_2, 1, false);
        itemHandler.extractItem(INGREDIENT_SLOT_3, 1, false);
        itemHandler.extractItem(INGREDIENT_SLOT_4, 1, false);
        itemHandler.extractItem(INGREDIENT_SLOT_5, 1, false);
        itemHandler.extractItem(GOBLET_SLOT, 1, false);

        this.itemHandler.setStackInSlot(OUTPUT_SLOT, output);
    }
    /**
     * Matches each of the five recipe items greedily against the remaining slot stacks, removing
     * each stack once it is used, so duplicate recipe items need separate stacks. A missing item
     * may be covered by a Beyonder characteristic of this sequence, at most two times. Example:
     * recipe A,B,C,D,E with slots A,B,C plus two characteristics passes, while slots A,B plus
     * three characteristics fails on E.
     */
    public boolean canCraftRecipe(LotmPotionRecipe recipe, String sequenceId) {
        List<ItemStack> slots = getIngredientSlots();
        // getIngredientSlots returns an empty list when any ingredient slot is empty, so this
        // rejects partially filled cauldrons.
        if(slots.size() < 5) {
            return false;
        }

        List<Item> recipeItems = new ArrayList<>(List.of(recipe.ingredient1().get(), recipe.ingredient2().get(), recipe.ingredient3().get(), recipe.ingredient4().get(), recipe.ingredient5().get()));
        List<ItemStack> currentSlots = new ArrayList<>(slots);

        int characteristics = 0;
        for(Item currentItem : recipeItems) {
            boolean found = false;
            for(int i = 0; i < currentSlots.size(); i++) {
                if(currentSlots.get(i).is(currentItem)) {
                    found = true;
                    currentSlots.remove(i);
                    break;
                }
            }
            if(!found) {
                for(int i = 0; i < currentSlots.size(); i++) {
                    if(isCharacteristic(currentSlots.get(i), sequenceId) && characteristics < 2) {
                        found = true;
                        if(isCharacteristic(currentSlots.get(i), sequenceId)) {
                            characteristics++;
                        }
                        currentSlots.remove(i);
                        break;
                    }
                }
                if(!found) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A stack counts only if it is the characteristic item and its sequence component equals the
     * recipe's key string exactly; a stack without the component never counts.
     */
    private boolean isCharacteristic(ItemStack stack, String sequenceId) {
        if(!stack.is(ItemRegistry.BEYONDER_CHARACTERISTIC.get())) {
            return false;
        }
        String id = stack.get(ComponentRegistry.SEQUENCE);
        return id != null && id.equals(sequenceId);
    }

    /**
     * Stops at the first empty slot of 0 to 4 and returns an empty list, so callers see either all
     * five stacks or none.
     */
    public List<ItemStack> getIngredientSlots() {
        List<ItemStack> slots = new ArrayList<>();

        for(int i = 0; i < 5; i++) {
            ItemStack stack = itemHandler.getStackInSlot(i);
            if(stack.isEmpty()) {
                return List.of();
            }
            slots.add(stack);
        }
        return slots;

    }

    /**
     * Copies all seven slots, including goblet and output, into a temporary container so their
     * contents scatter at the block's position.
     */
    public void drops() {
        SimpleContainer inventory = new SimpleContainer(itemHandler.getSlots());
        for(int i = 0; i < itemHandler.getSlots(); i++) {
            inventory.setItem(i, itemHandler.getStackInSlot(i));
        }
        Containers.dropContents(this.level, this.worldPosition, inventory);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("inventory", itemHandler.serializeNBT(registries));
        tag.putInt("brewing_progress", progress);
        tag.putInt("brewing_max_progress", maxProgress);

        super.saveAdditional(tag, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        itemHandler.deserializeNBT(registries, tag.getCompound("inventory"));
        // Reading a missing key yields 0, so a tag without "brewing_max_progress" leaves
        // maxProgress at 0, and the first tick with a craftable recipe finishes it at once.
        progress = tag.getInt("brewing_progress");
        maxProgress = tag.getInt("brewing_max_progress");
    }

    /**
     * Sends the full saved state, including inventory and progress, to clients when they load the
     * chunk.
     */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return this.saveWithoutMetadata(registries);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the data from getUpdateTag and is sent after sendBlockUpdated in
        // onContentsChanged.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}

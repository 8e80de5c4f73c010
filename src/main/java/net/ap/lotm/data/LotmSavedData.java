/*
 * Holds world-wide data in one SavedData: a potion recipe for each sequence of a standard pathway,
 * keyed by the sequence id string, and organizations keyed by name. FACTORY pairs create, used
 * when nothing is stored yet, with load, which rebuilds both maps from a stored tag. save writes
 * the layout that load reads, so the keys in the two must match. updateRecipes replaces recipes
 * whose stored item came back as air.
 */
package net.ap.lotm.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.ap.lotm.brewing.LotmPotionRecipe;
import net.ap.lotm.brewing.LotmPotionRecipeHandler;
import net.ap.lotm.data.organization.Organization;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.saveddata.SavedData;

public class LotmSavedData extends SavedData {
    public static final Factory<LotmSavedData> FACTORY = new Factory<>(LotmSavedData::create, LotmSavedData::load);
    /**
     * Instance map despite the constant-style name; every method here keys it by
     * Sequence.getId().toString().
     */
    public HashMap<String, LotmPotionRecipe> POTION_RECIPES = new HashMap<>();
    /**
     * save writes each organization under getName() and load passes that key back as the name to
     * the Organization constructor, so the two stay equal.
     */
    public HashMap<String, Organization> ORGANIZATIONS = new HashMap<>();
    /**
     * Static, so it is shared by every instance for the whole run; it records recipes handed out
     * by create and updateRecipes so a recipe already given is not picked again, while load does
     * not add the recipes it reads.
     */
    public static List<LotmPotionRecipe> createdRecipes = new ArrayList<>();

    public static LotmSavedData create() {
        LotmSavedData data = new LotmSavedData();
        // This filter is the same in load, updateRecipes and save: sequences of non-standard
        // pathways never get a recipe, and the four must agree so every recipe written is read
        // back.
        for (Sequence seq : SequenceRegistry.SEQUENCE_REGISTRY.stream().filter(s -> !s.getPathway().isNonStandard()).toList()) {
            LotmPotionRecipe recipe = LotmPotionRecipeHandler.getRandomRecipe(LotmPotionRecipeHandler.getRarity(seq));
            // Redraws from the same rarity until the pick is not in createdRecipes, as judged by
            // LotmPotionRecipe's equals.
            while (createdRecipes.contains(recipe)) {
                recipe = LotmPotionRecipeHandler.getRandomRecipe(LotmPotionRecipeHandler.getRarity(seq));
            }
            data.POTION_RECIPES.put(seq.getId().toString(), recipe);
            createdRecipes.add(recipe);
        }
        // A fresh instance has never been written, so marking it dirty makes the next save persist
        // the generated recipes.
        data.setDirty();
        return data;
    }

    public static LotmSavedData load(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        LotmSavedData data = new LotmSavedData();
        CompoundTag organizations = tag.getCompound("organizations");
        for (String organizationName : organizations.getAllKeys()) {
            CompoundTag organizationTag = organizations.getCompound(organizationName);
            // getList with TAG_STRING gives an empty list when the stored list holds another tag
            // type, leaving the organization with no players.
            ListTag playerList = organizationTag.getList("players", Tag.TAG_STRING);
            List<UUID> players = new ArrayList<>();
            // getUUID reads the int-array form that save writes with putUUID.
            UUID owner = organizationTag.getUUID("owner");
            int color = organizationTag.getInt("color");
            String ownerTitle = organizationTag.getString("owner_title");
            int ownerTitleColor = organizationTag.getInt("owner_title_color");
            for (int i = 0; i < playerList.size(); i++) {
                // Each entry must be a valid UUID string; UUID.fromString throws on anything else
                // and the load fails.
                players.add(UUID.fromString(playerList.getString(i)));
            }
            Organization organization = new Organization(organizationName, owner, players);
            organization.color = color;
            organization.ownerTitle = ownerTitle;
            organization.ownerTitleColor = ownerTitleColor;
            CompoundTag ranks = organizationTag.getCompound("ranks");
            for (String rankName : ranks.getAllKeys()) {
                CompoundTag rankTag = ranks.getCompound(rankName);
                Organization.Rank rank = new Organization.Rank();
                rank.color = rankTag.getInt("color");
                rank.title = rankTag.getString("title");
                CompoundTag permissionsTag = rankTag.getCompound("permissions");
                for (String permission : permissionsTag.getAllKeys()) {
                    // Keys are parsed with Permissions.valueOf, so each must match a constant's
                    // exact name; an unknown name throws IllegalArgumentException.
                    rank.permissions.put(Organization.Permissions.valueOf(permission), permissionsTag.getBoolean(permission));
                }
                organization.ranks.put(rankName, rank);
            }
            CompoundTag playerRanks = organizationTag.getCompound("player_ranks");
            for (String player : playerRanks.getAllKeys()) {
                // Maps a member's UUID to a rank name; the name is not checked against the ranks
                // read above.
                organization.playerRanks.put(UUID.fromString(player), playerRanks.getString(player));
            }
            data.ORGANIZATIONS.put(organizationName, organization);
        }
        CompoundTag potionRecipes = tag.getCompound("potion_recipes");
        for (Sequence seq : SequenceRegistry.SEQUENCE_REGISTRY.stream().filter(s -> !s.getPathway().isNonStandard()).toList()) {
            CompoundTag potionRecipe = potionRecipes.getCompound(seq.getId().toString());
            String ingredient1Id = potionRecipe.getString("0");
            String ingredient2Id = potionRecipe.getString("1");
            String ingredient3Id = potionRecipe.getString("2");
            String ingredient4Id = potionRecipe.getString("3");
            String ingredient5Id = potionRecipe.getString("4");
            // ITEM is a defaulted registry: an id with no registered item resolves to air, which
            // updateRecipes later treats as a recipe to replace.
            Item ingredient1 = BuiltInRegistries.ITEM.get(ResourceLocation.parse(ingredient1Id));
            Item ingredient2 = BuiltInRegistries.ITEM.get(ResourceLocation.parse(ingredient2Id));
            Item ingredient3 = BuiltInRegistries.ITEM.get(ResourceLocation.parse(ingredient3Id));
            Item ingredient4 = BuiltInRegistries.ITEM.get(ResourceLocation.parse(ingredient4Id));
            Item ingredient5 = BuiltInRegistries.ITEM.get(ResourceLocation.parse(ingredient5Id));
            // Each supplier returns the Item resolved above, fixed at load time; keys "0" to "4"
            // match the order save writes ingredient1 to ingredient5.
            LotmPotionRecipe recipe = new LotmPotionRecipe(
                    () -> ingredient1,
                    () -> ingredient2,
                    () -> ingredient3,
                    () -> ingredient4,
                    () -> ingredient5
            );

            data.POTION_RECIPES.put(seq.getId().toString(), recipe);
        }
        return data;
    }


    /**
     * For each standard sequence whose first ingredient is air, draws a new recipe of that
     * sequence's rarity that is not in createdRecipes and records it; only the first ingredient is
     * checked. load puts an entry for every standard sequence, so each lookup finds one while the
     * sequence list is unchanged.
     */
    public void updateRecipes() {
        for (Sequence seq : SequenceRegistry.SEQUENCE_REGISTRY.stream().filter(s -> !s.getPathway().isNonStandard()).toList()) {
            if (BuiltInRegistries.ITEM.getKey(POTION_RECIPES.get(seq.getId().toString()).ingredient1().get()).toString().equals("minecraft:air") || !POTION_RECIPES.containsKey(seq.getId().toString())) {
                LotmPotionRecipe recipe = LotmPotionRecipeHandler.getRandomRecipe(LotmPotionRecipeHandler.getRarity(seq));
                while (createdRecipes.contains(recipe)) {
                    recipe = LotmPotionRecipeHandler.getRandomRecipe(LotmPotionRecipeHandler.getRarity(seq));
                }
                POTION_RECIPES.put(seq.getId().toString(), recipe);
                createdRecipes.add(recipe);
            }
        }
        // Marks the data dirty even when nothing was replaced, so the next save rewrites it.
        this.setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag organizations = new CompoundTag();
        for (Organization organization : ORGANIZATIONS.values()) {
            CompoundTag organizationTag = new CompoundTag();
            ListTag players = new ListTag();
            for (UUID player : organization.getPlayers()) {
                players.add(StringTag.valueOf(player.toString()));
            }
            organizationTag.putUUID("owner", organization.getOwner());
            organizationTag.put("players", players);
            organizationTag.putInt("color", organization.color);
            organizationTag.putString("owner_title", organization.ownerTitle);
            organizationTag.putInt("owner_title_color", organization.ownerTitleColor);
            CompoundTag ranks = new CompoundTag();
            for (Map.Entry<String, Organization.Rank> rankEntry : organization.ranks.entrySet()) {
                CompoundTag rankTag = new CompoundTag();
                rankTag.putInt("color", rankEntry.getValue().color);
                rankTag.putString("title", rankEntry.getValue().title);
                CompoundTag permissions = new CompoundTag();
                for (Map.Entry<Organization.Permissions, Boolean> permissionEntry : rankEntry.getValue().permissions.entrySet()) {
                    // Permission keys are written with toString and read with valueOf, so they
                    // round-trip only while the enum's toString returns the constant name.
                    permissions.putBoolean(permissionEntry.getKey().toString(), permissionEntry.getValue());
                }
                rankTag.put("permissions", permissions);
                ranks.put(rankEntry.getKey(), rankTag);
            }
            organizationTag.put("ranks", ranks);
            CompoundTag playerRanks = new CompoundTag();
            for (Map.Entry<UUID, String> playerEntry : organization.playerRanks.entrySet()) {
                playerRanks.putString(playerEntry.getKey().toString(), playerEntry.getValue());
            }
            organizationTag.put("player_ranks", playerRanks);
            organizations.put(organization.getName(), organizationTag);
        }
        tag.put("organizations", organizations);

        CompoundTag potionRecipes = new CompoundTag();
        for (Sequence seq : SequenceRegistry.SEQUENCE_REGISTRY.stream().filter(s -> !s.getPathway().isNonStandard()).toList()) {
            if (!POTION_RECIPES.containsKey(seq.getId().toString())) {
                continue;
            }
            LotmPotionRecipe recipe = POTION_RECIPES.get(seq.getId().toString());
            CompoundTag potionRecipe = new CompoundTag();
            // Each ingredient is stored as its item registry key string under "0" to "4", the keys
            // load reads back.
            potionRecipe.putString("0", BuiltInRegistries.ITEM.getKey(recipe.ingredient1().get()).toString());
            potionRecipe.putString("1", BuiltInRegistries.ITEM.getKey(recipe.ingredient2().get()).toString());
            potionRecipe.putString("2", BuiltInRegistries.ITEM.getKey(recipe.ingredient3().get()).toString());
            potionRecipe.putString("3", BuiltInRegistries.ITEM.getKey(recipe.ingredient4().get()).toString());
            potionRecipe.putString("4", BuiltInRegistries.ITEM.getKey(recipe.ingredient5().get()).toString());
            potionRecipes.put(seq.getId().toString(), potionRecipe);
        }

        tag.put("potion_recipes", potionRecipes);

        return tag;
    }
}

/*
 * Keeps named player groups in the ORGANIZATIONS map of the overworld's "lotm_data" saved data,
 * keyed by name, and offers static helpers to create, replace, join, test and read them. Each
 * helper first needs a server level that is the overworld and saved data that exists. If any of
 * these is missing, the helper does nothing, returns null or returns true. Creating and joining
 * also write the organization name into the player's LOTM data attachment and, for a server
 * player, send that attachment to the client. Each change marks the saved data dirty so it is
 * written on the next save.
 */
package net.ap.lotm.data.organization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.data.LotmSavedData;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class Organization {
    private UUID owner;
    private List<UUID> players;
    private String name;

    public int color = 0xFF00;

    public String ownerTitle = "Owner";
    public int ownerTitleColor = 0xFF0000;

    /**
     * Rank definitions keyed by rank name; the constructor always adds "Member", which is the rank
     * joinOrganization gives.
     */
    public HashMap<String, Rank> ranks = new HashMap<>();
    /**
     * Maps a member's UUID to a rank name; createOrganization adds no entry, so the owner has none
     * until something else sets one.
     */
    public HashMap<UUID, String> playerRanks = new HashMap<>();

    public static class Rank {
        public int color = 0xFFFFFF;
        public String title = "Unknown";
        public HashMap<Permissions, Boolean> permissions = new HashMap<>();

        /**
         * Every Permissions value starts as false, so a new rank grants nothing until a permission
         * is set to true.
         */
        public Rank() {
            for(Permissions permission : Permissions.values()) {
                permissions.put(permission, false);
            }
        }

    }

    public enum Permissions {
        INVITE
    }

    /**
     * The players list is stored as given, not copied, so it must be mutable for joinOrganization
     * to add to it.
     */
    public Organization(String name, UUID owner, List<UUID> players) {
        this.name = name;
        this.players = players;
        this.owner = owner;
        this.ranks.put("Member", new Rank());
    }

    public UUID getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public List<UUID> getPlayers() {
        return players;
    }

    public static void createOrganization(Level level, String name, Player owner) {
        if(!(level instanceof ServerLevel serverLevel)) return;
        // The data is read only from the overworld's storage; a level of any other dimension makes
        // the call a no-op.
        if(!(serverLevel.dimension() == Level.OVERWORLD)) return;
        LotmSavedData data = serverLevel.getDataStorage().get(LotmSavedData.FACTORY, "lotm_data");
        if(data == null) return;
        // The player's attachment is updated and synced before the organization is stored; if the
        // saved data is missing, the method returns above and neither happens.
        ILotmData ownerData = owner.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        ownerData.setOrganization(name);
        if(owner instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, new SyncLotmDataS2CPacket(ownerData.serializeNBT(player.registryAccess())));
        }

        // mutable so that joinOrganization can add members
        data.ORGANIZATIONS.put(name, new Organization(name, owner.getUUID(), new ArrayList<>(List.of(owner.getUUID()))));
        data.setDirty();
    }

    /**
     * Inserts or replaces the whole entry under the given name; the key is the name argument, not
     * the organization's own name field.
     */
    public static void updateOrganization(Level level, String name, Organization organization) {
        if(!(level instanceof ServerLevel serverLevel)) return;
        if(!(serverLevel.dimension() == Level.OVERWORLD)) return;
        LotmSavedData data = serverLevel.getDataStorage().get(LotmSavedData.FACTORY, "lotm_data");
        if(data == null) return;
        data.ORGANIZATIONS.put(name, organization);
        data.setDirty();
    }

    public static void joinOrganization(Level level, String name, Player player) {
        if(!(level instanceof ServerLevel serverLevel)) return;
        if(!(serverLevel.dimension() == Level.OVERWORLD)) return;
        LotmSavedData data = serverLevel.getDataStorage().get(LotmSavedData.FACTORY, "lotm_data");
        if(data == null) return;
        ILotmData playerData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        playerData.setOrganization(name);
        if(player instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(playerData.serializeNBT(serverPlayer.registryAccess())));
        }
        Organization organization = data.ORGANIZATIONS.get(name);
        // The contains check keeps a player who joins again from being listed twice.
        if(!organization.players.contains(player.getUUID())) {
            organization.getPlayers().add(player.getUUID());
        }
        // The rank is set on every call, so a member who joins again is put back to "Member",
        // whatever rank they had before.
        organization.playerRanks.put(player.getUUID(), "Member");
        data.ORGANIZATIONS.put(name, organization);
        data.setDirty();
    }

    public static boolean containsOrganization(Level level, String name) {
        // Each failed guard answers true, so a caller testing for a free name sees it as taken
        // when the data can't be read.
        if(!(level instanceof ServerLevel serverLevel)) return true;
        if(!(serverLevel.dimension() == Level.OVERWORLD)) return true;
        LotmSavedData data = serverLevel.getDataStorage().get(LotmSavedData.FACTORY, "lotm_data");
        if(data == null) return true;
        return data.ORGANIZATIONS.containsKey(name);
    }

    @Nullable
    public static Organization getOrganization(Level level, String name) {
        if(!(level instanceof ServerLevel serverLevel)) return null;
        if(!(serverLevel.dimension() == Level.OVERWORLD)) return null;
        LotmSavedData data = serverLevel.getDataStorage().get(LotmSavedData.FACTORY, "lotm_data");
        if(data == null) return null;
        return data.ORGANIZATIONS.get(name);
    }

    /**
     * Prints each organization's name, owner UUID and member list to standard output; nothing is
     * printed when a guard fails or the map is empty.
     */
    public static void printOrganizations(Level level) {
        if(!(level instanceof ServerLevel serverLevel)) return;
        if(!(serverLevel.dimension() == Level.OVERWORLD)) return;
        LotmSavedData data = serverLevel.getDataStorage().get(LotmSavedData.FACTORY, "lotm_data");
        if(data == null) return;
        for(Organization organization : data.ORGANIZATIONS.values()) {
            System.out.println("NAME: " + organization.name);
            System.out.println("OWNER: " + organization.owner);
            System.out.println("MEMBERS: " + organization.players);
        }
    }
}

/*
 * Registers the "/organization" command tree with Brigadier. Players use it to create an
 * organization, invite and admit others, edit its colors, owner title and ranks, assign ranks to
 * members, and toggle organization chat. Most branches follow one path: read the caller's
 * attachment data for the organization name, load the Organization for the level, check membership
 * and ownership, mutate the object, then hand it back through Organization.updateOrganization.
 * Pending invites live in the static invites map. The invite branch writes an entry and the join
 * branch requires a matching entry before admitting, then deletes it. Handlers return 1 on success
 * and 0 on a refusal or a non-player source.
 */
package net.ap.lotm.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import net.ap.lotm.data.organization.Organization;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Has no state of its own apart from the shared invites map; all behaviour is wired into the
 * dispatcher when the constructor runs.
 */
public class OrganizationCommand {
    /**
     * Pending invitations, keyed by the invited player's UUID with the organization name as value.
     * Since it is static, every instance and every command call shares one map. A player holds at
     * most one pending invite at a time, because a later invite replaces the earlier entry through
     * put. The map is only held in memory here and is cleared of an entry only when that player
     * joins successfully.
     */
    private static HashMap<UUID, String> invites = new HashMap<>();

    /**
     * Building an instance is what registers the command, so the instance itself is not needed
     * afterwards. The dispatcher passed in receives the whole tree in one register call.
     */
    public OrganizationCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every sub-branch hangs off the single "organization" literal. Each leaf's executes
        // lambda returns Brigadier's int result, where 1 means the command succeeded and 0 means
        // it was refused.
        dispatcher.register(Commands.literal("organization")
                .then(Commands.literal("create")
                        .then(Commands.argument("name", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // The source entity is null for the console and is a
                                    // non-player for other entity sources. Both fall through the
                                    // instanceof check to the final "return 0" without sending any
                                    // message.
                                    var entity = ctx.getSource().getEntity();

                                    if (entity instanceof ServerPlayer player) {
                                        ServerLevel level = ctx.getSource().getLevel();
                                        // The greedy string takes the rest of the input, so
                                        // organization names may contain spaces. For example,
                                        // "/organization create Night Watch" yields the name
                                        // "Night Watch".
                                        String name = StringArgumentType.getString(ctx, "name");

                                        var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                        // The caller must not already belong to an organization.
                                        // This is checked before the name clash, so a member who
                                        // repeats an existing name gets the membership error
                                        // rather than the duplicate-name error.
                                        if (lotmData.getOrganization() != null) {
                                            ctx.getSource().sendFailure(Component.literal("You are already in an organization!"));
                                            return 0;
                                        }

                                        // Names are the lookup key used by getOrganization,
                                        // updateOrganization and the join branch. A second
                                        // organization under the same name is therefore refused
                                        // here.
                                        if (Organization.containsOrganization(level, name)) {
                                            ctx.getSource().sendFailure(Component.literal("An organization with this name already exists!"));
                                            return 0;
                                        }

                                        // The calling player is passed along with the name. Any
                                        // change to the player's own attachment data happens
                                        // inside Organization, since nothing here writes lotmData.
                                        Organization.createOrganization(level, name, player);

                                        // The true flag lets the success message also be broadcast
                                        // to operators. The modify, rank and chat branches below
                                        // pass false and only notify the caller.
                                        ctx.getSource().sendSuccess(() -> Component.literal("Organization %s successfully created".formatted(name)), true);

                                        return 1;
                                    }

                                    // Reached only when the source is not a ServerPlayer.
                                    return 0;
                                })
                        )
                )

                .then(Commands.literal("invite")
                                .then(Commands.argument("player", EntityArgument.player())
                                        .executes(ctx -> {

                                            // Same player-only gate as create; a non-player source
                                            // ends with 0 and no message.
                                            var entity = ctx.getSource().getEntity();

                                            if (entity instanceof ServerPlayer player) {
                                                ServerLevel level = ctx.getSource().getLevel();
                                                // Resolves the selector argument to one online
                                                // player. If nothing matches, Brigadier raises a
                                                // command error before any of the checks below run.
                                                var invitedPlayer = EntityArgument.getPlayer(ctx, "player");

                                                var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                                // The caller's attachment stores only the
                                                // organization name. A null name means the caller
                                                // belongs to none.
                                                if (lotmData.getOrganization() == null) {
                                                    ctx.getSource().sendFailure(Component.literal("You are not in an organization!"));
                                                    return 0;
                                                }

                                                // The stored name can outlive the organization
                                                // itself, so the lookup may return null. This is
                                                // handled as a separate failure rather than assumed
                                                // present.
                                                var organization = Organization.getOrganization(level, lotmData.getOrganization());

                                                if (organization == null) {
                                                    ctx.getSource().sendFailure(Component.literal("The organization does not exist!"));
                                                    return 0;
                                                }

                                                // The owner has no entry in playerRanks, so rank is
                                                // null for the owner and only read for other members.
                                                var playerRank = organization.playerRanks.get(player.getUUID());
                                                var rank = organization.ranks.get(playerRank);

                                                // The owner test runs first and short-circuits, so
                                                // for the owner the rank object is never read. Any
                                                // other member passes only if their rank's INVITE
                                                // permission is true.
                                                if (!organization.getOwner().equals(player.getUUID()) && !rank.permissions.get(Organization.Permissions.INVITE)) {
                                                    ctx.getSource().sendFailure(Component.literal("You do not have permission to invite other players!"));
                                                    return 0;
                                                }

                                                // A plain gold notice naming the inviter by profile
                                                // name and the organization in brackets.
                                                invitedPlayer.sendSystemMessage(Component.literal("%s has invited you to join [%s]".formatted(player.getGameProfile().getName(), organization.getName())).withStyle(ChatFormatting.GOLD));

                                                // A clickable "[Accept]" line. Clicking runs
                                                // "/organization join <name>" as the invited player,
                                                // and the hover text repeats the target. Because
                                                // join takes a greedy string, names with spaces
                                                // survive the round trip unchanged.
                                                invitedPlayer.sendSystemMessage(
                                                        Component.literal("[Accept]")
                                                        .withStyle(
                                                                style -> style
                                                                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/organization join %s".formatted(organization.getName())))
                                                                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Click to join %s".formatted(organization.getName())).withStyle(ChatFormatting.GOLD)))
                                                                        .withColor(ChatFormatting.GREEN)
                                                        )
                                                );

                                                // Recording the invite after sending the messages
                                                // means the join branch will now accept exactly this
                                                // organization name from this player. An older
                                                // pending invite for the same player is overwritten.
                                                invites.put(invitedPlayer.getUUID(), organization.getName());

                                                return 1;

                                            }

                                            // Reached only when the source is not a ServerPlayer.
                                            return 0;
                                        })
                                )
                )

                .then(Commands.literal("join")
                                .then(Commands.argument("name", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            // Same player-only gate; non-player sources get 0 with
                                            // no message.
                                            var entity = ctx.getSource().getEntity();

                                            if (entity instanceof ServerPlayer player) {
                                                ServerLevel level = ctx.getSource().getLevel();
                                                // The name arrives as typed, or as produced by the
                                                // Accept click event, and must match the stored
                                                // invite exactly.
                                                String name = StringArgumentType.getString(ctx, "name");

                                                var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                                // A player with no stored invite, or whose stored
                                                // invite names a different organization, is refused
                                                // here before any other check. For example, an
                                                // invite for "Night Watch" does not admit
                                                // "/organization join night watch", since equals is
                                                // case-sensitive.
                                                if (!invites.getOrDefault(player.getUUID(), "").equals(name)) {
                                                    ctx.getSource().sendFailure(Component.literal("You have not been invited to this organization or your invite has expired!"));
                                                    return 0;
                                                }

                                                // Membership is checked after the invite, so an
                                                // invited player who joined some other organization
                                                // in the meantime is stopped here. Their invite
                                                // entry stays in the map.
                                                if (lotmData.getOrganization() != null) {
                                                    ctx.getSource().sendFailure(Component.literal("You are already in an organization!"));
                                                    return 0;
                                                }

                                                // Covers an organization removed between the invite
                                                // and the join; the invite text still names it, but
                                                // the lookup no longer finds it.
                                                if (!Organization.containsOrganization(level, name)) {
                                                    ctx.getSource().sendFailure(Component.literal("This organization has been deleted!"));
                                                    return 0;
                                                }

                                                // Safe to use without a null check only because
                                                // containsOrganization just confirmed the name
                                                // exists for this level.
                                                Organization organization = Organization.getOrganization(level, name);

                                                // Guards the case where the organization's member
                                                // list already holds this UUID even though the
                                                // player's own attachment reports no organization.
                                                if (organization.getPlayers().contains(player.getUUID())) {
                                                    ctx.getSource().sendFailure(Component.literal("You are already in this organization!"));
                                                    return 0;
                                                }

                                                // Adding the member and recording the organization
                                                // for the player happen inside
                                                // Organization.joinOrganization.
                                                Organization.joinOrganization(level, name, player);

                                                // Removing the invite only after a successful join
                                                // makes it single-use. A refused attempt leaves it
                                                // in place to retry.
                                                invites.remove(player.getUUID());

                                                ctx.getSource().sendSuccess(() -> Component.literal("Successfully joined %s".formatted(name)), true);

                                                return 1;
                                            }

                                            return 0;
                                        })
                                )
                )

                .then(Commands.literal("modify")
                        .then(Commands.literal("color")
                                .then(Commands.argument("color", StringArgumentType.word())
                                        .executes(ctx -> {
                                            // Player-only gate as above.
                                            var entity = ctx.getSource().getEntity();

                                            if (entity instanceof ServerPlayer player) {
                                                ServerLevel level = ctx.getSource().getLevel();
                                                // StringArgumentType.word() stops at the first
                                                // space, so the color is one token such as "FF8800",
                                                // written without a leading "#".
                                                String hex = StringArgumentType.getString(ctx, "color");

                                                // Exactly six characters are required. A value like
                                                // "FFF" or "#FF8800" fails here before parsing is
                                                // attempted.
                                                if (hex.length() != 6) {
                                                    ctx.getSource().sendFailure(Component.literal("Color is not valid, the color must be in RRGGBB format!"));
                                                    return 0;
                                                }

                                                int color;
                                                try {
                                                    // Parses the six characters as base-16 into the
                                                    // packed RGB int used by text styles. For example,
                                                    // "FF8800" becomes 255*65536 + 136*256 + 0 =
                                                    // 16746496. Non-hex characters throw
                                                    // NumberFormatException, which is turned into the
                                                    // same format message.
                                                    color = Integer.parseInt(hex, 16);
                                                } catch (NumberFormatException e) {
                                                    ctx.getSource().sendFailure(Component.literal("Color is not valid, the color must be in RRGGBB format!"));
                                                    return 0;
                                                }

                                                var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                                // Parsing happens before the membership lookups, so
                                                // a malformed color is reported even to a caller
                                                // outside any organization.
                                                if (lotmData.getOrganization() == null) {
                                                    ctx.getSource().sendFailure(Component.literal("You are not in an organization!"));
                                                    return 0;
                                                }

                                                var organization = Organization.getOrganization(level, lotmData.getOrganization());

                                                if (organization == null) {
                                                    ctx.getSource().sendFailure(Component.literal("The organization does not exist!"));
                                                    return 0;
                                                }

                                                // Only the owner may change organization-wide
                                                // appearance; rank permissions are not consulted for
                                                // this branch.
                                                if (!organization.getOwner().equals(player.getUUID())) {
                                                    ctx.getSource().sendFailure(Component.literal("You do not have the permission to modify this!"));
                                                    return 0;
                                                }

                                                // The change is made on the loaded object and only
                                                // counts once updateOrganization stores it under the
                                                // organization's name on the next line.
                                                organization.color = color;

                                                Organization.updateOrganization(level, organization.getName(), organization);

                                                // The confirmation text is rendered in the newly
                                                // chosen color, giving the owner an immediate
                                                // preview.
                                                ctx.getSource().sendSuccess(() -> Component.literal("Changed %s's color".formatted(organization.getName()))
                                                        .withStyle(s -> s.withColor(color)), false);

                                                return 1;
                                            }

                                            return 0;
                                        })
                                )
                        )

                        .then(Commands.literal("owner_title")
                                .then(Commands.argument("title", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            // Player-only gate as above.
                                            var entity = ctx.getSource().getEntity();

                                            if (entity instanceof ServerPlayer player) {
                                                ServerLevel level = ctx.getSource().getLevel();
                                                // Greedy, so the title may contain spaces and runs
                                                // to the end of the input.
                                                String title = StringArgumentType.getString(ctx, "title");

                                                var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                                if (lotmData.getOrganization() == null) {
                                                    ctx.getSource().sendFailure(Component.literal("You are not in an organization!"));
                                                    return 0;
                                                }

                                                var organization = Organization.getOrganization(level, lotmData.getOrganization());

                                                if (organization == null) {
                                                    ctx.getSource().sendFailure(Component.literal("The organization does not exist!"));
                                                    return 0;
                                                }

                                                // Owner-only, the same as the color branch.
                                                if (!organization.getOwner().equals(player.getUUID())) {
                                                    ctx.getSource().sendFailure(Component.literal("You do not have the permission to modify this!"));
                                                    return 0;
                                                }

                                                // Replaces the title outright; there is no length or
                                                // content check on the text.
                                                organization.ownerTitle = title;

                                                // The organization's own name is the key under which
                                                // the modified object is stored back.
                                                Organization.updateOrganization(level, organization.getName(), organization);

                                                // Echoes both the organization name and the new
                                                // title to the caller only, since the flag is false.
                                                ctx.getSource().sendSuccess(() -> Component.literal("Changed %s's owner title to %s".formatted(organization.getName(), title)), false);

                                                return 1;
                                            }

                                            return 0;
                                        })
                                )
                        )

                        .then(Commands.literal("owner_title_color")
                                .then(Commands.argument("color", StringArgumentType.word())
                                        .executes(ctx -> {
                                            // Same flow as the organization color branch, but the
                                            // parsed value goes into ownerTitleColor instead of
                                            // color.
                                            var entity = ctx.getSource().getEntity();

                                            if (entity instanceof ServerPlayer player) {
                                                ServerLevel level = ctx.getSource().getLevel();
                                                String hex = StringArgumentType.getString(ctx, "color");

                                                // Exactly six characters required, as in the other
                                                // color branches.
                                                if (hex.length() != 6) {
                                                    ctx.getSource().sendFailure(Component.literal("Color is not valid, the color must be in RRGGBB format!"));
                                                    return 0;
                                                }

                                                int color;
                                                try {
                                                    // Base-16 parse; for example "00FF00" becomes 65280.
                                                    color = Integer.parseInt(hex, 16);
                                                } catch (NumberFormatException e) {
                                                    ctx.getSource().sendFailure(Component.literal("Color is not valid, the color must be in RRGGBB format!"));
                                                    return 0;
                                                }

                                                var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                                if (lotmData.getOrganization() == null) {
                                                    ctx.getSource().sendFailure(Component.literal("You are not in an organization!"));
                                                    return 0;
                                                }

                                                var organization = Organization.getOrganization(level, lotmData.getOrganization());

                                                if (organization == null) {
                                                    ctx.getSource().sendFailure(Component.literal("The organization does not exist!"));
                                                    return 0;
                                                }

                                                // Owner-only.
                                                if (!organization.getOwner().equals(player.getUUID())) {
                                                    ctx.getSource().sendFailure(Component.literal("You do not have the permission to modify this!"));
                                                    return 0;
                                                }

                                                // Stores the packed RGB value; the next line writes
                                                // the object back under its name.
                                                organization.ownerTitleColor = color;

                                                Organization.updateOrganization(level, organization.getName(), organization);

                                                // The confirmation is drawn in the new color as a
                                                // preview.
                                                ctx.getSource().sendSuccess(() -> Component.literal("Changed %s's owner title color".formatted(organization.getName())).withStyle(s -> s.withColor(color)), false);

                                                return 1;
                                            }

                                            return 0;
                                        })
                                )
                        )

                        .then(Commands.literal("rank")
                                .then(Commands.argument("rank", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // Tab-completion for the rank argument. It only offers
                                            // names and never blocks input, so the executes
                                            // handlers below still check that the rank exists.
                                            var entity = ctx.getSource().getEntity();

                                            if (entity instanceof ServerPlayer player) {
                                                ServerLevel level = ctx.getSource().getLevel();

                                                var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                                // A caller with no organization, or whose
                                                // organization can no longer be found, gets an empty
                                                // suggestion list rather than an error.
                                                if (lotmData.getOrganization() == null) return builder.buildFuture();

                                                var organization = Organization.getOrganization(level, lotmData.getOrganization());

                                                if (organization == null) return builder.buildFuture();

                                                // Offers every key in the organization's ranks map,
                                                // in the map's own iteration order.
                                                for (String rank : organization.ranks.keySet()) {
                                                    builder.suggest(rank);
                                                }

                                                return builder.buildFuture();
                                            }

                                            return builder.buildFuture();
                                        })
                                        .then(Commands.literal("color")
                                                .then(Commands.argument("color", StringArgumentType.word())
                                                        .executes(ctx -> {
                                                            // Player-only gate as above.
                                                            var entity = ctx.getSource().getEntity();

                                                            if (entity instanceof ServerPlayer player) {
                                                                ServerLevel level = ctx.getSource().getLevel();
                                                                // The rank name is a single word, matching how
                                                                // add_rank creates ranks.
                                                                String rank = StringArgumentType.getString(ctx, "rank");
                                                                String hex = StringArgumentType.getString(ctx, "color");

                                                                // Same six-character RRGGBB rule as the other color
                                                                // branches.
                                                                if (hex.length() != 6) {
                                                                    ctx.getSource().sendFailure(Component.literal("Color is not valid, the color must be in RRGGBB format!"));
                                                                    return 0;
                                                                }

                                                                int color;
                                                                try {
                                                                    // Base-16 parse; for example "3366CC" becomes
                                                                    // 51*65536 + 102*256 + 204 = 3368652.
                                                                    color = Integer.parseInt(hex, 16);
                                                                } catch (NumberFormatException e) {
                                                                    ctx.getSource().sendFailure(Component.literal("Color is not valid, the color must be in RRGGBB format!"));
                                                                    return 0;
                                                                }

                                                                var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                                                if (lotmData.getOrganization() == null) {
                                                                    ctx.getSource().sendFailure(Component.literal("You are not in an organization!"));
                                                                    return 0;
                                                                }

                                                                var organization = Organization.getOrganization(level, lotmData.getOrganization());

                                                                if (organization == null) {
                                                                    ctx.getSource().sendFailure(Component.literal("The organization does not exist!"));
                                                                    return 0;
                                                                }

                                                                // Rank existence is checked before ownership. A
                                                                // non-owner who names a missing rank therefore sees
                                                                // "This rank does not exist!" rather than the
                                                                // permission message.
                                                                if (!organization.ranks.containsKey(rank)) {
                                                                    ctx.getSource().sendFailure(Component.literal("This rank does not exist!"));
                                                                    return 0;
                                                                }

                                                                if (!organization.getOwner().equals(player.getUUID())) {
                                                                    ctx.getSource().sendFailure(Component.literal("You do not have the permission to modify this!"));
                                                                    return 0;
                                                                }

                                                                // Mutates the Rank object held in the organization's
                                                                // map, then stores the whole organization back.
                                                                organization.ranks.get(rank).color = color;

                                                                Organization.updateOrganization(level, organization.getName(), organization);

                                                                // The message names the rank, and the text is shown
                                                                // in the new color.
                                                                ctx.getSource().sendSuccess(() -> Component.literal("Changed %s's title color".formatted(rank)).withStyle(s -> s.withColor(color)), false);

                                                                return 1;
                                                            }

                                                            return 0;
                                                        })
                                                )
                                        )

                                        .then(Commands.literal("title")
                                                .then(Commands.argument("title", StringArgumentType.greedyString())
                                                        .executes(ctx -> {
                                                            // Player-only gate as above.
                                                            var entity = ctx.getSource().getEntity();

                                                            if (entity instanceof ServerPlayer player) {
                                                                ServerLevel level = ctx.getSource().getLevel();
                                                                String rank = StringArgumentType.getString(ctx, "rank");
                                                                // Greedy, so the rank title may contain spaces,
                                                                // while the rank key itself stays one word.
                                                                String title = StringArgumentType.getString(ctx, "title");

                                                                var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                                                if (lotmData.getOrganization() == null) {
                                                                    ctx.getSource().sendFailure(Component.literal("You are not in an organization!"));
                                                                    return 0;
                                                                }

                                                                var organization = Organization.getOrganization(level, lotmData.getOrganization());

                                                                if (organization == null) {
                                                                    ctx.getSource().sendFailure(Component.literal("The organization does not exist!"));
                                                                    return 0;
                                                                }

                                                                // Existence is checked before ownership, in the same
                                                                // order as the rank color branch.
                                                                if (!organization.ranks.containsKey(rank)) {
                                                                    ctx.getSource().sendFailure(Component.literal("This rank does not exist!"));
                                                                    return 0;
                                                                }

                                                                if (!organization.getOwner().equals(player.getUUID())) {
                                                                    ctx.getSource().sendFailure(Component.literal("You do not have the permission to modify this!"));
                                                                    return 0;
                                                                }

                                                                // Replaces the rank's display title; the key in the
                                                                // ranks map is unchanged, so members assigned this
                                                                // rank keep it.
                                                                organization.ranks.get(rank).title = title;

                                                                Organization.updateOrganization(level, organization.getName(), organization);

                                                                // Confirms to the caller only, using the rank key
                                                                // and the new title.
                                                                ctx.getSource().sendSuccess(() -> Component.literal("Changed %s's title to %s".formatted(rank, title)), false);

                                                                return 1;
                                                            }

                                                            return 0;
                                                        })
                                                )
                                        )

                                        .then(Commands.literal("permission")
                                                .then(Commands.argument("permission", StringArgumentType.greedyString())
                                                        .suggests((context, builder) -> {
                                                            // Suggestions use each constant's toString, while
                                                            // validation below compares against name(). The two
                                                            // agree only while the enum does not override
                                                            // toString.
                                                            for (Organization.Permissions permission : Organization.Permissions.values()) {
                                                                builder.suggest(permission.toString());
                                                            }

                                                            return builder.buildFuture();
                                                        })
                                                        .executes(ctx -> {
                                                            // Player-only gate as above.
                                                            var entity = ctx.getSource().getEntity();

                                                            if (entity instanceof ServerPlayer player) {
                                                                ServerLevel level = ctx.getSource().getLevel();
                                                                String rank = StringArgumentType.getString(ctx, "rank");
                                                                // Greedy, so a typed value with spaces reaches the
                                                                // validation check intact and is rejected there,
                                                                // rather than being split into extra arguments.
                                                                String permission = StringArgumentType.getString(ctx, "permission");

                                                                var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                                                if (lotmData.getOrganization() == null) {
                                                                    ctx.getSource().sendFailure(Component.literal("You are not in an organization!"));
                                                                    return 0;
                                                                }

                                                                var organization = Organization.getOrganization(level, lotmData.getOrganization());

                                                                if (organization == null) {
                                                                    ctx.getSource().sendFailure(Component.literal("The organization does not exist!"));
                                                                    return 0;
                                                                }

                                                                // Rank existence is checked, then ownership, then
                                                                // the permission name.
                                                                if (!organization.ranks.containsKey(rank)) {
                                                                    ctx.getSource().sendFailure(Component.literal("This rank does not exist!"));
                                                                    return 0;
                                                                }

                                                                if (!organization.getOwner().equals(player.getUUID())) {
                                                                    ctx.getSource().sendFailure(Component.literal("You do not have the permission to modify this!"));
                                                                    return 0;
                                                                }

                                                                // Checking name() against every constant first keeps
                                                                // valueOf on the next line from throwing
                                                                // IllegalArgumentException for an unknown or
                                                                // differently cased name. For example, "invite" is
                                                                // refused if the constant is INVITE.
                                                                if (Arrays.stream(Organization.Permissions.values()).noneMatch(p -> p.name().equals(permission))) {
                                                                    ctx.getSource().sendFailure(Component.literal("This permission does not exist!"));
                                                                    return 0;
                                                                }

                                                                var perm = Organization.Permissions.valueOf(permission);

                                                                // Reads the rank's current value for this permission
                                                                // so the command can flip it; there is no explicit
                                                                // on/off argument.
                                                                var current = organization.ranks.get(rank).permissions.get(perm);

                                                                // Writes the inverse back. For example, INVITE
                                                                // stored as false becomes true, and running the same
                                                                // command again sets it back to false.
                                                                organization.ranks.get(rank).permissions.put(perm, !current);

                                                                Organization.updateOrganization(level, organization.getName(), organization);

                                                                // %b prints the new value as "true" or "false",
                                                                // computed from the same !current that was stored.
                                                                ctx.getSource().sendSuccess(() -> Component.literal("Changed %s's %s permission to %b".formatted(rank, permission, !current)), false);

                                                                return 1;
                                                            }

                                                            return 0;
                                                        })
                                                )
                                        )
                                )
                        )
                )

                .then(Commands.literal("add_rank")
                        .then(Commands.argument("rank", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Player-only gate as above.
                                    var entity = ctx.getSource().getEntity();

                                    if (entity instanceof ServerPlayer player) {
                                        ServerLevel level = ctx.getSource().getLevel();
                                        // A single word, so rank keys cannot contain spaces. This
                                        // matches the word() rank argument used by modify rank and
                                        // set_rank.
                                        String rank = StringArgumentType.getString(ctx, "rank");

                                        var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                        if (lotmData.getOrganization() == null) {
                                            ctx.getSource().sendFailure(Component.literal("You are not in an organization!"));
                                            return 0;
                                        }

                                        var organization = Organization.getOrganization(level, lotmData.getOrganization());

                                        if (organization == null) {
                                            ctx.getSource().sendFailure(Component.literal("The organization does not exist!"));
                                            return 0;
                                        }

                                        // Only the owner may add ranks.
                                        if (!organization.getOwner().equals(player.getUUID())) {
                                            ctx.getSource().sendFailure(Component.literal("You do not have the permission to modify this!"));
                                            return 0;
                                        }

                                        // Refusing an existing key keeps the put below from
                                        // replacing a configured Rank, with its color, title and
                                        // permissions, by a fresh default one.
                                        if (organization.ranks.containsKey(rank)) {
                                            ctx.getSource().sendFailure(Component.literal("This rank already exists!"));
                                            return 0;
                                        }

                                        // The new Rank starts with whatever defaults its
                                        // no-argument constructor sets. Colors, title and
                                        // permissions are then changed through the modify rank
                                        // branches.
                                        organization.ranks.put(rank, new Organization.Rank());

                                        Organization.updateOrganization(level, organization.getName(), organization);

                                        // Reports the new rank name to the caller only.
                                        ctx.getSource().sendSuccess(() -> Component.literal("Created rank %s".formatted(rank)), false);

                                        return 1;

                                    }

                                    return 0;
                                })
                        )
                )


                .then(Commands.literal("set_rank")
                        .then(Commands.argument("player", EntityArgument.player())
                                .suggests((ctx, builder) -> {
                                    // Replaces the default player-name completion with the names
                                    // of the caller's organization members.
                                    var entity = ctx.getSource().getEntity();

                                    if (entity instanceof ServerPlayer player) {
                                        ServerLevel level = ctx.getSource().getLevel();

                                        var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                        if (lotmData.getOrganization() == null) return builder.buildFuture();

                                        var organization = Organization.getOrganization(level, lotmData.getOrganization());

                                        // Suggests nothing when the caller has no organization or
                                        // it cannot be found.
                                        if (organization == null) return builder.buildFuture();

                                        for (UUID uuid : organization.getPlayers()) {
                                            // Looks each member UUID up in the server's online
                                            // player list. Offline members return null and are
                                            // skipped, which matches the player argument only
                                            // resolving online players.
                                            var member = level.getServer().getPlayerList().getPlayer(uuid);
                                            if (member == null) continue;
                                            builder.suggest(member.getGameProfile().getName());
                                        }

                                        return builder.buildFuture();
                                    }

                                    return builder.buildFuture();
                                })
                                .then(Commands.argument("rank", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // Rank-name suggestions for set_rank, built the same
                                            // way as those for modify rank.
                                            var entity = ctx.getSource().getEntity();

                                            if (entity instanceof ServerPlayer player) {
                                                ServerLevel level = ctx.getSource().getLevel();

                                                var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                                if (lotmData.getOrganization() == null) return builder.buildFuture();

                                                var organization = Organization.getOrganization(level, lotmData.getOrganization());

                                                if (organization == null) return builder.buildFuture();

                                                // Every key in the organization's ranks map is
                                                // offered.
                                                for (String rank : organization.ranks.keySet()) {
                                                    builder.suggest(rank);
                                                }

                                                return builder.buildFuture();
                                            }

                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> {
                                            // Player-only gate as above.
                                            var entity = ctx.getSource().getEntity();

                                            if (entity instanceof ServerPlayer player) {
                                                ServerLevel level = ctx.getSource().getLevel();
                                                String rank = StringArgumentType.getString(ctx, "rank");
                                                // Fails with a Brigadier error before any check here
                                                // if the name or selector matches no online player.
                                                var targetPlayer = EntityArgument.getPlayer(ctx, "player");

                                                var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                                if (lotmData.getOrganization() == null) {
                                                    ctx.getSource().sendFailure(Component.literal("You are not in an organization!"));
                                                    return 0;
                                                }

                                                var organization = Organization.getOrganization(level, lotmData.getOrganization());

                                                if (organization == null) {
                                                    ctx.getSource().sendFailure(Component.literal("The organization does not exist!"));
                                                    return 0;
                                                }

                                                // The target must be in the caller's organization's
                                                // member list. Setting a rank never adds anyone to
                                                // the organization.
                                                if (!organization.getPlayers().contains(targetPlayer.getUUID())) {
                                                    ctx.getSource().sendFailure(Component.literal("This player is not in your organization!"));
                                                    return 0;
                                                }

                                                if (!organization.ranks.containsKey(rank)) {
                                                    ctx.getSource().sendFailure(Component.literal("This rank does not exist!"));
                                                    return 0;
                                                }

                                                // Ownership is checked only after the target and
                                                // rank checks, so non-owners may see those errors
                                                // first.
                                                if (!organization.getOwner().equals(player.getUUID())) {
                                                    ctx.getSource().sendFailure(Component.literal("You do not have the permission to modify this!"));
                                                    return 0;
                                                }

                                                // Refusing the owner as target keeps the owner
                                                // without a playerRanks entry, which the invite
                                                // permission check relies on.
                                                if (organization.getOwner().equals(targetPlayer.getUUID())) {
                                                    ctx.getSource().sendFailure(Component.literal("You cannot change the owner's rank!"));
                                                    return 0;
                                                }

                                                // One rank per member: put replaces any earlier
                                                // assignment for this UUID.
                                                organization.playerRanks.put(targetPlayer.getUUID(), rank);

                                                Organization.updateOrganization(level, organization.getName(), organization);

                                                // Names the target by profile name and reports the
                                                // rank to the caller only.
                                                ctx.getSource().sendSuccess(() -> Component.literal("Changed %s's rank to %s".formatted(targetPlayer.getGameProfile().getName(), rank)), false);

                                                return 1;
                                            }

                                            return 0;
                                        })
                                )
                        )
                )

                .then(Commands.literal("toggle_chat")
                                .executes(ctx -> {
                                    // Player-only gate; this branch takes no arguments.
                                    var entity = ctx.getSource().getEntity();
                                    if (entity instanceof ServerPlayer player) {
                                        ServerLevel level = ctx.getSource().getLevel();
                                        var lotmData = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                                        // A caller with no organization cannot turn organization
                                        // chat on.
                                        if (lotmData.getOrganization() == null) {
                                            ctx.getSource().sendFailure(Component.literal("You are not in an organization!"));
                                            return 0;
                                        }

                                        var organization = Organization.getOrganization(level, lotmData.getOrganization());

                                        // The organization must still resolve before the chat flag
                                        // may be toggled, even though the flag lives in the
                                        // player's data.
                                        if (organization == null) {
                                            ctx.getSource().sendFailure(Component.literal("This organization has been deleted!"));
                                            return 0;
                                        }

                                        // Flips a flag stored in the player's own attachment. The
                                        // organization object is not modified, so no
                                        // updateOrganization call follows.
                                        lotmData.toggleOrganizationChat();

                                        // The flag is read after the toggle, so the message
                                        // reflects the new state. Sending it twice returns to the
                                        // starting state.
                                        ctx.getSource().sendSuccess(() -> Component.literal(
                                                lotmData.isOrganizationChat() ? "You are now chatting in organization chat" : "You are no longer chatting in organization chat"
                                        ).withStyle(ChatFormatting.GOLD), false);

                                        return 1;
                                    }
                                    // Reached only when the source is not a ServerPlayer.
                                    return 0;
                                })
                )
        );

    }
}

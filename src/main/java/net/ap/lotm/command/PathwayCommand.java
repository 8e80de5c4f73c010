/*
 * Builds the operator-only /pathway command tree, whose subcommands edit the ILotmData attached to
 * a player or entity, hand out potion and recipe items, or send a screen packet. Data-changing
 * branches read the attachment, mutate it, then serialize the whole of it into a
 * SyncLotmDataS2CPacket for the affected entity's client when that entity is a player, so mutation
 * must come before serialization. Ids are checked against PathwayRegistry and SequenceRegistry at
 * execution as well as in suggestions, because a typed id can bypass the suggestion list. Branches
 * return 1 on success and 0 when they bail out, sometimes silently.
 */
package net.ap.lotm.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.item.LotmPotionItem;
import net.ap.lotm.item.PotionRecipeItem;
import net.ap.lotm.networking.S2C.OpenScreenS2CPacket;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.pathway.Pathway;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Holds no fields; all work happens in the constructor, which registers the command on the given
 * dispatcher.
 */
public class PathwayCommand {
    public PathwayCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        // hasPermission(2) on the root gates every subcommand below it, so non-operator sources
        // can neither see nor run any of them.
        dispatcher.register(Commands.literal("pathway")
                .requires(c -> c.hasPermission(2))
                .then(Commands.literal("add")
                        .then(Commands.argument("pathway", ResourceLocationArgument.id())
                                .suggests((context, builder) ->  {
                                    // Suggests every registered pathway id except those whose path
                                    // is "none", in whatever namespace, matching the rejection in
                                    // the executes blocks below.
                                    for (ResourceLocation pathway : PathwayRegistry.PATHWAY_REGISTRY.keySet()) {
                                        if(pathway.getPath().equals("none"))continue;
                                        builder.suggest(pathway.toString());
                                    }
                                    return builder.buildFuture();
                                })
                                .then(Commands.argument("sequence", IntegerArgumentType.integer(0, 9))
                                        .suggests((context, builder) -> {
                                            // Suggests 0 through 9, the same inclusive range that
                                            // IntegerArgumentType.integer(0, 9) enforces, so a
                                            // value like 10 fails parsing before any executes
                                            // block runs.
                                            for (int i = 0; i < 10; i++) {
                                                builder.suggest(i);
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> {
                                            // getPlayer returns null for non-player sources such
                                            // as the console or a command block, and this branch
                                            // then returns 0 without a message.
                                            ServerPlayer player = ctx.getSource().getPlayer();
                                            if(player == null)return 0;
                                            ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
                                            ResourceLocation pathwayId = ResourceLocationArgument.getId(ctx, "pathway");
                                            // The lookup runs before validation and may give null
                                            // for an unknown id; the value is only used after the
                                            // containsKey check below passes.
                                            Pathway pathway = PathwayRegistry.PATHWAY_REGISTRY.get(pathwayId);
                                            int sequence = IntegerArgumentType.getInteger(ctx, "sequence");
                                            // Rejects both ids missing from the registry and
                                            // registered "none" pathways, e.g. a typed id whose
                                            // path is "none" exists in the map yet still fails
                                            // here.
                                            if(!PathwayRegistry.PATHWAY_REGISTRY.containsKey(pathwayId) || pathwayId.getPath().equals("none")) {
                                                ctx.getSource().sendFailure(Component.literal("Pathway %s does not exist".formatted(pathwayId.toString())));
                                                return 0;
                                            }
                                            // Only changes the executing player's own data; the
                                            // target branch below handles other entities.
                                            data.addPathway(pathway, sequence);
                                            // After any change the full serialized data is pushed
                                            // to the client, so its copy matches the server.
                                            PacketDistributor.sendToPlayer(player, new SyncLotmDataS2CPacket(data.serializeNBT(player.registryAccess())));
                                            // The true flag also broadcasts the message to other
                                            // operators, and the supplier defers building the
                                            // text.
                                            ctx.getSource().sendSuccess(() -> Component.literal("Added sequence %d of pathway %s to %s".formatted(sequence, pathway.name, player.getGameProfile().getName())), true);
                                            return 1;
                                        })
                                        .then(Commands.argument("target", EntityArgument.entity())
                                                .executes(ctx -> {
                                                    // The source must still be a player here; a console
                                                    // source returns 0 before the target is read.
                                                    ServerPlayer player = ctx.getSource().getPlayer();
                                                    if(player == null)return 0;
                                                    ResourceLocation pathwayId = ResourceLocationArgument.getId(ctx, "pathway");
                                                    Pathway pathway = PathwayRegistry.PATHWAY_REGISTRY.get(pathwayId);
                                                    Entity target = EntityArgument.getEntity(ctx, "target");
                                                    // Non-living targets, such as item entities, are
                                                    // rejected with 0 and no failure message.
                                                    if(!(target instanceof LivingEntity)) return 0;
                                                    // The attachment is read from the target, not from
                                                    // the executing player, so the living target is the
                                                    // one that gains the pathway.
                                                    ILotmData data =  target.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
                                                    int sequence = IntegerArgumentType.getInteger(ctx, "sequence");
                                                    if(!PathwayRegistry.PATHWAY_REGISTRY.containsKey(pathwayId) || pathwayId.getPath().equals("none")) {
                                                        ctx.getSource().sendFailure(Component.literal("Pathway %s does not exist".formatted(pathwayId.toString())));
                                                        return 0;
                                                    }
                                                    // For a living target that is not a player the data
                                                    // changes on the server only, since no sync packet
                                                    // is sent below.
                                                    data.addPathway(pathway, sequence);
                                                    // The target's data goes to the target's own client
                                                    if(target instanceof ServerPlayer targetPlayer) {
                                                        PacketDistributor.sendToPlayer(targetPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(targetPlayer.registryAccess())));
                                                    }
                                                    // Players are named by their profile name and other
                                                    // entities by their name.
                                                    ctx.getSource().sendSuccess(() -> Component.literal("Added sequence %d of pathway %s to %s".formatted(sequence, pathway.name, target instanceof ServerPlayer sPlayer ? sPlayer.getGameProfile().getName() : target.getName().getString())), true);
                                                    return 1;
                                                })
                                                
                                )
                                )
                        )
                )
                .then(Commands.literal("remove")
                        .then(Commands.argument("pathway", ResourceLocationArgument.id())
                                .suggests((context, builder) ->  {
                                    // Same suggestion filter as in add, hiding pathways whose path
                                    // is "none".
                                    for (ResourceLocation pathway : PathwayRegistry.PATHWAY_REGISTRY.keySet()) {
                                        if(pathway.getPath().equals("none"))continue;
                                        builder.suggest(pathway.toString());
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> {
                                    // remove takes no target, so it always edits the executing
                                    // player and returns 0 for non-player sources.
                                    ServerPlayer player = ctx.getSource().getPlayer();
                                    if(player == null)return 0;
                                    ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
                                    ResourceLocation pathwayId = ResourceLocationArgument.getId(ctx, "pathway");
                                    Pathway pathway = PathwayRegistry.PATHWAY_REGISTRY.get(pathwayId);
                                    if(!PathwayRegistry.PATHWAY_REGISTRY.containsKey(pathwayId) || pathwayId.getPath().equals("none")) {
                                        ctx.getSource().sendFailure(Component.literal("Pathway %s does not exist".formatted(pathwayId.toString())));
                                        return 0;
                                    }
                                    // Validation above ensures a registered pathway whose path is
                                    // not "none" reaches removePathway; what happens if the player
                                    // lacks it depends on ILotmData's implementation.
                                    data.removePathway(pathway);
                                    PacketDistributor.sendToPlayer(player, new SyncLotmDataS2CPacket(data.serializeNBT(player.registryAccess())));
                                    // The true flag broadcasts the message to operators, as in
                                    // add.
                                    ctx.getSource().sendSuccess(() -> Component.literal("Remove pathway %s from %s".formatted(pathway.name, player.getGameProfile().getName())), true);
                                    return 1;
                                })
                        )
                )
                .then(Commands.literal("test")
                        .executes(ctx -> {
                            // Needs a player source; getPlayer is called again for the packet and
                            // returns the same player already null-checked.
                            ServerPlayer player = ctx.getSource().getPlayer();
                            if(player == null)return 0;
                            // Sends the id "hermit_skill_tree" without a namespace, unlike the
                            // "lotm:" prefixed id in the hand animation command.
                            PacketDistributor.sendToPlayer(ctx.getSource().getPlayer(), new OpenScreenS2CPacket("hermit_skill_tree"));
                            return 1;
                        })
                )
                .then(Commands.literal("set")
                        .then(Commands.argument("sequence", ResourceLocationArgument.id())
                                .suggests(((context, builder) -> {
                                    // Suggests every registered sequence, including those of
                                    // non-standard pathways, unlike the potion and recipe
                                    // suggestions below.
                                    for(Sequence sequence : SequenceRegistry.SEQUENCE_REGISTRY) {
                                        builder.suggest(sequence.getId().toString());
                                    }
                                    return builder.buildFuture();
                                }))
                                .executes(ctx -> {
                                    ResourceLocation sequenceId = ResourceLocationArgument.getId(ctx, "sequence");
                                    ServerPlayer player = ctx.getSource().getPlayer();
                                    if(player == null) return 0;
                                    ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
                                    Sequence seq = SequenceRegistry.SEQUENCE_REGISTRY.get(sequenceId);
                                    // Unknown sequence ids return 0 with no failure message,
                                    // unlike the add and remove branches.
                                    if(seq == null) return 0;
                                    // The pathway and the sequence number both come from the
                                    // Sequence entry, so a single sequence id fixes both values;
                                    // this branch calls setPathway rather than addPathway.
                                    data.setPathway(seq.getPathway(), seq.getSequence());
                                    PacketDistributor.sendToPlayer(player, new SyncLotmDataS2CPacket(data.serializeNBT(player.registryAccess())));
                                    // The confirmation goes only to the edited player through
                                    // sendSystemMessage, not to the command source or other
                                    // operators.
                                    player.sendSystemMessage(Component.literal("Set %s's sequence to %s".formatted(player.getGameProfile().getName(), sequenceId.toString())));
                                    return 1;
                                })
                                .then(Commands.argument("entity", EntityArgument.entity())
                                        .executes(ctx -> {
                                            // This branch does not require a player source, so it
                                            // can run from the console or a command block.
                                            ResourceLocation sequenceId = ResourceLocationArgument.getId(ctx, "sequence");
                                            Entity entity = EntityArgument.getEntity(ctx, "entity");
                                            // Unlike add, any entity kind is accepted here and its
                                            // attachment is edited directly.
                                            ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
                                            Sequence seq = SequenceRegistry.SEQUENCE_REGISTRY.get(sequenceId);
                                            if(seq == null) return 0;
                                            data.setPathway(seq.getPathway(), seq.getSequence());
                                            // Only player targets get their client synced; other
                                            // entities keep the change on the server.
                                            if(entity instanceof ServerPlayer player) {
                                                PacketDistributor.sendToPlayer(player, new SyncLotmDataS2CPacket(data.serializeNBT(player.registryAccess())));
                                            }
                                            // The message goes to the command source; the pattern
                                            // variable player here is a fresh binding scoped to
                                            // this expression, apart from the one in the if above.
                                            ctx.getSource().sendSystemMessage(Component.literal("Set %s's sequence to %s".formatted(entity instanceof ServerPlayer player ? player.getGameProfile().getName() : entity.getName().getString(), sequenceId.toString())));
                                            return 1;
                                        })
                                )
                        )
                )
                .then(Commands.literal("reset_cooldowns")
                        .executes(ctx -> {
                            // Without an argument the executing player's cooldowns are reset, and
                            // a non-player source returns 0.
                            ServerPlayer player = ctx.getSource().getPlayer();
                            if(player == null) return 0;
                            ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
                            data.resetAllCooldowns();
                            PacketDistributor.sendToPlayer(player, new SyncLotmDataS2CPacket(data.serializeNBT(player.registryAccess())));
                            player.sendSystemMessage(Component.literal("Reset all cooldowns for %s".formatted(player.getGameProfile().getName())));
                            return 1;
                        })
                        .then(Commands.argument("player", EntityArgument.player())
                                .suggests((context, builder) -> {
                                    // Suggests the profile names of all online players, read from
                                    // the server's PlayerList at the time of the request.
                                    PlayerList playerList = context.getSource().getServer().getPlayerList();
                                    playerList.getPlayers().forEach(player -> {
                                        builder.suggest(String.valueOf(player.getGameProfile().getName()));
                                    });
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> {
                                    // EntityArgument.getPlayer resolves a selector or name to
                                    // exactly one online player and throws otherwise, which
                                    // Brigadier reports as a command failure.
                                    ServerPlayer player = EntityArgument.getPlayer(ctx, "player");
                                    ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
                                    data.resetAllCooldowns();
                                    PacketDistributor.sendToPlayer(player, new SyncLotmDataS2CPacket(data.serializeNBT(player.registryAccess())));
                                    // The confirmation is sent to the target player rather than to
                                    // the command source, so a console source receives no reply.
                                    player.sendSystemMessage(Component.literal("Reset all cooldowns for %s".formatted(player.getGameProfile().getName())));
                                    return 1;
                                })
                        )
                )
                .then(Commands.literal("potion")
                        .then(Commands.argument("sequence", ResourceLocationArgument.id())
                                .suggests((context, builder) -> {
                                    // Filters out sequences whose pathway is non-standard, since
                                    // such pathways have no potions and are rejected below anyway.
                                    for(Sequence sequence : SequenceRegistry.SEQUENCE_REGISTRY.stream().filter(s -> !s.getPathway().isNonStandard()).toList()) {
                                        builder.suggest(sequence.getId().toString());
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> {
                                    ResourceLocation sequenceId = ResourceLocationArgument.getId(ctx, "sequence");
                                    ServerPlayer player = ctx.getSource().getPlayer();
                                    if(player == null) return 0;
                                    Sequence sequence = SequenceRegistry.SEQUENCE_REGISTRY.get(sequenceId);
                                    // An unregistered id gives null and returns 0 with no message.
                                    if(sequence == null) return 0;
                                    // The non-standard check repeats the suggestion filter because
                                    // a typed id can name any registered sequence; it is the only
                                    // failure here with a message.
                                    if(sequence.getPathway().isNonStandard()) {
                                        ctx.getSource().sendFailure(Component.literal("None standard pathways do not have potions!"));
                                        return 0;
                                    }
                                    // LotmPotionItem.getPotion builds the stack from the Sequence
                                    // alone; no level is passed, unlike the recipe branch, which
                                    // needs one.
                                    ItemStack potion = LotmPotionItem.getPotion(sequence);
                                    // A full inventory gets it thrown at the player's feet, as /give does.
                                    if(!player.addItem(potion)) player.drop(potion, false);
                                    // The message goes to the player, who is also the source here,
                                    // and is not broadcast to operators.
                                    player.sendSystemMessage(Component.literal("Gained %s potion".formatted(sequence.getName())));
                                    return 1;
                                })
                        )
                )
                .then(Commands.literal("recipe")
                        .then(Commands.argument("sequence", ResourceLocationArgument.id())
                                .suggests((context, builder) -> {
                                    // Same non-standard filter as the potion suggestions.
                                    for(Sequence sequence : SequenceRegistry.SEQUENCE_REGISTRY.stream().filter(s -> !s.getPathway().isNonStandard()).toList()) {
                                        builder.suggest(sequence.getId().toString());
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> {
                                    ResourceLocation sequenceId = ResourceLocationArgument.getId(ctx, "sequence");
                                    ServerPlayer player = ctx.getSource().getPlayer();
                                    if(player == null) return 0;
                                    Sequence sequence = SequenceRegistry.SEQUENCE_REGISTRY.get(sequenceId);
                                    // Same checks as in potion: unknown ids return 0 silently and
                                    // non-standard pathways fail with a message.
                                    if(sequence == null) return 0;
                                    if(sequence.getPathway().isNonStandard()) {
                                        ctx.getSource().sendFailure(Component.literal("None standard pathways do not have recipes!"));
                                        return 0;
                                    }
                                    // The recipe is built with the level the command runs in,
                                    // taken from the source rather than from the player.
                                    ItemStack recipe = PotionRecipeItem.getPotionRecipe(ctx.getSource().getLevel(), sequence);
                                    // Falls back to dropping the item at the player when addItem
                                    // returns false, the same as in the potion branch.
                                    if(!player.addItem(recipe)) player.drop(recipe, false);
                                    player.sendSystemMessage(Component.literal("Gained %s potion recipe".formatted(sequence.getName())));
                                    return 1;
                                })
                        )
                )
                .then(Commands.literal("digest")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayer();
                            if(player == null) return 0;
                            ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
                            // Sets digestion to the fixed value 1000, which the message below
                            // reports as full digestion of the current potion.
                            data.setDigestion(1000);
                            // Synced after the change so the client sees the new digestion value.
                            PacketDistributor.sendToPlayer(player, new SyncLotmDataS2CPacket(data.serializeNBT(player.registryAccess())));
                            player.sendSystemMessage(Component.literal("Made %s fully digest their potion".formatted(player.getGameProfile().getName())));
                            return 1;
                        })
                )

        );

    }

}

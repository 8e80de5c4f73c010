// Stand-in for Minecraft's EntityArgument: only what the mod calls, with the selectors a player types.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * One entity or player: a player name, a UUID, or a selector @s (the source), @p (nearest player), @a (all players)
 * or @e (all entities), with the options type=id and limit=. As in the game, @a and @e need limit=1 where one entity
 * is expected.
 */
public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_ENTITY = new SimpleCommandExceptionType(
            new LiteralMessage("Only one entity is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType(
            new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS_ALLOWED = new SimpleCommandExceptionType(
            new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR_TYPE =
            new DynamicCommandExceptionType(type -> new LiteralMessage("Unknown selector type '" + type + "'"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_OPTION =
            new DynamicCommandExceptionType(option -> new LiteralMessage("Unknown option '" + option + "'"));
    public static final DynamicCommandExceptionType ERROR_INVALID_OPTION_VALUE =
            new DynamicCommandExceptionType(value -> new LiteralMessage("Invalid value '" + value + "'"));
    private static final ResourceLocation PLAYER_TYPE = ResourceLocation.withDefaultNamespace("player");

    private final boolean single;
    private final boolean playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    /**
     * Neither listSuggestions nor getExamples is overridden here, so typing offers no completions,
     * where Minecraft suggests player names and selectors.
     */
    public static EntityArgument entity() {
        return new EntityArgument(true, false);
    }

    public static EntityArgument player() {
        return new EntityArgument(true, true);
    }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<Entity> found = context.getArgument(name, Selector.class).find(context.getSource());
        if (found.isEmpty()) {
            throw NO_ENTITIES_FOUND.create();
        }
        if (found.size() > 1) {
            throw ERROR_NOT_SINGLE_ENTITY.create();
        }
        return found.get(0);
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<Entity> found = context.getArgument(name, Selector.class).find(context.getSource());
        found.removeIf(entity -> !(entity instanceof ServerPlayer));
        if (found.isEmpty()) {
            throw NO_PLAYERS_FOUND.create();
        }
        if (found.size() > 1) {
            throw ERROR_NOT_SINGLE_PLAYER.create();
        }
        return (ServerPlayer) found.get(0);
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        Selector selector = new Selector();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.read() : ' ';
            // Only s, p, a and e are accepted, while Minecraft also has @r for a random player.
            if ("spae".indexOf(kind) < 0) {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader, "@" + kind);
            }
            selector.kind = kind;
            if (reader.canRead() && reader.peek() == '[') {
                reader.skip();
                parseOptions(reader, selector);
            }
        } else {
            while (reader.canRead() && reader.peek() != ' ') {
                reader.skip();
            }
            String text = reader.getString().substring(start, reader.getCursor());
            try {
                selector.uuid = UUID.fromString(text);
            } catch (IllegalArgumentException e) {
                if (text.isEmpty() || text.length() > 16) {
                    reader.setCursor(start);
                    throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
                }
                selector.playerName = text;
            }
        }
        if (single && selector.maxResults() > 1) {
            reader.setCursor(start);
            throw (playersOnly ? ERROR_NOT_SINGLE_PLAYER : ERROR_NOT_SINGLE_ENTITY).createWithContext(reader);
        }
        if (playersOnly && selector.includesEntities()) {
            reader.setCursor(start);
            throw ERROR_ONLY_PLAYERS_ALLOWED.createWithContext(reader);
        }
        return selector;
    }

    private static void parseOptions(StringReader reader, Selector selector) throws CommandSyntaxException {
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            int keyStart = reader.getCursor();
            String key = reader.readUnquotedString();
            reader.skipWhitespace();
            if (!reader.canRead() || reader.peek() != '=') {
                reader.setCursor(keyStart);
                throw ERROR_UNKNOWN_OPTION.createWithContext(reader, key);
            }
            reader.skip();
            reader.skipWhitespace();
            int valueStart = reader.getCursor();
            while (reader.canRead() && reader.peek() != ',' && reader.peek() != ']') {
                reader.skip();
            }
            String value = reader.getString().substring(valueStart, reader.getCursor()).trim();
            reader.setCursor(valueStart);
            try {
                switch (key) {
                    // Any id is taken, even one no entity type has, which then matches nothing,
                    // while Minecraft rejects unknown types and also accepts !id and #tag.
                    case "type" -> selector.type = ResourceLocation.parse(value);
                    case "limit" -> {
                        selector.limit = Integer.parseInt(value);
                        if (selector.limit < 1) {
                            throw new IllegalArgumentException(value);
                        }
                    }
                    // Only type and limit exist here, while Minecraft also has options such as
                    // name, distance, tag, sort and gamemode.
                    default -> {
                        reader.setCursor(keyStart);
                        throw ERROR_UNKNOWN_OPTION.createWithContext(reader, key);
                    }
                }
            } catch (IllegalArgumentException e) {
                throw ERROR_INVALID_OPTION_VALUE.createWithContext(reader, value);
            }
            reader.setCursor(valueStart + value.length());
            reader.skipWhitespace();
            if (reader.canRead() && reader.peek() == ',') {
                reader.skip();
                reader.skipWhitespace();
            }
        }
        if (!reader.canRead()) {
            throw ERROR_UNKNOWN_OPTION.createWithContext(reader, "");
        }
        reader.skip();
    }

    /** A parsed name, UUID or selector, resolved against the server when the command runs. */
    public static class Selector {
        private char kind;
        private String playerName;
        private UUID uuid;
        private ResourceLocation type;
        private Integer limit;

        private int maxResults() {
            if (limit != null) {
                return limit;
            }
            return kind == 'a' || kind == 'e' ? Integer.MAX_VALUE : 1;
        }

        private boolean includesEntities() {
            return kind == 'e' && !PLAYER_TYPE.equals(type);
        }

        /**
         * No permission is checked here, while Minecraft refuses @ selectors, when the command
         * runs, for a source below permission level 2.
         */
        public List<Entity> find(CommandSourceStack source) {
            MinecraftServer server = source.getServer();
            List<Entity> found = new ArrayList<>();
            if (kind == 0) {
                if (uuid != null) {
                    for (ServerLevel level : server.getAllLevels()) {
                        Entity entity = level.getEntity(uuid);
                        if (entity != null) {
                            found.add(entity);
                        }
                    }
                } else {
                    ServerPlayer player = server.getPlayerList().getPlayerByName(playerName);
                    if (player != null) {
                        found.add(player);
                    }
                }
                return found;
            }
            if (kind == 's') {
                Entity entity = source.getEntity();
                if (entity != null && matches(entity)) {
                    found.add(entity);
                }
                return found;
            }
            if (kind == 'e') {
                for (ServerLevel level : server.getAllLevels()) {
                    for (Entity entity : level.getAllEntities()) {
                        if (entity.isAlive() && matches(entity)) {
                            found.add(entity);
                        }
                    }
                }
            } else {
                // Dead players are skipped here, while Minecraft's @a also selects dead ones.
                for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                    if (player.isAlive() && matches(player)) {
                        found.add(player);
                    }
                }
            }
            if (kind == 'p') {
                Vec3 from = source.getPosition();
                found.sort(Comparator.comparingDouble(entity -> entity.distanceToSqr(from)));
            }
            return new ArrayList<>(found.subList(0, Math.min(found.size(), maxResults())));
        }

        private boolean matches(Entity entity) {
            return type == null || type.equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
        }
    }
}

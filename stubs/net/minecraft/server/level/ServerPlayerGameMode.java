// Stand-in for Minecraft's ServerPlayerGameMode: the player's game mode and the abilities it grants.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    private GameType previousGameModeForPlayer;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    public GameType getPreviousGameModeForPlayer() {
        return previousGameModeForPlayer;
    }

    /** False when the player already is in that mode. */
    public boolean changeGameModeForPlayer(GameType gameType) {
        if (gameType == gameModeForPlayer) {
            return false;
        }
        setGameModeForPlayer(gameType, gameModeForPlayer);
        return true;
    }

    /** Sets the mode and the abilities that go with it: flight for creative and spectator, invulnerability too. */
    protected void setGameModeForPlayer(GameType gameType, GameType previous) {
        this.previousGameModeForPlayer = previous;
        this.gameModeForPlayer = gameType;
        Abilities abilities = player.getAbilities();
        boolean creative = gameType == GameType.CREATIVE;
        boolean spectator = gameType == GameType.SPECTATOR;
        abilities.mayfly = creative || spectator;
        abilities.flying = spectator || creative && abilities.flying;
        abilities.invulnerable = creative || spectator;
        abilities.instabuild = creative;
        abilities.mayBuild = gameType != GameType.ADVENTURE && !spectator;
    }

    public boolean isCreative() {
        return gameModeForPlayer == GameType.CREATIVE;
    }
}

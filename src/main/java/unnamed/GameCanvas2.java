package unnamed;

/**
 * Made anew for each game by MainCanvas.resetGameData; the game draws on MainCanvas alone.
 */
public final class GameCanvas2 {
}

package unnamed;

/**
 * Made anew for each game by MainCanvas.resetGameData; the game keeps no screens in it.
 */
public final class ScreenManager {
}

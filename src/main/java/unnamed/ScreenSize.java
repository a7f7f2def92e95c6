package unnamed;

/**
 * MainCanvas's name for the game state; it is the GameData the scene is built on.
 */
public final class ScreenSize extends GameData {
}

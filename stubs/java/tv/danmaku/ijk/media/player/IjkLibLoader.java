package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's IjkLibLoader: what would load the native libraries (there are none
 * here; the app passes null).
 */
public interface IjkLibLoader {
}

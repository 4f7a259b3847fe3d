package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's PauseOnScrollListener (library not served): pauses picture loading
 * while its gallery scrolls. The stand-in's picker loads no pictures; the app passes none.
 */
public abstract class PauseOnScrollListener {
}

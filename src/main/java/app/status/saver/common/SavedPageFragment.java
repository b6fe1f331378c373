/*
 * Lets a pager holder start or stop media on a page without knowing its concrete type.
 */
package app.status.saver.common;

/**
 * A page of the details screens: the page in front plays, its neighbours pause.
 */
public interface SavedPageFragment {

    void play();

    void pause();
}

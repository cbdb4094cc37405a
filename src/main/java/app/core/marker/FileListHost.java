package app.core.marker;

/**
 * The screen that shows one vault folder's files; InFolderAdapter opens files through it.
 */
public interface FileListHost {
}

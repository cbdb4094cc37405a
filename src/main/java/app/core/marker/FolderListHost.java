package app.core.marker;

/**
 * The screen that shows the vault folders; FolderAdapter opens a folder's sheet through it.
 */
public interface FolderListHost {
}

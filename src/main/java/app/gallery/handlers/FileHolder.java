/*
 * A mutable holder for a single File reference.
 */
package app.gallery.handlers;

import java.io.File;

public class FileHolder
{
    public File file;

    public FileHolder(File file)
    {
        this.file = file;
    }
}

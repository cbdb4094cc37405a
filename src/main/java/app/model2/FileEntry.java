/*
 * Holds one file's File object, path, name, selection flag and media or document type.
 */
package app.model2;

import java.io.File;

public class FileEntry {
    public Boolean selected;
    public File file;
    public FileType type;
    public String path;
    public String name;

    public enum FileType {
        IMAGE,
        VIDEO,
        AUDIO,
        PPS,
        PPT,
        PPTX,
        XLS,
        XLSX,
        PDF,
        DOC,
        DOCX,
        RTF,
        TXT
    }
}

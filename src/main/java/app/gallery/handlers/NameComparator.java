/*
 * Orders document items by name for sorting.
 */
package app.gallery.handlers;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.DocGallery;

import java.util.Comparator;

public class NameComparator implements Comparator<DocGallery.FileItem>
{
    public final DocGallery gallery;

    @Override
    public int compare(DocGallery.FileItem leftItem, DocGallery.FileItem rightItem) {
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
        return leftItem.name.compareTo(rightItem.name);
    }

    public NameComparator(DocGallery gallery)
    {
        this.gallery = gallery;
    }
}

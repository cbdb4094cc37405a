package app.gallery.handlers;

import com.brilalor.musicplayervault.galleryvault.secretvault.activities.DocGallery;

import java.util.Comparator;

/**
 * Orders DocGallery.FileItem entries by name. Any other element type makes the casts throw
 * ClassCastException.
 */
public class NameComparator implements Comparator
{
    public final DocGallery gallery;

    @Override
    public int compare(Object left, Object right) {
            DocGallery.FileItem leftItem = (DocGallery.FileItem) left;
            DocGallery.FileItem rightItem = (DocGallery.FileItem) right;
            // String.compareTo is case-sensitive, so uppercase names sort before lowercase ones.
            return leftItem.name.compareTo(rightItem.name);
        }

        public NameComparator(DocGallery gallery)
        {
            this.gallery = gallery;
        }
    }

/*
 * Callback for a finished selection of strings with an index, or for a cancel.
 */
package app.callback;

import java.util.ArrayList;

public interface ItemSelectionListener {
    void onItemsSelected(ArrayList<String> list, int index);
    void onCancel();
}

/*
 * A titled and subtitled group of ImageModel items. No defaults are set, so items starts null.
 */
package app.ui.decor;

import java.util.ArrayList;

import app.model.ImageModel;

public class Section {
    public String title;
    public String subtitle;
    public ArrayList<ImageModel> items;

}

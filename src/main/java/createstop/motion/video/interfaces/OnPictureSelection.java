/*
 * Callbacks for picture selection: the whole selection as models or as paths, or one path added to
 * or removed from it.
 */
package createstop.motion.video.interfaces;

import createstop.motion.video.model.SelectedPicturesModel;

import java.util.ArrayList;

public interface OnPictureSelection {
    public void onPictureSelect(ArrayList<SelectedPicturesModel> picturePath);
    public void onPictureSelectString(ArrayList<String> picturePath);
    public void onPictureSelectStringAdd(String picturePath);
    public void onPictureSelectStringRemove(String picturePath);
}

/*
 * Lets the user pick gallery images, optionally narrowed to one folder, and hands at least two
 * chosen paths to SelectImageActivity. On create, getAllFolders runs fn_photospath off the main
 * thread to collect one spinner entry per MediaStore image bucket, then attaches the spinner; each
 * spinner choice starts getAllPhotosSpinnerItem, which loads paths through GalleryData and swaps
 * them into allPhotoPath, the list the grid adapter shows. The adapter reports picks through the
 * OnPictureSelection add and remove callbacks, which keep arl_imgList and the bottom bar's count
 * in step. spinnerArray and spinnerArray_path are offset by one: entry 0 is "All" and entry i maps
 * to path i - 1.
 */
package createstop.motion.video.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import createstop.motion.video.R;
import createstop.motion.video.interfaces.OnPictureSelection;
import createstop.motion.video.model.PhotoModel;
import createstop.motion.video.model.SelectedPicturesModel;
import createstop.motion.video.ui.adapter.PhotoListAdapter;
import createstop.motion.video.utils.GalleryData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChoosePhotoActivity extends  AppCompatActivity {
    PhotoListAdapter photoListAdapter;
    /**
     * Backing list of the grid, shared with photoListAdapter; it is only replaced in place (clear
     * then addAll) so the adapter's reference stays valid.
     */
    ArrayList<PhotoModel> allPhotoPath = new ArrayList<>();
    RecyclerView photoListRv;
    /**
     * Selected paths in the order they were picked; sent to the next screen under
     * "image_list_paths".
     */
    ArrayList<String> arl_imgList = new ArrayList<>();
    TextView button_apply;
    LinearLayout ll_selection;
    TextView tv_selectedcount;
    Animation slidein_right, slideout_right;
     /**
      * Bucket IDs already turned into spinner entries, so each folder appears once.
      */
     ArrayList<String> bucketsID = new ArrayList<>();
    AppCompatSpinner directory_list_spinner;
    /**
     * Parent directory of the first qualifying image found in each bucket; index i belongs to
     * spinner entry i + 1.
     */
    List<String> spinnerArray_path = new ArrayList<>();
    /**
     * Folder display names shown in the spinner, with "All" at index 0 added before the scan
     * appends the rest.
     */
    List<String> spinnerArray = new ArrayList<>();
    ArrayAdapter<String> adapter;

    protected void setMyStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photo);
        setMyStatusBarColor(Color.parseColor("#f3f3f3"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        init();
        int spanCount = 3; // 3 columns
        this.getResources().getDimensionPixelSize(R.dimen.spacing);
        spinnerArray.add("All");

        adapter =new ArrayAdapter<String>(this, R.layout.spinner_item_view, spinnerArray);
        photoListAdapter = new PhotoListAdapter(this, allPhotoPath, arl_imgList, new OnPictureSelection() {
            @Override
            public void onPictureSelect(ArrayList<SelectedPicturesModel> picturePath) {
            }

            @Override
            public void onPictureSelectString(ArrayList<String> picturePath) {

            }

            @Override
            public void onPictureSelectStringAdd(String picturePath) {
                // Every add or remove recounts the list, so the bar appears with the first pick
                // and its number always equals the list size.
                ChoosePhotoActivity.this.arl_imgList.add(picturePath);
                if (ChoosePhotoActivity.this.arl_imgList.size()==0){
                    hideBottomBar();
                }else {
                    showBottomBar();
                    tv_selectedcount.setText("" + ChoosePhotoActivity.this.arl_imgList.size());
                }
            }

            @Override
            public void onPictureSelectStringRemove(String picturePath) {
                // Removes the first equal string; when the last pick is removed the size is 0 and
                // the bar slides away.
                ChoosePhotoActivity.this.arl_imgList.remove(picturePath);
                if (ChoosePhotoActivity.this.arl_imgList.size()==0){
                    hideBottomBar();
                }else {
                    showBottomBar();
                    tv_selectedcount.setText("" + ChoosePhotoActivity.this.arl_imgList.size());
                }
            }
        });
        photoListRv.setLayoutManager(new GridLayoutManager(this,spanCount));
        photoListRv.setAdapter(photoListAdapter);
        new getAllFolders().execute();
        button_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 0 or 1 picks the user only sees a toast and stays on this screen.
                if (arl_imgList.size()<2){
                    Toast.makeText(ChoosePhotoActivity.this, "Select at least 2 photos", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(ChoosePhotoActivity.this, SelectImageActivity.class);
                    intent.putStringArrayListExtra("image_list_paths", arl_imgList);
                    ChoosePhotoActivity.this.startActivity(intent);
                    // Finishing means going back from the next screen does not return to this
                    // picker.
                    ChoosePhotoActivity.this.finish();
                }
            }
        });
    }

    /**
     * Runs on getAllFolders' background thread and appends to spinnerArray and spinnerArray_path
     * without clearing them. Rows come back ordered by DATE_TAKEN, so a bucket's name and folder
     * path are taken from the first qualifying row in that order.
     */
    public void fn_photospath() {
        allPhotoPath.clear();
        String selection = null;
        String[] selectionArgs = null;
        Uri uri;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection =
                {
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME

                };

        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, selection, selectionArgs,
                MediaStore.Images.Media.DATE_TAKEN);

        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int column_index_folder_name = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int columnIndex_id = cursor.getColumnIndexOrThrow((MediaStore.Images.Media.BUCKET_ID));

        try {
            while (cursor.moveToNext()) {
                // A row is skipped if its bucket ID, folder name or file path is null, its bucket
                // was already added, or its bucket ID starts with ".".
                if (cursor.getString(columnIndex_id) != null && !bucketsID.contains(cursor.getString(columnIndex_id))
                        && !cursor.getString(columnIndex_id).startsWith(".")
                        && cursor.getString(column_index_folder_name) != null
                        && cursor.getString(column_index_data) != null) {
                    spinnerArray.add(cursor.getString(column_index_folder_name));

                    // For a file such as /storage/emulated/0/DCIM/Camera/a.jpg this stores
                    // /storage/emulated/0/DCIM/Camera, the folder later passed to GalleryData.
                    spinnerArray_path.add(new File(cursor.getString(column_index_data)).getParent());
                    bucketsID.add(cursor.getString(columnIndex_id));
                }

            }
        }catch (Exception e){}
        cursor.close();

    }
    public void init() {
        photoListRv = findViewById(R.id.photoListRv);
        ll_selection = findViewById(R.id.ll_selection);
        button_apply = findViewById(R.id.button_apply);
        tv_selectedcount = findViewById(R.id.tv_selectedcount);
        slidein_right = AnimationUtils.loadAnimation(this,R.anim.slide_up);
        slideout_right = AnimationUtils.loadAnimation(this,R.anim.slide_down);
        directory_list_spinner = findViewById(R.id.directory_list_spinner);

    }
    public void Back(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }
    /**
     * Acts only when the bar is visible, so repeated calls do not replay the slide-out animation.
     */
    private void hideBottomBar(){
        if (ll_selection.getVisibility() == View.VISIBLE){
            ll_selection.setVisibility(View.GONE);
            ll_selection.startAnimation(slideout_right);
        }
    }
    private void showBottomBar(){
        // Both GONE and INVISIBLE count as hidden, so the slide-in plays only on the change to
        // visible.
        if (ll_selection.getVisibility() == View.GONE || ll_selection.getVisibility() == View.INVISIBLE){
            ll_selection.setVisibility(View.VISIBLE);
            ll_selection.startAnimation(slidein_right);
        }
    }

    /**
     * Loads the grid for one spinner entry; position is the spinner index, with 0 meaning all
     * images.
     */
    private class getAllPhotosSpinnerItem extends AsyncTask<Void, Void, Void> {
        int position;
        // Filled off the main thread; the grid's list takes it over in onPostExecute.
        ArrayList<PhotoModel> photos = new ArrayList<>();
        public getAllPhotosSpinnerItem(int position){
            this.position = position;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the grid is emptied while the
            // folder is scanned.
            allPhotoPath.clear();
            photoListAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Position 0 scans from the external storage root; otherwise, for example, position 2
            // reads spinnerArray_path.get(1), the second folder found.
            if (position == 0) {
                photos.addAll(new GalleryData().getAllImagePaths(ChoosePhotoActivity.this, Environment.getExternalStorageDirectory().getAbsolutePath()));
            } else {
                photos.addAll(new GalleryData().getAllImagePaths(ChoosePhotoActivity.this, spinnerArray_path.get(position - 1)));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Clearing again keeps only this task's results, even if an earlier task's results
            // were added after this task's onPreExecute.
            allPhotoPath.clear();
            allPhotoPath.addAll(photos);
            photoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the folder list in the background, then wires the spinner on the main thread once the
     * lists are filled.
     */
    private class getAllFolders extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            fn_photospath();
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Attaching the adapter normally makes the spinner report its initial selection, entry
            // 0, which loads "All" through the listener below.
            directory_list_spinner.setAdapter(adapter);
            directory_list_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    new getAllPhotosSpinnerItem(i).execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            adapter.notifyDataSetChanged();
        }
    }
}

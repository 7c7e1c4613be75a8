/*
 * Shows every progress photo from AppUtils.listAllPhotos in a three-column grid and lets the user
 * take new ones with the camera. Storage permission gates both listing (request code 7) and
 * capturing (request code 6), and the answer arrives in onRequestPermissionsResult. A capture
 * first creates the target file, hands its content URI to the camera and keeps its path in
 * pendingPhotoPath. onActivityResult then either relists on success or deletes that file
 * otherwise. Tapping a photo opens ProgressPicActivity with its path and position, and the list is
 * refreshed again in onResume.
 */
package com.ixterex.workit.bodystats;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.backup.ExportFiles;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.util.AppUtils;
import com.ixterex.workit.util.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProgressPicGalleryFragment extends Fragment {

    public static String TAG = "ProgressPicGallery";

    private View rootView;

    private RecyclerView galleryRecycler;

    private ProgressPicAdapter adapter;

    private List<File> photoFiles = new ArrayList<>();

    private TextView emptyText;

    /**
     * Absolute path of the file the camera is writing to; it is set before launch and read when
     * the result comes back.
     */
    private String pendingPhotoPath;

    private Uri pendingPhotoUri;

    private FloatingActionButton addButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            // Code 7 comes from onCreateView. When it is denied, control falls into case 6, whose
            // identical check also fails, so nothing runs.
            case 7: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoFiles = AppUtils.listAllPhotos();
                    adapter.setPhotos(photoFiles);
                    break;
                }
            }
            // Code 6 comes from requestCameraAndCapture; once it is granted, the camera starts.
            case 6: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Starts capture at once when storage permission is held; otherwise it asks, and capture
     * continues in onRequestPermissionsResult.
     */
    public void requestCameraAndCapture() {
        if (PermissionHelper.hasStoragePermission(getActivity())) {
            launchCamera();
        }
        else {
            String[] permissions = new String[1];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            requestPermissions(permissions,
                    6);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        final AppCompatActivity act = (AppCompatActivity) getActivity();

        // Shows the up arrow instead of the drawer icon while the gallery is on screen.
        act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);

        act.setTitle("Progress Pictures");

        final View progressRootView = inflater.inflate(R.layout.fragment_progress_pic_gallery, container, false);

        rootView = progressRootView;

        if (rootView != null) {
            // The FAB's click handler is attached once the root view is laid out, and attached
            // again on every later layout pass.
            rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    addButton = (FloatingActionButton) progressRootView.findViewById(R.id.fab);

                    addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                requestCameraAndCapture();
                        }
                    });
                }
            });
        }

        emptyText = (TextView) rootView.findViewById(R.id.empty_view);

        adapter = new ProgressPicAdapter(getActivity());

        // Without permission the grid stays empty and shows a message explaining why, until the
        // request is granted.
        if (PermissionHelper.hasStoragePermission(getActivity())) {
            photoFiles = AppUtils.listAllPhotos();
            adapter.setPhotos(photoFiles);
        }

        else {
            String[] permissions = new String[1];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            requestPermissions(permissions, 7);
            emptyText.setText("Storage Permission is required to view and take progress pics");
        }

        galleryRecycler = (RecyclerView) rootView.findViewById(R.id.progressPicRecyclerView);
        galleryRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        galleryRecycler.setHasFixedSize(true);

        galleryRecycler.setAdapter(adapter);
        galleryRecycler.setNestedScrollingEnabled(false);

        // photoFiles is read at tap time and is the same list last given to the adapter, so the
        // position matches the tapped cell.
        adapter.setOnItemClickListener(new ItemTapListener() {
            @Override
            public void onItemTap(View v, int position) {
                Intent startIntent = new Intent(getContext(), ProgressPicActivity.class);

                startIntent.putExtra("startingPath", photoFiles.get(position).getPath());
                startIntent.putExtra("position", position);

                startActivity(startIntent);
            }
        });

        // 2 dp converted to pixels; for example, 6 px at a density of 3.0.
        int spacing = Math.round(2 * getResources().getDisplayMetrics().density);

        galleryRecycler.addItemDecoration(new GridSpacingDecoration(3, spacing, false));

        return rootView;
    }

    /**
     * Does nothing if no app handles image capture or if the target file cannot be created.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {

            File photoFile = null;

            // Create the File where the photo should go
            try {
                photoFile = AppUtils.createImageFile();
                pendingPhotoPath = photoFile.getAbsolutePath();

            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e(TAG, ex.getMessage());
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The file is shared through the app's FileProvider authority, and EXTRA_OUTPUT
                // makes the camera write the full image there.
                pendingPhotoUri = ExportFiles.getUriForFile(getContext(), "com.ixterex.workit.backup.WorkitFileProvider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoUri);
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on the result code first: any result other than OK, for any request code,
        // deletes the pending file and clears the path.
        switch(resultCode) {

            case Activity.RESULT_OK:
                switch(requestCode) {
                    case 0:
                        onPhotoCaptured(data);
                        break;
                }
                break;
            default:
                if (pendingPhotoPath != null) {
                    File file = new File(pendingPhotoPath);
                    pendingPhotoPath = null;
                    file.delete();
                }
                break;
        }
    }

    private void onPhotoCaptured(Intent data) {

        photoFiles = AppUtils.listAllPhotos();
        adapter.setPhotos(photoFiles);

        // The list is rebuilt from disk so the new photo appears, and the pending path is then
        // passed to AppUtils.scanMediaFile.
        AppUtils.scanMediaFile(getActivity(), pendingPhotoPath);

    }

    @Override
    public void onResume(){
        // adapter is null until onCreateView runs; refreshing here shows photos added or removed
        // while this fragment was not resumed.
        if (adapter != null) {
            if (PermissionHelper.hasStoragePermission(getActivity())) {
                photoFiles = AppUtils.listAllPhotos();
                adapter.setPhotos(photoFiles);
            }
        }
        super.onResume();
    }
}

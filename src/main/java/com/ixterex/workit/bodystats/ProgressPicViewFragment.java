/*
 * Shows one progress photo at full size, from the file path in the "path" argument, with buttons
 * to share or delete it. The path is turned into a content URI through the app's FileProvider
 * authority, and that URI feeds both Glide and the share intent. Deleting asks for confirmation
 * through ConfirmDialog and, once confirmed, removes the file, rescans it and leaves the screen
 * with a back press.
 */
package com.ixterex.workit.bodystats;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixterex.workit.R;
import com.ixterex.workit.backup.ExportFiles;
import com.ixterex.workit.callbacks.FragmentNavigator;
import com.ixterex.workit.dialogs.ConfirmDialog;
import com.ixterex.workit.util.AppUtils;

import java.io.File;

public class ProgressPicViewFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();

        // Arguments must be set and must hold "path"; a missing value gives null, and new
        // File(null) throws NullPointerException.
        final String path = args.getString("path", null);

        File imageFile = new File(path);

        final Uri imageUri = ExportFiles.getUriForFile(getContext(), "com.ixterex.workit.backup.WorkitFileProvider", imageFile);

        rootView = inflater.inflate(R.layout.fragment_progress_pic, container, false);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.fullSizeProgressPic);
        ImageButton deleteButton = (ImageButton) rootView.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePhoto(path);

            }
        });

        // Sends the content URI as an image stream, with a subject and a store link as text,
        // through a chooser.
        final ImageButton shareButton = (ImageButton) rootView.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "WORKIT for android");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.ixterex.workit");
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "Share images to.."));
            }
        });

        // A thumbnail at 10% size shows first while the full image loads; only transformed results
        // are cached on disk, and the memory cache is skipped.
        Glide.with(this)
                .load(imageUri)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)
                .into(imageView);

        return rootView;
    }

    private void deletePhoto(final String photoPath) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ConfirmDialog dialog = new ConfirmDialog();

        dialog.putDialogArgs(null, "Delete", "Delete", "Cancel", "Are you sure you want to delete this photo?");
        // Only showFragmentWithTag acts: it deletes the file, passes the path to
        // AppUtils.scanMediaFile after the delete, dismisses the dialog and goes back.
        dialog.setListener(new FragmentNavigator() {
            @Override
            public void showFragment(DialogFragment previousFragment) {

            }

            @Override
            public void showFragmentWithTag(DialogFragment dialogFragment, String tag) {

                File photoFile = new File(photoPath);
                photoFile.delete();
                AppUtils.scanMediaFile(getActivity(), photoPath);

                dialogFragment.dismiss();
                // Leaves the viewer after deletion, because the file it shows no longer exists.
                getActivity().onBackPressed();
            }
        });
        dialog.show(fm, "MessageDialog");
    }
}

/*
 * Opens a dialog without a title bar that shows one image loaded by Glide from a URL. The image is
 * the dialog's whole content, and tapping it closes the dialog.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one picture (a question's or an option's) enlarged; a tap closes it.
 */
public class ImageDisplayDialogFragment extends BaseDialog {

    private static final String URL = "url";

    public static void showImage(AppCompatActivity activity, String url) {
        ImageDisplayDialogFragment dialog = new ImageDisplayDialogFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "ImageDisplayDialogFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with no layout; adjustViewBounds lets the view resize to keep the image's
        // aspect ratio.
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The URL comes from the arguments set in showImage, so the dialog has to be opened
        // through it; Glide loads the image asynchronously.
        Glide.with(getContext()).load(getArguments().getString(URL)).into(imageView);
        return imageView;
    }
}

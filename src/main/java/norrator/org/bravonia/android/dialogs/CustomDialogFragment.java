/*
 * Shows a loading dialog with an animated GIF loaded by Glide and a message that setMessage stores
 * before the view is created. It overrides dismiss to allow state loss, and it guards show against
 * a finishing or destroyed host activity, relying on the Context captured in onAttach.
 */
package norrator.org.bravonia.android.dialogs;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.bravonia.norrator.android.R;

public class CustomDialogFragment extends BaseDialog {
    ImageView imageView;
    TextView tvMessage;
    private Context mContext;
    /**
     * Read once in onCreateView, so a later setMessage does not update a dialog already on screen.
     */
    private String message;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialogfragment,container,false);
        imageView = view.findViewById(R.id.dialogimage);
        tvMessage = view.findViewById(R.id.dialogMessage);
        // Uses the Context from onAttach; SOURCE disk caching keeps the original GIF data.
        Glide.with(mContext).load(R.drawable.loading).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        tvMessage.setText(message);
        return view;
    }

    public void setMessage(String msg){
        message = msg;
    }

    @Override
    public void dismiss() {
        // Every dismiss goes through here, so callers can close the dialog even after the host has
        // saved its state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // mContext is set only in onAttach, so a dialog not shown before has none and is shown; -1
        // is returned when the activity it was shown in is finishing or destroyed.
        FragmentActivity activity = (FragmentActivity) mContext;
        if (activity != null && activity.isFinishing()){
            return -1;
        }else if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()){
            return -1;
        }

        // Any exception from the base show is printed, and 0 is returned in place of a back stack
        // id.
        try {
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        mContext = context;
        super.onAttach(context);
    }
}

package norrator.org.bravonia.android.customcontrols;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The controller view the intro video screen makes for its player; the style number says which
 * controls it carries.
 */
public class VideoControllerView extends FrameLayout {

    private final int style;

    public VideoControllerView(Context context, int style) {
        super(context);
        this.style = style;
    }
}

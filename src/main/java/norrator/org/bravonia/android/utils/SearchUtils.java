/*
 * Configures a menu item's SearchView: it sets the optional hint, makes the search plate
 * transparent, tints the search icon and text colours, and links the view to the calling
 * activity's searchable configuration.
 */
package norrator.org.bravonia.android.utils;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.facebook.R;

public class SearchUtils {

  public static SearchView setUpSearchView(
      Activity activity, MenuItem searchMenuItem, String hint) {
    SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
    // The cast needs the menu item's action view to be an androidx SearchView; a null hint leaves
    // the view's existing hint in place.
    SearchView searchView = (SearchView) searchMenuItem.getActionView();
    if(hint != null) {
      searchView.setQueryHint(hint);
    }
    searchView.findViewById(R.id.search_plate)
        .setBackgroundColor(Color.TRANSPARENT);
    ImageView searchButtonImage = (ImageView) searchView.findViewById(R.id.search_button);
    EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
    searchButtonImage.setColorFilter(ContextCompat.getColor(activity ,pub.devrel.easypermissions.R.color.colorPrimary));
    editText.setTextColor(Color.BLACK);
    editText.setHintTextColor(Color.GRAY);

    // Assumes current activity is the searchable activity

    searchView.setSearchableInfo(
        searchManager.getSearchableInfo(activity.getComponentName()));

    return searchView;
  }
}

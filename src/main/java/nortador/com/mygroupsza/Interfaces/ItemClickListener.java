/*
 * Callback for a tap on a list item, giving the view and its position.
 */
package nortador.com.mygroupsza.Interfaces;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}

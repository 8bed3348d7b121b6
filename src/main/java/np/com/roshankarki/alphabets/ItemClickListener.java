/*
 * Opens the Alphabet screen for the tapped grid cell. It copies that position's four resource ids
 * from the list built in Main into intent extras under the keys Alphabet reads.
 */
package np.com.roshankarki.alphabets;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final Main activity;
    private final ArrayList<HashMap<String, Integer>> list;

    ItemClickListener(Main activity, ArrayList<HashMap<String, Integer>> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        Intent intent = new Intent(activity,Alphabet.class);
        // The grid position indexes the list directly, so each cell opens the word stored at the
        // same position in Main's list.
        intent.putExtra("image",list.get(position).get("image"));
        intent.putExtra("sound",list.get(position).get("sound"));
        intent.putExtra("text", list.get(position).get("text"));
        intent.putExtra("soundMark",list.get(position).get("soundMark"));
        activity.startActivity(intent);
    }
}

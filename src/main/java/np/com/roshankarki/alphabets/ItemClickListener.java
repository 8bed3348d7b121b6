package np.com.roshankarki.alphabets;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final Main activity;
    private final ArrayList list;

    /**
     * list is the one built in Main, and grid positions index it directly, so both orders must
     * agree.
     */
    ItemClickListener(Main activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {

        Intent intent = new Intent(activity,Alphabet.class);
        // The values are Integer resource ids, which Alphabet reads back with getInt.
        intent.putExtra("image",(Serializable)(((HashMap)list.get(position)).get("image")));
        intent.putExtra("sound",(Serializable)(((HashMap)list.get(position)).get("sound")));
        intent.putExtra("text", (Serializable)(((HashMap)list.get(position)).get("text")));
        intent.putExtra("soundMark",(Serializable)(((HashMap)list.get(position)).get("soundMark")));
        activity.startActivity(intent);
    }
}

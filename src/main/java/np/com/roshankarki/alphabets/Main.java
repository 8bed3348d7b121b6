/*
 * Builds the start screen. For each of the 26 words it looks up the drawable, raw, string and
 * array resources that share the word's name and collects their ids. It then sets the title font
 * and fills the grid through ImageAdapter, handing the id list to ItemClickListener for clicks.
 */
package np.com.roshankarki.alphabets;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import np.com.roshankarki.alphabets.adapter.ImageAdapter;

public class Main extends Activity {
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        ArrayList<HashMap<String,Integer>> data = new ArrayList<HashMap<String,Integer>>();
        // ItemClickListener indexes the list built from these names by grid position, so this
        // order decides which word each grid cell opens.
        String[] list = {
                "apple","boy","cat","dog","egg","frog","girl","hen",
                "ink","jam","kite","lion","man","nurse","orange","panda",
                "queen","rat","sun","tiger","umbrella","van","woman","xylophone",
                "yak","zebra"
        };
        for(String name : list){
           HashMap<String,Integer> hm = new HashMap<String, Integer>();
           // getIdentifier returns 0 when no resource has that name and type, so each word needs
           // all four resources under its own name for a real id to be stored.
           hm.put("image",getResources().getIdentifier(name, "drawable", getPackageName()));
           hm.put("sound", getResources().getIdentifier(name,"raw",getPackageName()));
           hm.put("text", getResources().getIdentifier(name, "string", getPackageName()));
           hm.put("soundMark", getResources().getIdentifier(name, "array", getPackageName()));
           data.add(hm);
        }


        Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/Pacifico.ttf");
        TextView textView = findViewById(R.id.title1);
        textView.setTypeface(typeFace);
		final GridView gridview = findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter(this));
		gridview.setOnItemClickListener(new ItemClickListener(this,data));
    }
}

/*
 * Shows a fullscreen list of four app entries, each with an icon, title, description and download
 * icon, and opens the store details page for the tapped entry. The list data lives in four
 * parallel arrays on the activity that the inner adapter reads directly, so the arrays must be
 * filled before the adapter is attached to the ListView. Clicks are mapped to store URIs by row
 * position, not by the array contents.
 */
package tw.alvenor.free.auto.fortunename;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class AdvActivity extends Activity {
    ListView listView;
    AppListAdapter adapter = null;
    /**
     * Parallel to titles, descriptions and downloadIcons: index i of each array describes list row
     * i.
     */
    int[] icons;
    String[] titles;
    String[] descriptions;
    int[] downloadIcons;

    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener(){

        public void onItemClick(AdapterView<?> parent, View view, int position,

                                long id) {
            Intent it;
            // Positions 0, 1 and 2 each have their own URI, and every other position falls through
            // to the last one. Reordering the arrays in onCreate without reordering these branches
            // would send a row to the wrong store page.
            if (position==0){
                it= new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=your.exampledev.rainbow.draw"));
            }else if (position==1){
                it= new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=your.exampledev.stamp.draw"));
            }else if (position==2)
            {
                it= new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=your.exampledev.album.draw"));
            }
            else
            {
                it= new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=your.exampledev.FingerDraw"));
            }
            // If no installed app handles the market URI, the exception is swallowed and the tap
            // has no visible effect.
            try {
                startActivity(it);
            } catch (ActivityNotFoundException e) {
            }
        }};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.album_menu);
        // The adapter can be built before the arrays exist because it only reads them when the
        // ListView asks for rows, which first happens after setAdapter at the end of this method.
        adapter = new AppListAdapter(this);
        listView=(ListView) findViewById(R.id.listView1);
        listView.setOnItemClickListener(itemClickListener);

        icons = new int[] {
                R.drawable.launcherrainbow,
                R.drawable.launcherstamp,
                R.drawable.launcheralbum,
                R.drawable.launcherguess
        };

        titles = new String [] {
                this.getString(R.string.str_appa),
                this.getString(R.string.str_appb),
                this.getString(R.string.str_appc),
                this.getString(R.string.str_appd)
        };

        descriptions = new String [] {
                this.getString(R.string.str_appdescripta),
                this.getString(R.string.str_appdescriptb),
                this.getString(R.string.str_appdescriptc),
                this.getString(R.string.str_appdescriptd)
        };

        downloadIcons = new int[] {
                R.drawable.download,
                R.drawable.download,
                R.drawable.download,
                R.drawable.download
        };

        listView.setAdapter(adapter);
    }


    public class AppListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public AppListAdapter(Context context){
            inflater=LayoutInflater.from(context);
        }

        public int getCount() {
            // The row count comes from titles alone, so icons, descriptions and downloadIcons must
            // be at least as long or getView will throw for the extra rows.
            return titles.length;
        }

        public Object getItem(int position) {
            return titles[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call and convertView is never reused; with a
            // null parent, the root layout's layout params from the XML are not applied.
            View v=inflater.inflate(R.layout.mylayout, null);

            ImageView imgLogo=(ImageView) v.findViewById(R.id.imgLogoa);
            TextView txtName=(TextView) v.findViewById(R.id.txtNamea);
            TextView txtDescription=(TextView) v.findViewById(R.id.txtengNamea);
            ImageView imgDownload=(ImageView) v.findViewById(R.id.imgCoine);

            imgLogo.setImageResource(icons[position]);
            txtName.setText(titles[position]);
            txtDescription.setText(descriptions[position]);
            imgDownload.setImageResource(downloadIcons[position]);

            return v;

        }

    }
}

/*
 * Lists the titles of MainMenuActivity's song list, which must exist before this screen opens. A
 * tap ends the screen with result code 999 and the "songIndex" extra set to the tapped row.
 */
package lanrito.tunneltothementalplane.contexts;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

/** Lists the songs; a tap returns the song's index with result code 999. */
public class PlayListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> titles = new ArrayList<>();
        // The titles keep the order of songsList, so a row's position is also the song's index.
        for (HashMap<String, String> song : MainMenuActivity.musicHandlerRadio.songsList)
            titles.add(song.get("songTitle"));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(999, new Intent().putExtra("songIndex", position));
            finish();
        });
        setContentView(list);
    }
}

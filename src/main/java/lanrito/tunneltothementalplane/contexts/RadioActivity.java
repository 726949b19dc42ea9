/*
 * Shows fifty rows, "Channel 0" to "Channel 49". A tap stores the row position as the channel
 * preference and turns on the radio preference, then closes the screen. No playback starts here;
 * other code reads the stored values.
 */
package lanrito.tunneltothementalplane.contexts;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import lanrito.tunneltothementalplane.animation.SettingsHandlerAFX;

/** Lists the radio channels; a tap stores the channel and turns the radio on. */
public class RadioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> channels = new ArrayList<>();
        // With fifty rows, the stored channel ranges from "0" to "49".
        for (int i = 0; i < 50; i++)
            channels.add("Channel " + i);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, channels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The channel is stored as a string, for example row 7 gives "7"; apply updates the
            // preferences in memory at once and writes them to disk later.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(SettingsHandlerAFX.PREFERENCE_channel, String.valueOf(position))
                    .putBoolean(SettingsHandlerAFX.PREFERENCE_radioOn, true)
                    .apply();
            finish();
        });
        setContentView(list);
    }
}

/*
 * Home screen that sends the player to the other screens: continue the current game, browse
 * levels, load a random bundled level, import level text, show credits, or open the app's market
 * page. The continue button reads the shared GridState.remainingHexes both for its colour and on
 * each click, so when zero hexes remain it shows grey and only toasts. The random button fills the
 * shared grid through GridGenerator before starting ActivityPlay, which then plays whatever
 * GridState holds.
 */
package com.zalbefen.sixcells;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import info.hoang8f.widget.FButton;

import java.io.IOException;

public class ActivityHomescreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen);
        final FButton button_continue = (FButton) findViewById(R.id.button_continue);
        final Button button_levels = (Button) findViewById(R.id.button_levels);
        final Button button_random = (Button) findViewById(R.id.button_random);
        final Button button_load_level = (Button) findViewById(R.id.button_import_level);
        final Button button_credit = (Button) findViewById(R.id.button_credit);
        final Button button_rate = (Button) findViewById(R.id.button_rate);

        // Grey button and shadow when no hexes remain, orange otherwise; onResume repeats this so
        // the colour follows the count after returning from play.
        if(GridState.remainingHexes == 0)
        {
            button_continue.setButtonColor(Color.rgb(149, 165, 166));
            button_continue.setShadowColor(Color.rgb(127,140,141));
        }
        else{
            button_continue.setButtonColor(Color.rgb(255,140,0));
            button_continue.setShadowColor(Color.rgb(201,119,0));
        }
        button_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read again at click time rather than captured here, since a game
                // played after onCreate can change it.
                if(GridState.remainingHexes == 0)
                {
                    Toast.makeText(ActivityHomescreen.this.getApplicationContext(), "unavailable",
                            Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(ActivityHomescreen.this.getApplicationContext(), "continue",
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ActivityHomescreen.this.getApplicationContext(), ActivityPlay.class);
                    ActivityHomescreen.this.startActivity(intent);
                }


            }
        });
        button_levels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ActivityHomescreen.this.getApplicationContext(), "Select a Level",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ActivityHomescreen.this.getApplicationContext(), SectionListActivity.class);
                ActivityHomescreen.this.startActivity(intent);
            }
        });

        button_load_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHomescreen.this.startActivity(new Intent(
                                ActivityHomescreen.this.getApplicationContext(),
                                ActivityImportText.class)
                );
            }
        });

        button_random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] paths = new String[0];
                try {
                    paths = getAssets().list("levels");
                    int length = paths.length;
                    // Math.random() is in [0, 1), so the cast floors to an index from 0 to
                    // length-1; with 5 level assets, 0.93*5 = 4.65 gives index 4.
                    int index = (int) (Math.random()*length);
                    GridGenerator gridgenerator = new GridGenerator();
                    // Loads the chosen asset into the shared grid state before ActivityPlay
                    // starts, so the play screen opens on that level.
                    gridgenerator.ReadAndMakeCellFromFile(
                            ActivityHomescreen.this.getApplicationContext(),
                            paths[index]);
                    Intent intent = new Intent(
                            ActivityHomescreen.this.getApplicationContext(),
                            ActivityPlay.class);
                    ActivityHomescreen.this.startActivity(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        button_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHomescreen.this.startActivity(new Intent(
                        ActivityHomescreen.this.getApplicationContext(),
                        ActivityCredit.class));
            }
        });

        button_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no installed activity can handle the market URI, startActivity throws and a
                // toast is shown instead of navigating.
                Uri uri = Uri.parse("market://details?id=com.zalbefen.sixcells");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (Exception e) {
                    Toast.makeText(ActivityHomescreen.this.getApplicationContext(), "Couldn't launch the market", Toast.LENGTH_SHORT).show();
                }


            }

        });

    }

    /**
     * Runs each time the screen comes back to the front, refreshing the continue colours from a
     * remaining count that play may have changed.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        FButton button_continue = (FButton) findViewById(R.id.button_continue);
        if(GridState.remainingHexes == 0)
        {
            button_continue.setButtonColor(Color.rgb(149, 165, 166));
            button_continue.setShadowColor(Color.rgb(127,140,141));
        }
        else{
            button_continue.setButtonColor(Color.rgb(255,140,0));
            button_continue.setShadowColor(Color.rgb(201,119,0));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action; every other item goes to the default
        // handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

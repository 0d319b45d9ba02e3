/*
 * Builds a level from text and opens the play screen. A click on the load button prefers text
 * typed in the field, then falls back to plain-text clipboard content containing "Hexcells level";
 * either is parsed by GridGenerator.ReadAndMakeFromString into the shared grid before ActivityPlay
 * starts. With neither, a hint toast is shown and a browser view of a level-sharing page is
 * opened.
 */
package com.zalbefen.sixcells;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import info.hoang8f.widget.FButton;

public class ActivityImportText extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_text);
        FButton button_load = (FButton) findViewById(R.id.button_load_text);
        final EditText editText = (EditText) findViewById(R.id.editText);

        button_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clipboardText = readFromClipboard();
                // Any non-empty typed text wins even when the clipboard also holds a level; only
                // this branch calls GridState.clearGrid before parsing.
                if(editText.getText().toString().length() != 0)
                {

                    GridState.clearGrid();
                    GridGenerator gridGenerator = new GridGenerator();
                    gridGenerator.ReadAndMakeFromString(editText.getText().toString());
                    ActivityImportText.this.startActivity(new Intent(ActivityImportText.this.getApplicationContext(), ActivityPlay.class));
                }else if(clipboardText != null && clipboardText.contains("Hexcells level"))
                {
                    GridGenerator gridGenerator = new GridGenerator();
                    gridGenerator.ReadAndMakeFromString(clipboardText);
                    ActivityImportText.this.startActivity(new Intent(ActivityImportText.this.getApplicationContext(), ActivityPlay.class));
                }else
                {

                    Toast.makeText(ActivityImportText.this.getApplicationContext(),
                            "copy a level, starting from 'Hexcells level v1', to the clipboard", Toast.LENGTH_LONG).show();
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.reddit.com/r/hexcellslevels"));
                    ActivityImportText.this.startActivity(myIntent);

                }
            }
        });
    }


    /**
     * Returns the first clip item's text when the primary clip is plain text, else null.
     * String.valueOf turns a null item text into the string "null", which then fails the "Hexcells
     * level" check.
     */
    public String readFromClipboard() {
        ClipboardManager clipboard =
                (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipDescription description = clipboard.getPrimaryClipDescription();
            ClipData data = clipboard.getPrimaryClip();
            if (data != null && description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
                return String.valueOf(data.getItemAt(0).getText());
        }
        return null;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_import_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

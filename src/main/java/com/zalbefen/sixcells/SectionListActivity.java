/*
 * Lists the level files under the levels asset folder, grouped under section headers, and opens
 * the tapped one for play. getLevels parses each file name into a HexLevel and marks it complete
 * from GridState.completedLevels. LevelAdapter draws each row, and CategorySectionizer names the
 * section each row falls in. The shared sortByCategory flag chooses both the order and the section
 * titles: by category in asset listing order, or by author after sorting. onResume rebuilds the
 * adapters when GridState.updateList has been raised, then clears that flag.
 */
package com.zalbefen.sixcells;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.adapters.Sectionizer;
import com.mobsandgeeks.adapters.SimpleSectionAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SectionListActivity extends ListActivity{
	/**
	 * Read both when the list is built and by CategorySectionizer when titles are requested, so
	 * the ordering and the titles must change together.
	 */
	boolean sortByCategory = true;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        
        
        
        
        List<HexLevel> hexLevels = getLevels();
               
        LevelAdapter levelAdapter = new LevelAdapter(this, R.layout.list_item_level, hexLevels);
        
        
        CategorySectionizer categorySectionizer = new CategorySectionizer();
        
        // Wrap our sections with the real adapter
        SimpleSectionAdapter<HexLevel> adapter = new SimpleSectionAdapter<HexLevel>(
                this, levelAdapter, R.layout.section_header,
                R.id.title, categorySectionizer);
        
        
        setListAdapter(adapter);
    }

   
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        HexLevel hexLevel = (HexLevel) getListAdapter().getItem(position);
        Toast.makeText(this, "Loading Level " + hexLevel.getLevelName(), Toast.LENGTH_SHORT).show();
        
        // Reads the chosen level's file by its getFileName value, which has no .txt suffix, before
        // ActivityPlay is started.
        GridGenerator generate = new GridGenerator();
        Context context = getApplicationContext();       
        generate.ReadAndMakeCellFromFile(context, hexLevel.getFileName());
    	Intent intent = new Intent(getApplicationContext(), ActivityPlay.class);
    	startActivity(intent);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// GridState raises updateList when a newly completed level is stored, so the list is
    	// rebuilt here to show its star. The flag is then cleared so later resumes skip the
    	// rebuild.
    	if (GridState.updateList){
            List<HexLevel> hexLevels = getLevels();
            // Re-applies the author ordering when that mode is active, matching what
            // onOptionsItemSelected produces.
            if (!sortByCategory)
                Collections.sort(hexLevels, (lhs, rhs) -> lhs.getNameAuthor().compareTo(rhs.getNameAuthor()));
            
            LevelAdapter levelAdapter = new LevelAdapter(this, R.layout.list_item_level, hexLevels);
            
            
            CategorySectionizer categorySectionizer = new CategorySectionizer();
            
            // Wrap our sections with the real adapter
            SimpleSectionAdapter<HexLevel> adapter = new SimpleSectionAdapter<HexLevel>(
                    this, levelAdapter, R.layout.section_header,
                    R.id.title, categorySectionizer);
            
            
            setListAdapter(adapter);			
            adapter.notifyDataSetChanged();
			GridState.updateList = false;		        		
    	}

    }
    
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_level_selection, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                // The settings item toggles between category mode and author mode and rebuilds the
                // list from the assets, so completion is read afresh as well.
                sortByCategory = !sortByCategory;
		        List<HexLevel> hexLevels = getLevels();
		        if (sortByCategory == false){
		        	// Sorting by author places equal authors next to each other, so each author's
		        	// levels sit together under one header.
		        	Collections.sort(hexLevels, new Comparator<HexLevel>() {
						@Override
						public int compare(HexLevel lhs, HexLevel rhs) {
							
							return lhs.getNameAuthor().compareTo(rhs.getNameAuthor());
						}
	    	        });
		        }
            
		        LevelAdapter levelAdapter = new LevelAdapter(this, R.layout.list_item_level, hexLevels);
		             
		        
		        CategorySectionizer categorySectionizer = new CategorySectionizer();
		        // Wrap our sections with the real adapter
		        SimpleSectionAdapter<HexLevel> adapter = new SimpleSectionAdapter<HexLevel>(
		                this, levelAdapter, R.layout.section_header,
		                R.id.title, categorySectionizer);
		        setListAdapter(adapter);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    class CategorySectionizer implements Sectionizer<HexLevel>{
    	 
        @Override
        public String getSectionTitleForItem(HexLevel hexLevel) {
        	// In category mode, numbers 0 to 5 map to fixed labels and any other number, such as
        	// 7, falls to Other. In author mode, the author's name itself is the title.
        	String levelCategory = "";
        	if (sortByCategory){
	        	switch(hexLevel.getCategory()){
	        		case 0:
	        			levelCategory = "Tutorial";
	        			break;
	        		case 1:
	        			levelCategory = "Easy";
	        			break;
	        		case 2:
	        			levelCategory = "Medium";
	        			break;
	        		case 3:
	        			levelCategory = "Hard";
	        			break;
	        		case 4:
	        			levelCategory = "Advanced";
	        			break;
	        		case 5:
	        			levelCategory = "Custom Rules";
	        			break;
	        		default:
	        			levelCategory = "Other";
	        			break;
	            }
        	} else {
        		levelCategory = hexLevel.getNameAuthor();
        	}
        	if (Debug.DEBUG_CONSOLE) Log.i(getClass().getName(), hexLevel.getLevelName() + "in tile " + levelCategory );
            return levelCategory;
        }
    }
    
    private List<HexLevel> getLevels() {
	    List<HexLevel> hexLevels = null;
    	try {
			hexLevels = new ArrayList<HexLevel>();
			String[] levelsArray = getAssets().list("levels");
			if (Debug.DEBUG_CONSOLE) Log.i(getClass().getName(), Arrays.toString(levelsArray));

			for (int i=0;i<levelsArray.length;i++){
				levelsArray[i] = levelsArray[i].replace(".txt", "");
				// Get position of @
				int indexAt = levelsArray[i].indexOf("@");
				
				// Extract information about the level (pack, name, category)
				String levelCategory = levelsArray[i].substring(0, 2);
				// The first two characters must be digits, or parseInt throws
				// NumberFormatException. A name without @ makes indexAt -1, and the substring call
				// then throws.
				int categoryNumber = Integer.parseInt(levelCategory);
				HexLevel currentLevel = new HexLevel(levelsArray[i].substring(2, indexAt), levelsArray[i].substring(indexAt+1), categoryNumber);
				
				//Mark complete if completed
				String nameLevel = currentLevel.getLevelName(); 
				// Checked before the pack is split off, while the name still holds it, so
				// getFileName plus .txt reproduces the original asset name.
				if (GridState.completedLevels.contains(currentLevel.getFileName().concat(".txt"))){
					if (Debug.DEBUG_CONSOLE) Log.i(getClass().getName(), nameLevel + " as completed.");
					currentLevel.setComplete();
				}
				if (nameLevel.contains("-")){
					int indexDash = currentLevel.getLevelName().indexOf("-");
					// indexAt - 2 is the length of nameLevel, since nameLevel starts two
					// characters into the file name. With 02Pack-Lvl@Me, indexAt is 10 and
					// indexDash is 4, giving name Lvl and pack Pack. Only the first dash splits;
					// any later dashes stay in the name.
					String cleanString = nameLevel.substring(indexDash + 1, indexAt - 2);
					currentLevel.setNameLevel(cleanString);
					String packName = nameLevel.substring(0, indexDash);
					currentLevel.setNamePack(packName);
				} 
				hexLevels.add(currentLevel);
				if (Debug.DEBUG_CONSOLE) Log.i(getClass().getName(), categoryNumber + "");
			}
			if (Debug.DEBUG_CONSOLE) Log.i(getClass().getName(), hexLevels + "");
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return hexLevels;
    }
    /**
     * Keeps its own reference to the list passed in, and getView reads items from that list by
     * position.
     */
    class LevelAdapter extends ArrayAdapter<HexLevel> {

        private List<HexLevel> hexLevels;
        
        public LevelAdapter(Context context, int textViewResourceId,
                List<HexLevel> objects) {
			super(context, textViewResourceId, objects);
			hexLevels = objects;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            Holder holder;
            // Inflates a row and caches its three text views in a Holder only for new rows;
            // recycled rows reuse the Holder stored in their tag.
            if(v == null){
                v = View.inflate(SectionListActivity.this, R.layout.list_item_level, null);
                
                holder = new Holder();
                holder.packTextView = (TextView)v.findViewById(R.id.namePack);
                holder.levelTextView = (TextView)v.findViewById(R.id.nameLevel);
                holder.authorTextView = (TextView)v.findViewById(R.id.nameAuthor);
                v.setTag(holder);
            }else {
                holder = (Holder)v.getTag();
            }
            
            HexLevel level = hexLevels.get(position);
            
            holder.levelTextView.setText(level.getLevelName());
            holder.packTextView.setText(level.getNamePack());
            holder.authorTextView.setText(level.getNameAuthor());
            
            // The rating bar is not cached in the Holder, so it is looked up on every call.
            RatingBar star = (RatingBar)v.findViewById(R.id.rating);
            
            // Completed levels show a full star at 0.8 alpha, and all others an empty star at 0.2
            // alpha.
            if (level.complete == true){
            	star.setRating(1);
            	star.setAlpha(0.8f);
            } else{
            	star.setRating(0);
            	star.setAlpha(0.2f);
            }
            
            return v;
        }
    }

    /**
     * Stored as the tag of each row view so that recycled rows skip findViewById for their text
     * views.
     */
    static class Holder{
    	public TextView authorTextView;
    	public TextView levelTextView;
    	public TextView packTextView;
    }
}

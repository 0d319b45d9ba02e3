package com.zalbefen.sixcells;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

/**
 * Process-wide game state kept in static fields. onCreate loads the saved completion list and the
 * context that addCompletedLevel needs.
 */
public class GridState extends Application {
	
	// User failures
	public static int userFailures = 0;
	
	// Flower to display
	public static Flower [] flowerArray;
		
	// Level Information
	static Cell grid[][] = new Cell[36][36];
	public static String currentLevelFile;
	public static int remainingHexes;
	public static String levelName;
	public static String levelAuthor;
	public static String levelComment;
	private static Context context;
	
	//Completed Levels
	public static ArrayList<String> completedLevels;
	public static boolean updateList = false;
	
	
	public static void setLevelComment(String comment) {levelComment = comment;}
	public static void setLevelAuthor(String author) {levelAuthor = author;}
	public static void setLevelName(String name) {levelName = name;}
	public static void incrementFailure(){userFailures++;}
	public static void resetFailures(){userFailures = 0;}
	
	// Used to determine completed levels
	public static void decreaseRemainingHexes(){
		remainingHexes--;
		// Fires only on the step that reaches exactly zero, and only with fewer than two failures.
		// Further decrements below zero never mark the level again.
		if (remainingHexes == 0 && userFailures < 2){
			markCurrentAsCompleted();
		}
	}
	
	// Reset the grid and set it up to accomodate for larger grid sizes
	// Setting aside a border of 3, should be enough.
	public static void clearGrid (){
		grid = new Cell[36][36];
	}
	public static void clearGridBigger (int size){
		// Example: size 40 gives a 43 by 43 grid.
		grid = new Cell[size + 3][size + 3];
	}
	
	public static void addCompletedLevel(String fileName){
		boolean alreadyAdded = false;
		// Check if the level already exists
		for (String level: completedLevels){
			if (level.equals(fileName)){
				alreadyAdded = true;
			}
		}
		if (!alreadyAdded){
			TinyDB tinydb = new TinyDB(context);
			// Reloads from storage, so the stored list, not the in-memory one, is what gets
			// extended and saved.
			completedLevels = tinydb.getList("completed");
			completedLevels.add(fileName);
			tinydb.putList("completed", completedLevels);
			System.out.println("completedLevels: " +  completedLevels.toString());
			updateList = true;
		}
	}
	
	public static void markCurrentAsCompleted(){
		// Only mark as completed if we are playing a selected level
		if (currentLevelFile != null){
			// Drops the first seven characters. The rest must equal the asset name that getLevels
			// looks up, including ".txt".
			addCompletedLevel(currentLevelFile.substring(7));
			System.out.println(currentLevelFile.substring(7) + " just completed!");
		}
	}
	
	  @Override
	  public void onCreate() {
	        super.onCreate();
	        context = getApplicationContext();
			TinyDB tinydb = new TinyDB(context);
			completedLevels = tinydb.getList("completed");
	  }

}

/*
 * Holds one level's list entry (name, author, category, optional pack and a completion flag) and
 * rebuilds the level's asset file name from those parts.
 */
package com.zalbefen.sixcells;

public class HexLevel {
	private String nameLevel;
	boolean complete = false;
	private String nameAuthor;
	private String namePack;
	private int category;
	
	public HexLevel(String nameLevel, String nameAuthor, int category){
		this.nameLevel = nameLevel;
		this.nameAuthor = nameAuthor;
		this.category = category;
	}
	
	/**
	 * Builds "0" plus the category, then the name body: category 2, pack Pack, name Lvl and author
	 * Me give 02Pack-Lvl@Me. The "0" prefix yields two digits only for categories 0 to 9.
	 */
	public String getFileName(){
		String fileName = "0" + getCategory();
		if (getNamePack() == ""){
			fileName += getLevelName() + "@" + getNameAuthor();
		} else {
			fileName += getNamePack() + "-" + getLevelName() + "@" + getNameAuthor();
		}
		return fileName;
	}
	
	public void setComplete(){
		complete = true;
	}
	
	public void setNameLevel(String cleanString){
		nameLevel = cleanString;
	}
	
	public String getLevelName(){
		return nameLevel;
	}
	
	public String getNameAuthor(){
		return nameAuthor;
	}
	
	public void setNamePack(String pack){
		namePack = pack;
	}
	
	public String getNamePack(){
		if (namePack != null){
			return namePack;
		} else {
			return "";
		}
	}
	
	public int getCategory(){
		return category;
	}
	
	@Override
	public String toString(){
		return "Level: [name=" + nameLevel + ", author=" + nameAuthor + ", category=" + category + "]";
	}
}

package cn.garnera.itoolscast.model;

/**
 * index starts at 0. url and title stay null until set, and url has no getter.
 */
public class AdSlot {

	private int index;
	private String url;
	private String title;
	
	public AdSlot(){
		index = 0;
	}
	
	public int getIndex(){
		return index;
	}
	
	public void setIndex(int slot){
		index = slot;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
}

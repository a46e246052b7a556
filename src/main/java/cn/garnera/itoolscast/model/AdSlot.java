package cn.garnera.itoolscast.model;

/**
 * versionCode starts at 0. description and downloadUrl stay null until set, and description has
 * no getter.
 */
public class AdSlot {

	private int versionCode;
	private String description;
	private String downloadUrl;
	
	public AdSlot(){
		versionCode = 0;
	}
	
	public int getVersionCode(){
		return versionCode;
	}
	
	public void setVersionCode(int versionCode){
		this.versionCode = versionCode;
	}
	
	public void setDownloadUrl(String downloadUrl){
		this.downloadUrl = downloadUrl;
	}
	
	public String getDownloadUrl(){
		return downloadUrl;
	}
	
	public void setDescription(String description){
		this.description = description;
	}
	
}

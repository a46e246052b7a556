/*
 * Holds the metadata of one media item handed to the renderer. Every field starts as an empty
 * string and every setter maps null to empty, so getTitle and getUrl never return null.
 */
package cn.garnera.itoolscast.dlna;

public class DlnaMediaInfo {
    private String url = "";
    private String artist = "";
    private String album = "";
    private String genre = "";
    private String duration = "";
    private String title = "";

    public String getTitle() {
        return this.title;
    }

    public void setArtist(String value) {
        if (value == null) {
            value = "";
        }
        this.artist = value;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAlbum(String value) {
        if (value == null) {
            value = "";
        }
        this.album = value;
    }

    public void setGenre(String value) {
        if (value == null) {
            value = "";
        }
        this.genre = value;
    }

    public void setTitle(String value) {
        if (value == null) {
            value = "";
        }
        this.title = value;
    }


    public void setUrl(String value) {
        if (value == null) {
            value = "";
        }
        this.url = value;
    }

    /**
     * Duration is kept as the caller's raw string and is neither parsed nor checked.
     */
    public void setDuration(String value) {
        if (value == null) {
            value = "";
        }
        this.duration = value;
    }
}

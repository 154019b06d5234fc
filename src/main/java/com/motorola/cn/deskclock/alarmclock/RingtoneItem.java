package com.motorola.cn.deskclock.alarmclock;

import android.net.Uri;

/**
 * One row of the ringtone chooser: a sound (type 1 alarm sound, 2 external file; 0 a section
 * header that shows only its name), or an entry of the selection history.
 */
public class RingtoneItem {
    private int type;
    private String path;
    private Uri uri;
    private String uriString;
    private String name;
    private String title;
    private String artist;
    private String kind;
    private String displayName;
    private boolean checked;
    private boolean saved;
    private boolean deletable;
    private boolean fromHistory;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /** The uri as text; the parsed uri's text when none was set. */
    public String getUriString() {
        if (uriString == null && uri != null) {
            return uri.toString();
        }
        return uriString;
    }

    public void setUriString(String uriString) {
        this.uriString = uriString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The shown title; the display name or name when no title was set. */
    public String getTitle() {
        if (title == null) {
            return displayName != null ? displayName : name;
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The name shown when no better one can be resolved: the title, else the file name. */
    public String getDefaultName() {
        if (title != null) {
            return title;
        }
        if (name != null) {
            return name;
        }
        if (path != null) {
            int slash = path.lastIndexOf('/');
            return slash >= 0 ? path.substring(slash + 1) : path;
        }
        return "";
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean getDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public boolean getFromHistory() {
        return fromHistory;
    }

    /** History entries can be deleted from the chooser. */
    public void setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
        this.deletable = fromHistory;
    }

    @Override
    public String toString() {
        return "RingtoneItem(type=" + type + ", path=" + path + ", title=" + getTitle() + ")";
    }
}

/*
 * Holds one listed status file as plain mutable fields. The downloadable and saved flags stay
 * false until a caller sets them, because the constructor fills in only type, path and name.
 */
package app.status.model;

import java.io.Serializable;

/**
 * One status file: type 1 is a picture, type 2 a video. Whole lists travel in Intents and Bundles.
 */
public class StatusItem implements Serializable {

    public int type;
    public String path;
    public String fileName;
    public boolean downloadable;
    public boolean saved;

    public StatusItem(int type, String path, String fileName) {
        this.type = type;
        this.path = path;
        this.fileName = fileName;
    }
}

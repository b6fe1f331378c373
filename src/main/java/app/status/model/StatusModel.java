/*
 * Adds two paths, fixed at construction, to a status: sourcePath repeats the given path, and
 * savedPath joins StatusPaths.savePath with the file name. StatusPaths.savePath must therefore be
 * set before any StatusModel is made.
 */
package app.status.model;

import app.util.StatusPaths;

import java.io.File;

/**
 * A status in the chosen app's status folder, with the path its saved copy has or would have.
 */
public class StatusModel extends StatusItem {

    public String sourcePath;
    public String savedPath;

    public StatusModel(int type, String path, String fileName) {
        super(type, path, fileName);
        sourcePath = path;
        savedPath = new File(StatusPaths.savePath, fileName).getPath();
    }
}

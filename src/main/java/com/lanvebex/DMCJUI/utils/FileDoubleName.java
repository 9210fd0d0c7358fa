package com.lanvebex.DMCJUI.utils;

/**
 * The two names of a metadata: the server's "kind name" and the file's "name.kind".
 */
public class FileDoubleName {

    private final String _kind;
    private final String _name;

    /**
     * @param doubleName the server's "kind name" or the file's "name.kind" (a file in former
     *            typing, "name" alone, has no kind)
     */
    public FileDoubleName(String doubleName) {
        int space = doubleName.indexOf(' ');
        int dot = doubleName.lastIndexOf('.');
        if (space > 0) {
            _kind = doubleName.substring(0, space);
            _name = doubleName.substring(space + 1);
        } else if (dot > 0) {
            _kind = doubleName.substring(dot + 1);
            _name = doubleName.substring(0, dot);
        } else {
            _kind = null;
            _name = doubleName;
        }
    }

    /**
     * @return the kind of the metadata, null in former typing
     */
    public String getKind() {
        return _kind;
    }

    /**
     * @return the name of the metadata
     */
    public String getName() {
        return _name;
    }

    /**
     * @return the file's name, "name.kind"
     */
    @Override
    public String toString() {
        return _name + "." + _kind;
    }
}
